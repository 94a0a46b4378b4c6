/*
 * Builds, in code, a white vertical screen: a tinted placeholder block that takes all spare
 * height, with the address and the coordinates below it. All input comes from the arguments bundle
 * that newInstance sets, under the EXTRA_ keys. Nothing is kept in fields, so each onCreateView
 * rebuilds the view from the arguments.
 */
package com.seldetix.baidumaptool;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 查看一个位置：地点的地址和经纬度，旁边一个纯色方块代替地图（不接地图 SDK）。
 * 参数：EXTRA_ADDRESS（String）、EXTRA_LATITUDE、EXTRA_LONGITUDE（double）。
 */
public class BaiduMapSeeLocationFragment extends Fragment {

    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    public static final String EXTRA_LATITUDE = "EXTRA_LATITUDE";
    public static final String EXTRA_LONGITUDE = "EXTRA_LONGITUDE";

    /**
     * args may be null; onCreateView then reads from an empty bundle instead.
     */
    public static BaiduMapSeeLocationFragment newInstance(Bundle args) {
        BaiduMapSeeLocationFragment fragment = new BaiduMapSeeLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String address = args.getString(EXTRA_ADDRESS);
        // Missing coordinates read as 0.0, so the line then shows 0.000000 for both.
        double lat = args.getDouble(EXTRA_LATITUDE);
        double lng = args.getDouble(EXTRA_LONGITUDE);
        // 16dp in px, truncated; the address keeps only half of it below, so it sits close to the
        // coordinates.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 地图占位：纯色方块
        TextView map = new TextView(getContext());
        map.setBackgroundColor(0xFFCFE3D0);
        map.setGravity(Gravity.CENTER);
        map.setTextColor(0xFF555555);
        map.setText("地图");
        // Height 0 with weight 1 lets the block fill whatever height the two text rows leave.
        root.addView(map, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView addressView = new TextView(getContext());
        addressView.setTextColor(0xFF333333);
        addressView.setTextSize(16);
        addressView.setPadding(pad, pad, pad, pad / 2);
        // A null, empty or blank address shows the fixed placeholder text instead.
        addressView.setText(address == null || address.trim().isEmpty() ? "暂无地址" : address);
        root.addView(addressView);

        TextView coordinates = new TextView(getContext());
        coordinates.setTextColor(0xFF999999);
        coordinates.setTextSize(13);
        coordinates.setPadding(pad, 0, pad, pad);
        // Locale.US keeps a dot as the decimal mark on every device; six places means 39.9 prints
        // as 39.900000.
        coordinates.setText(String.format(Locale.US, "纬度 %.6f，经度 %.6f", lat, lng));
        root.addView(coordinates);
        return root;
    }
}
