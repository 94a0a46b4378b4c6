/*
 * Lists dated text-and-image posts and, in edit mode, lets the user edit or delete each one. The
 * constructor fixes the mode and the two ids for the adapter's whole life. Both ids go to the edit
 * screen, and bcId is also sent with each delete request. Deleting asks for confirmation and sends
 * the request on an io thread. On success the item is removed from the adapter's list and the list
 * is redrawn; on failure the server message is shown as a toast. Rows alternate light grey and
 * white by position.
 */
package com.belnerel.shangxue.adpater;

import android.app.Dialog;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.sch.AddOrEditTuwenActivity;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.vo.TeletextVo;
import com.seldetix.nineboximage.NineBoxImageView;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.dialog.ActionDialog;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.DateFormatTools;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TeleTextRcAdapter extends XqBaseRcAdpater<TeletextVo> {


    public BaseActivity baseActivity;
    /**
     * Chosen once in the constructor; it decides whether the edit and delete buttons appear on
     * every row.
     */
    private boolean edit = false;
    private Long couserId;
    private Long bcId;
    public TeleTextRcAdapter(BaseActivity baseActivity,boolean edit,Long couserId,Long bcId) {
        super();
        this.baseActivity = baseActivity;
        this.edit = edit;
        this.couserId = couserId;
        this.bcId =bcId;
    }

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_teletext, parent, false);
        return new XqRcViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler hodler, int position) {
        final TeletextVo itemData = getItem(position);
        // Listeners are set on each bind so that recycled buttons always act on this row's item.
        if(edit){
            hodler.get(R.id.edit_btn).setVisibility(View.VISIBLE);
            hodler.get(R.id.delete_button).setVisibility(View.VISIBLE);
            hodler.get(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(FastClickUtils.preventFastClick()){
                        // Opens the editor with the existing item so that it is filled in, rather
                        // than starting a new post.
                        AddOrEditTuwenActivity.startThis(baseActivity,couserId,bcId,itemData);
                    }
                }
            });
            hodler.get(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(FastClickUtils.preventFastClick()) {
                        // Deletion waits for the OK button of this confirmation dialog; cancelling
                        // sends nothing.
                        ActionDialog dialog = new ActionDialog(baseActivity).builder();
                        dialog.setMessage("确定要删除该条图文");
                        dialog.setDialogLitner(new ActionDialog.SimpleActionDialogListner() {
                            @Override
                            public void onOkClick(Dialog dialogInfaceL, Object data) {
                                // The dialog is dismissed before the request starts so it does not
                                // stay open while the request runs.
                                dialogInfaceL.dismiss();
                                reqeustDel();
                            }
                        });
                        dialog.show(null);
                    }
                }

                private void reqeustDel() {
                    // The request runs on an io thread, and its result is delivered on the main
                    // thread, which the list change and toast below need.
                    XqHttpUtils.getInterface(WebApiSchService.class)
                            .teletextDel(itemData.getId(),bcId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HttpSubscriber(baseActivity) {
                                @Override
                                public void onNetReqResult(RespBase respBase) {
                                    if(respBase.isSuccess()){
                                        // Removes by object rather than by position, so the right
                                        // item goes even if rows have shifted since binding.
                                        // notifyDataSetChanged then rebinds all rows, which also
                                        // refreshes the striping.
                                        getmItems().remove(itemData);
                                        notifyDataSetChanged();
                                    }else{
                                        ToastUtils.show(baseActivity,respBase.getMsg());
                                    }

                                }
                            });
                }
            });

        }else{
            // GONE takes the buttons out of the layout entirely when not editing.
            hodler.get(R.id.edit_btn).setVisibility(View.GONE);
            hodler.get(R.id.delete_button).setVisibility(View.GONE);
        }
        LinearLayout linearLayout = hodler.get(R.id.list_item_article_layout);
        TextView articleNumberPosition = hodler.get(R.id.article_number);
        TextView articleTimeText = hodler.get(R.id.article_time);
        TextView articleTitleText = hodler.get(R.id.article_title);
        TextView articeContentText = hodler.get(R.id.article_content);
        NineBoxImageView nineBoxImageView = hodler.get(R.id.article_img);

        // Bit test for odd positions: rows 1, 3, 5 get light grey (244,244,244) and rows 0, 2, 4
        // get white.
        if ((position & 1) ==1){
            linearLayout.setBackgroundColor(Color.rgb(244,244,244));
        }else{
            linearLayout.setBackgroundColor(Color.rgb(255,255,255));
        }


        // The number badge shows the creation day of the month (dd) and the time line shows HH:mm,
        // both from the same timestamp.
        articleNumberPosition.setText(DateFormatTools.getDateStr(itemData.getCreateTime(),"dd"));
        articleTimeText.setText(DateFormatTools.getDateStr(itemData.getCreateTime(),"HH:mm"));
        articleTitleText.setText(itemData.getTitle());
        articeContentText.setText(itemData.getContent());
        // Each stored path gets the CDN prefix. Without images a recycled row is emptied.
        if(itemData.getImages()!=null&&itemData.getImages().size()>0) {
            List<String> imageUrls = new ArrayList<>();
            for(String url :itemData.getImages()){
                imageUrls.add("http://oss.cdn.example/"+url);
            }
            nineBoxImageView.addImage(imageUrls);
        }else{
            nineBoxImageView.addImage(null);
        }
    }





}
