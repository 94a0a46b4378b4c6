/*
 * Full-screen pager over the image list passed to start, opened at the given position. onCreate
 * reads the list back from the Intent, clamps the position, and builds the pager and the "n/total"
 * label. On a first launch it then scales the pager up from the thumbnail rectangle. Tapping any
 * page finishes the activity; opening has no window animation and closing fades out.
 */
package com.seldetix.pictureviewer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetix.xgtools.tools.image.ImageDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：左右滑动的图片页，从点中的那张开始，打开时从它的缩略图位置放大；点一下关闭。
 */
public class PictureViewerNewActivity extends Activity {

    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";

    private List<ImageLoactionBean> images;
    private ViewPager viewPager;
    private TextView indexText;

    public static void start(Activity activity, List<ImageLoactionBean> images, int position) {
        Intent intent = new Intent(activity, PictureViewerNewActivity.class);
        // Copying into an ArrayList gives a Serializable list for the extra, whatever List the
        // caller passed.
        intent.putExtra(EXTRA_IMAGES, new ArrayList<>(images));
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivity(intent);
        // Turns off the window transition, so the zoom in onCreate is the only opening animation.
        activity.overridePendingTransition(0, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so the window is set up
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A missing extra gives null, which is replaced by an empty list so the adapter and the
        // label still work.
        images = (List<ImageLoactionBean>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        if (images == null) {
            images = new ArrayList<>(0);
        }
        // Clamps to 0..size-1: 5 with 3 images becomes 2, and an empty list gives max(0, -1) = 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), images.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setAdapter(new ImageAdapter());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indexText, indexParams);
        setContentView(root);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // No smooth scroll, so the pager opens directly on the chosen page.
        viewPager.setCurrentItem(position, false);
        // Sets the label for the starting page without waiting for a page change.
        showIndex(position);
        // Skipped when recreated from saved state, so recreation does not replay the zoom; it also
        // needs a bean to read.
        if (savedInstanceState == null && !images.isEmpty()) {
            zoomFromThumb(images.get(position));
        }
    }

    private void showIndex(int position) {
        // One image, or none, shows no label.
        indexText.setText(images.size() > 1 ? (position + 1) + "/" + images.size() : "");
    }

    /**
     * The pager starts at the thumbnail's on-screen rectangle and grows to full screen.
     */
    private void zoomFromThumb(ImageLoactionBean bean) {
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int screenH = getResources().getDisplayMetrics().heightPixels;
        // A bean with no size (one built without setW and setH) or an unknown screen size leaves
        // the pager unscaled.
        if (bean.getW() <= 0 || bean.getH() <= 0 || screenW <= 0 || screenH <= 0) {
            return;
        }
        // With the pivot at the top-left corner, scaling by thumb/screen and translating by the
        // thumb's x and y puts the pager exactly over the thumbnail. A 200x200 thumb on a
        // 1080x1920 screen starts at scale 0.185 by 0.104.
        viewPager.setPivotX(0);
        viewPager.setPivotY(0);
        viewPager.setScaleX((float) bean.getW() / screenW);
        viewPager.setScaleY((float) bean.getH() / screenH);
        viewPager.setTranslationX(bean.getX());
        viewPager.setTranslationY(bean.getY());
        // Animates back to full size and no offset over 250 ms.
        viewPager.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(250).start();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including a tap on a page, closes with a fade instead of the default
        // transition.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageDisplay.displayImage(images.get(position).getUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
