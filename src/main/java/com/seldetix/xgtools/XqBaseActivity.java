/*
 * Base activity that puts a shared title bar above each page's layout and ties per-page hooks, a
 * loading dialog, edge swipe-back and listener callbacks to the activity life cycle. onCreate
 * stores the instance and sets the status bar text from lightStatusBar(). setContentView builds
 * the root view, binds ButterKnife, then calls afterSetContentView and registObservable, so
 * subclasses must call setContentView(int) for those hooks to run. Resume, pause and destroy are
 * passed on to registered listeners. onDestroy marks the page destroyed and closes the dialog, the
 * subscriptions and the bindings before the framework's own teardown.
 */
package com.seldetix.xgtools;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seldetix.xgtools.statusbar.StatusBarTextCompat;
import com.seldetix.xgtools.tools.ViewTools;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every page: setContentView puts the title bar above the page's layout (hidden when
 * showTitleBar is false), binds the views, then calls afterSetContentView and registObservable.
 * It also offers one loading dialog, swipe-back from the left edge, the RxBus registration hooks
 * and page life cycle listeners.
 */
public class XqBaseActivity extends AppCompatActivity {

    /**
     * Moments passed to listeners; ONDESTROY is the last one a listener receives, because
     * onDestroy clears the list right after sending it.
     */
    public enum LifeCircleType {
        ONRESUM, ONPAUSE, ONDESTROY
    }

    public interface ActivityLifeCicleChangeListner {
        void onChange(LifeCircleType type);
    }

    /**
     * Same object as this, set in onCreate, so lambdas and anonymous classes in subclasses can
     * name the activity; null before onCreate.
     */
    protected XqBaseActivity xqBaseActivity;

    /**
     * Set at the start of onDestroy; showProgress checks it so that no dialog opens on a page that
     * is being torn down.
     */
    private boolean xqAcDestroy;
    /**
     * Created in setContentView and released in onDestroy; stays null if setContentView(int) was
     * never called.
     */
    private Unbinder unbinder;
    /**
     * Created on the first showProgress and reused by every later call, so a page has at most one
     * loading dialog.
     */
    private Dialog progressDialog;
    /**
     * Duplicates are kept, so a listener added twice is called twice for each event.
     */
    private final List<ActivityLifeCicleChangeListner> lifeCicleChangeListners = new ArrayList<>();

    /**
     * Where a swipe-back drag started, or -1 when the touch did not start at the left edge.
     */
    private float swipeStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xqBaseActivity = this;
        // lightStatusBar() runs here, inside the subclass's super.onCreate call, so an override
        // must not rely on fields the subclass sets after that call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarTextCompat.setStatuBarTextColor(getWindow(), lightStatusBar());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with root as parent and attach false gives each child LinearLayout params
        // taken from its own XML.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = getLayoutInflater();
        View title = inflater.inflate(R.layout.layout_xqtitle, root, false);
        // GONE rather than INVISIBLE, so a hidden title takes no space and the content fills the
        // window.
        title.setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        root.addView(title);
        View content = inflater.inflate(layoutResID, root, false);
        // Height 0 with weight 1 gives the content all the height left under the title, whatever
        // height its layout declares.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // Binding must come after super.setContentView, because ButterKnife looks the views up in
        // the content that call installs.
        unbinder = ButterKnife.bind(this);
        afterSetContentView();
        registObservable();
    }

    /**
     * Runs inside setContentView once the views are bound.
     */
    protected void afterSetContentView() {
    }

    protected boolean showTitleBar() {
        return true;
    }

    protected boolean enableSwipeBack() {
        return true;
    }

    /**
     * true asks for dark status bar text on a light bar.
     */
    protected boolean lightStatusBar() {
        return true;
    }

    /**
     * Registers the page's RxBus subscriptions once its views are bound; unRegistObservable
     * releases them in onDestroy.
     */
    protected void registObservable() {
    }

    public void unRegistObservable() {
    }

    public void titleBackButtonClick() {
        onBackPressed();
    }

    public XqBaseActivity getActivity() {
        return this;
    }

    public boolean isXqAcDestroy() {
        return xqAcDestroy;
    }

    public void addActivityLifeCicleChangeListner(ActivityLifeCicleChangeListner listner) {
        lifeCicleChangeListners.add(listner);
    }

    /**
     * A loading dialog that the back key cancels, which also disposes the request.
     */
    public void showProgressBar(final Disposable disposable) {
        showProgress(true, disposable);
    }

    /**
     * A loading dialog that can't be cancelled.
     */
    public void showNotAllowCancelProgressBar(Disposable disposable) {
        showProgress(false, disposable);
    }

    private void showProgress(boolean cancelable, final Disposable disposable) {
        if (isFinishing() || xqAcDestroy) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.setContentView(new ProgressBar(this));
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The dialog is shared, so the cancel settings are reset on every call: a later
        // showNotAllowCancelProgressBar turns off the back-key cancel that an earlier
        // showProgressBar turned on.
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        // Replaced on every call, so only the latest disposable is disposed when the user cancels;
        // a null disposable removes the listener.
        progressDialog.setOnCancelListener(disposable == null ? null : dialog -> disposable.dispose());
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * dismiss does not fire the cancel listener, so hiding the dialog never disposes the request.
     */
    public void hiddenProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Swipe-back: a drag that starts at the left edge and goes right over a third of the width
     * closes the page.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (enableSwipeBack()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a press within 20 dp of the left edge (as ViewTools.dip2px converts it)
                    // arms swipe-back; any other press stores -1.
                    swipeStartX = ev.getX() < ViewTools.dip2px(this, 20) ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: in a 1080 px wide window the finger must lift more than 360 px to
                    // the right of where it went down. Returning true keeps the up event from the
                    // children.
                    if (swipeStartX >= 0 && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3) {
                        swipeStartX = -1;
                        onBackPressed();
                        return true;
                    }
                    swipeStartX = -1;
                    break;
                default:
                    break;
            }
        }
        // Down and move events always pass through, so children get the whole gesture unless an up
        // event triggers the back.
        return super.dispatchTouchEvent(ev);
    }

    private void notifyLifeCicle(LifeCircleType type) {
        // Iterates over a copy, so a listener may add listeners while being notified without a
        // ConcurrentModificationException.
        for (ActivityLifeCicleChangeListner listner : new ArrayList<>(lifeCicleChangeListners)) {
            listner.onChange(type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyLifeCicle(LifeCircleType.ONRESUM);
    }

    @Override
    protected void onPause() {
        super.onPause();
        notifyLifeCicle(LifeCircleType.ONPAUSE);
    }

    @Override
    protected void onDestroy() {
        // Set first, so any showProgress call made during the teardown below is ignored.
        xqAcDestroy = true;
        hiddenProgressBar();
        unRegistObservable();
        notifyLifeCicle(LifeCircleType.ONDESTROY);
        lifeCicleChangeListners.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
