/*
 * Lists the user's collected micro classes and lets a long press delete a collection on the server
 * and from the list. A no-data marker item shows a placeholder row instead. View type 0 marks a
 * placeholder and 1 a real item, and onCreateViewHolder and onBindViewHolder both branch on it. A
 * tap on a real row opens the video detail screen. A long press calls delCoolction, which shows an
 * action sheet with one delete item. That item sends the request on an IO thread. Back on the main
 * thread, it either removes the row and refreshes the list or shows the server's message.
 */
package com.belnerel.shangxue.adpater;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.micclass.MicClassVideoDetailActivity;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiMicClassService;
import com.belnerel.shangxue.vo.CollctionVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.dialog.ActionSheet;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程收藏列表
 */

public class MyCollctionRcAdapter extends XqBaseRcAdpater<CollctionVo> {
    /**
     * Activity that starts the detail screen, hosts the action sheet and is passed to
     * HttpSubscriber and ToastUtils.
     */
    public BaseActivity baseActivity;

    public MyCollctionRcAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }


    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // i is the view type from getItemViewType. 0 selects the no-data layout and anything else
        // selects the collection row.
        if (i == 0) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_no_data, viewGroup, false);
            return new XqRcViewHodler(rootView);
        } else {

            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_collection, viewGroup, false);
            return new XqRcViewHodler(rootView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler xqRcViewHodler, int i) {
        // Placeholder rows only get their text. They get no listeners, since they have no
        // collection to open or delete.
        if (this.getItemViewType(i) == 0) {
            TextView textView = xqRcViewHodler.get(R.id.text_view);
            textView.setText("暂无数据");
        } else {

            final CollctionVo item = this.getItem(i);

            xqRcViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickUtils.preventFastClick()) {
                        MicClassVideoDetailActivity.startThis(baseActivity, item.getId());
                    }
                }
            });

            // Returning true marks the long press as handled. The same gesture then does not also
            // fire the click listener and open the detail screen.
            xqRcViewHodler.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    delCoolction(item);
                    return true;
                }
            });

            ImageView coverImg = xqRcViewHodler.get(R.id.cover_img);
            TextView title = xqRcViewHodler.get(R.id.mic_class_title);

            ImageDisplay.displayImage("http://oss.app.example/" + item.getClassCover(), coverImg);
            title.setText(item.getClassTitle());
        }


    }

    /**
     * Takes the long-pressed item as final, so the sheet callback and the response handler both
     * act on that row. The request is sent only when the sheet's delete item is chosen, not by the
     * long press itself.
     */
    private void delCoolction(final CollctionVo item) {
        ActionSheet actionSheet = new ActionSheet(baseActivity).builder();
        actionSheet.addSheetItem("删除", ActionSheet.SheetItemColor.BLUE, 18, new ActionSheet.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The delete API receives a list of ids serialised by Json.obj2Str, so a single
                // deletion is wrapped in a one-element list. The initial capacity of 0 simply
                // grows on add.
                List<Long> ids = new ArrayList<>(0);
                ids.add(item.getId());
                // The request is subscribed on the IO scheduler, and its result is observed on the
                // Android main thread. That matters because the success branch changes the
                // adapter's list and notifies the RecyclerView, which must happen on the main
                // thread.
                XqHttpUtils.getInterface(WebApiMicClassService.class).delcollect(Json.obj2Str(ids))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber(baseActivity) {
                            @Override
                            public void onNetReqResult(RespBase response) {
                                if (response.isSuccess()) {
                                    // The captured item is removed from the base adapter's list.
                                    // notifyDataSetChanged then rebinds all rows so the later rows
                                    // move up into its place.
                                    getmItems().remove(item);
                                    notifyDataSetChanged();
                                } else {
                                    // When the response is not a success, the list is left
                                    // unchanged and the server's message is shown as a toast.
                                    ToastUtils.show(baseActivity, response.getMsg());
                                }
                            }
                        });
            }
        });

        actionSheet.show();
    }


    @Override
    public int getItemViewType(int position) {
        CollctionVo item = this.getItem(position);
        // The item's isNoData flag decides the type, so a placeholder shows only when a marker
        // item is in the list.
        if (item.isNoData()) {
            return 0;
        } else {
            return 1;
        }
    }

}
