// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.x), written from the app's callers: a ViewGroup around one
// content view with pull-down refresh, pull-up / reach-the-end load more, and the header-moving callbacks.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The children declared in XML are the content. A drag down while the content is at its top moves
 * everything down at half the finger's speed; released past the header height it refreshes
 * (onRefresh) and the header stays open until finishRefresh. A drag up at the bottom does the same
 * for load more (onLoadMore, closed by finishLoadMore), and so does scrolling the content to its end.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    /** The text line shown in the uncovered space above (header) or below (footer) the content. */
    static class Indicator extends TextView implements RefreshHeader {
        Indicator(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            setTextSize(13);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Indicator header;
    private final Indicator footer;
    private final int headerHeight;
    private final int extendHeight;
    private final int touchSlop;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    /** Pixels the content is moved: above 0 the header shows, below 0 the footer. */
    private int offset;
    private float downY;
    /** 1 while the finger pulls the header, -1 while it pulls the footer, 0 otherwise. */
    private int drag;
    private boolean wasAtEnd;

    private final Runnable closeHeader = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
            if (offset > 0) {
                moveTo(0, false);
            }
            updateTexts();
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener endWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            boolean atEnd = content != null && canScroll(content, -1) && !canScroll(content, 1);
            if (atEnd && !wasAtEnd && drag == 0 && isShown() && canLoadMore()) {
                startLoadMore();
            }
            wasAtEnd = atEnd;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        extendHeight = (int) (90 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new Indicator(context);
        footer = new Indicator(context);
        addView(header);
        addView(footer);
        updateTexts();
    }

    // ---- RefreshLayout ----

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.removeCallbacks(closeHeader);
        if (delayed > 0) {
            handler.postDelayed(closeHeader, delayed);
        } else {
            closeHeader.run();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        if (offset < 0) {
            moveTo(0, false);
        }
        updateTexts();
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    // ---- states ----

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null && !loading && !refreshing;
    }

    private void startRefresh() {
        // A refresh started while a delayed finishRefresh is pending is not closed by it.
        handler.removeCallbacks(closeHeader);
        refreshing = true;
        updateTexts();
        moveTo(headerHeight, false);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        updateTexts();
        moveTo(-headerHeight, false);
        loadMoreListener.onLoadMore(this);
    }

    private void updateTexts() {
        header.setText(refreshing ? "正在刷新…" : offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
        footer.setText(loading ? "正在加载…" : -offset >= headerHeight ? "释放立即加载" : "上拉加载更多");
    }

    /** Moves the content (and header/footer with it) and reports the header's movement. */
    private void moveTo(int newOffset, boolean pulling) {
        // The offset changes at once, with no animation, unlike SmartRefreshLayout, which animates
        // the header and footer open and closed.
        int old = offset;
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (drag != 0) {
            updateTexts();
        }
        // Only header movement is reported to the multi-purpose listener here; SmartRefreshLayout
        // also reports footer movement and state changes to it.
        if (multiPurposeListener != null && (offset > 0 || old > 0)) {
            int shown = Math.max(offset, 0);
            float percent = shown / (float) headerHeight;
            if (pulling) {
                multiPurposeListener.onHeaderPulling(header, percent, shown, headerHeight, extendHeight);
            } else {
                multiPurposeListener.onHeaderReleasing(header, percent, shown, headerHeight, extendHeight);
            }
        }
    }

    private void release() {
        if (drag > 0 && offset >= headerHeight) {
            drag = 0;
            startRefresh();
        } else if (drag < 0 && -offset >= headerHeight) {
            drag = 0;
            startLoadMore();
        } else {
            drag = 0;
            moveTo(0, false);
        }
        updateTexts();
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                drag = 0;
                boolean handled = super.dispatchTouchEvent(event);
                return handled || enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (drag == 0 && !refreshing && !loading) {
                    View content = content();
                    if (dy > touchSlop && enableRefresh && refreshListener != null && (content == null || !canScroll(content, -1))) {
                        drag = 1;
                    } else if (dy < -touchSlop && canLoadMore() && (content == null || !canScroll(content, 1))) {
                        drag = -1;
                    }
                    if (drag != 0) {
                        // The children lose the gesture; the drag counts from here.
                        downY = event.getY();
                        dy = 0;
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (drag != 0) {
                    int pulled = (int) (Math.max(0f, drag * dy) * DRAG_RATE);
                    moveTo(drag * Math.min(pulled, headerHeight + extendHeight), true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drag != 0) {
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Whether the view or any visible view inside it can still scroll that way (-1 up, 1 down). A
     * scrolling container answers for itself: what its rows hold (a clipped TextView) doesn't count.
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup && !(view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- layout ----

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentW = 0;
        int contentH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer && child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentW = Math.max(contentW, child.getMeasuredWidth());
                contentH = Math.max(contentH, child.getMeasuredHeight());
            }
        }
        int width = resolveSize(contentW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerW = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int innerH = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        int indicatorH = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(innerW, child == header || child == footer ? indicatorH : innerH);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.layout(left, top - headerHeight, right, top);
            } else if (child == footer) {
                child.layout(left, bottom, right, bottom + headerHeight);
            } else {
                child.layout(left, top, right, bottom);
            }
            child.setTranslationY(offset);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(endWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(endWatcher);
        super.onDetachedFromWindow();
    }
}
