/*
 * A banner view that pages through pictures in a ViewPager and, while attached with more than one
 * picture, moves on one page every PLAY_DELAY ms, going from the last page back to the first.
 * setDatas replaces the shared datas list, which the adapter, the dot row and playNext all read,
 * then rebuilds the dots and restarts the timer. The only timer is the playNext runnable on a
 * main-looper handler. startPlay always removes it before posting, so at most one post is pending.
 * Touch down and detach stop it, and touch up and attach restart it; page changes recolour the
 * dots.
 */
package com.seldetix.autoplayimage;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldetix.xgtools.tools.image.ImageDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播图：ViewPager 显示图片，每隔 PLAY_DELAY 毫秒翻到下一张（最后一张后回到第一张），
 * 底部圆点指示当前页；手指按住时暂停，点击图片回调 OnPicClickListner。
 */
public class BannerFramLayout extends FrameLayout {

    /**
     * Callback for a tap on a page; it receives the tapped ImageView and the bean shown on that
     * page.
     */
    public interface OnPicClickListner {
        void onPicClick(View view, BannerImageBean bean);
    }

    public static final int PLAY_DELAY = 4000;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    /**
     * Backing list for the adapter, the dots and playNext; only setDatas changes it here, and
     * getDatas hands out this same list.
     */
    private final List<BannerImageBean> datas = new ArrayList<>(0);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPicClickListner onPicClickListner;
    /**
     * True only between attach and detach; startPlay posts nothing while it is false, so calling
     * setDatas before attach starts the timer only once the view is attached.
     */
    private boolean attached;

    /**
     * With 3 pictures on page 2, (2 + 1) % 3 moves to page 0. It then reschedules itself through
     * startPlay, which posts again only while attached with more than one picture.
     */
    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            if (datas.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
            }
            startPlay();
        }
    };

    public BannerFramLayout(Context context) {
        this(context, null);
    }

    public BannerFramLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerFramLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new BannerAdapter());
        // Keeps the dots in step with pages turned by a swipe, by playNext or by setDatas.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // viewPager is added before dotLayout so the dots draw on top of the pictures.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(8);
        addView(dotLayout, dotParams);
    }

    /**
     * Replaces the pictures, shows the first one and (re)starts auto play.
     */
    public void setDatas(List<BannerImageBean> beans) {
        datas.clear();
        if (beans != null) {
            datas.addAll(beans);
        }
        // The adapter answers POSITION_NONE, so this drops every existing page and builds new ones
        // from datas.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        dotLayout.removeAllViews();
        // Zero or one picture gets no dots, and selectDot then finds no children to colour.
        if (datas.size() > 1) {
            for (int i = 0; i < datas.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                dotLayout.addView(dot, params);
            }
        }
        // Colours the first dot directly, even when the pager was already on page 0.
        selectDot(0);
        startPlay();
    }

    public List<BannerImageBean> getDatas() {
        return datas;
    }

    public void setOnPicClickListner(OnPicClickListner onPicClickListner) {
        this.onPicClickListner = onPicClickListner;
    }

    /**
     * Gives every dot a new oval background: opaque white for position and half-transparent white
     * for the rest. A position with no matching dot leaves all of them dim.
     */
    private void selectDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            dotLayout.getChildAt(i).setBackground(drawable);
        }
    }

    /**
     * Removing first means that repeated calls (setDatas, touch up, attach, each playNext) restart
     * the full PLAY_DELAY instead of stacking posts.
     */
    private void startPlay() {
        handler.removeCallbacks(playNext);
        if (attached && datas.size() > 1) {
            handler.postDelayed(playNext, PLAY_DELAY);
        }
    }

    private void stopPlay() {
        handler.removeCallbacks(playNext);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时不翻页，松开后重新计时
        int action = ev.getActionMasked();
        // This runs before any child sees the event, so a touch anywhere on the pages pauses play.
        // CANCEL restarts it too, so a gesture taken over by a parent does not leave play stopped.
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        stopPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Rounds dp to px; at density 2.75, dp(7) is (int) (19.25 + 0.5) = 19.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are rebuilt when the data changes
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager only asks for positions below getCount, so the index is within datas.
            final BannerImageBean bean = datas.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFEEEEEE);
            ImageDisplay.displayImage(bean.getPicUrl(), imageView);
            // The listener field is read at tap time, so a listener set after the pages were built
            // still gets the taps.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPicClickListner != null) {
                        onPicClickListner.onPicClick(v, bean);
                    }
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
