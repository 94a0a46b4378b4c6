/*
 * Shows a location on a map by hosting BaiduMapSeeLocationFragment. start packs an address,
 * coordinates and an optional guide URL into the intent, and onCreate copies the address and
 * coordinates into the fragment's bundle. afterSetContentView adds a title-bar button that opens
 * the guide URL in LoadUrlActivity, but only when a URL was given.
 */
package com.belnerel.shangxue.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.seldetix.baidumaptool.BaiduMapSeeLocationFragment;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.FastClickUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Description 百度地图查看位置
 */

public class BaiduMapSeeLoactionActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_public_fragment_container);
        // The fragment goes into R.id.fragement_container from the layout set just above, so
        // setContentView must come first.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        // The intent keys "address", "lat" and "lng" are renamed to the EXTRA_ keys the fragment
        // reads; the two doubles fall back to fixed defaults when missing.
        bundle.putString("EXTRA_ADDRESS", getIntent().getStringExtra("address"));
        bundle.putDouble("EXTRA_LATITUDE", getIntent().getDoubleExtra("lat", 30.630772));
        bundle.putDouble("EXTRA_LONGITUDE", getIntent().getDoubleExtra("lng", 104.075986));
        transaction.add(R.id.fragement_container, BaiduMapSeeLocationFragment.newInstance(bundle));
        transaction.commit();
    }

    /**
     * onCreate does not use locationDescUrl; afterSetContentView reads it to decide whether to
     * show the guide button.
     */
    public static void start(Activity activity, String locationDescUrl, String address, Double lat, Double lng) {
        Intent intent = new Intent(activity, BaiduMapSeeLoactionActivity.class);
        intent.putExtra("locationDescUrl", locationDescUrl);
        intent.putExtra("address", address);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        activity.startActivity(intent);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        xqtitle_textview.setText("查看位置");

        final String locationDescUrl = getIntent().getStringExtra("locationDescUrl");
        // A null, empty or whitespace-only URL leaves the title bar without the extra button.
        if (StringUtils.isNotBlank(locationDescUrl)) {
            TextView textView = new TextView(this);
            textView.setText("出行攻略");
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColorStateList(R.color.color_list_maincoler_2_grey));
            // The button is 80 by 48 dp, converted to pixels for the screen density.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewTools.dip2px(xqBaseActivity, 80),
                    ViewTools.dip2px(xqBaseActivity, 48));

            xqtitle_right_layout.addView(textView, layoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A false result drops this click, so quick repeated taps do not each open
                    // LoadUrlActivity.
                    if (!FastClickUtils.preventFastClick()) {
                        return;
                    }
                    LoadUrlActivity.startthis(BaiduMapSeeLoactionActivity.this, locationDescUrl);
                }
            });
        }
    }

    @Override
    protected boolean enableSwipeBack() {
        // The base result is discarded; swipe-back is always on.
        super.enableSwipeBack();
        return true;
    }
}
