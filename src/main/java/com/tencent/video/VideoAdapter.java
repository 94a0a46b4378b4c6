/*
 * Shows VideoBean items in a list whose visible length can be capped behind an expand/collapse
 * toggle, and marks one item as the current video. restExpandFunction supplies the toggle view,
 * its label and the cap. The label text itself is the expand state, which getCount reads to decide
 * whether to truncate the list. A DataSetObserver registered in the constructor shows the toggle
 * only while there are more items than the cap. setCurrentVideoItem moves the seleced flag between
 * beans, expands the list if the new item lies beyond the cap, and refreshes so bindData can
 * recolour the rows.
 */
package com.tencent.video;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetix.xgtools.adapter.XqBaseAdapter;
import com.seldetix.xgtools.adapter.XqViewHodler;
import com.seldetix.xgtools.dialog.TipDialog;
import com.seldetix.xgtools.tools.DateFormatTools;
import com.seldetix.xgtools.tools.image.ImageDisplay;

public class VideoAdapter extends XqBaseAdapter<VideoBean> {

    public static final String UN_EXPAND_ALL="收起";
    public static final String EXPAND_ALL="展开全部";

    private VideoBean item;

    /**
     * Integer.MAX_VALUE until restExpandFunction sets a cap, so nothing is truncated before that
     * call.
     */
    private int max_display_count=Integer.MAX_VALUE;


    /**
     * Both stay null until restExpandFunction runs; every expand check returns early, or falls
     * back to the full count, while either is null.
     */
    private View expand_layout;
    private TextView expand_text;


    public VideoAdapter(Activity activity) {
        super(activity);
        // The observer runs on every notifyDataSetChanged or notifyDataSetInvalidated, so the
        // toggle's visibility follows the list size. For example, with a cap of 3, five items make
        // the toggle VISIBLE and three items make it GONE.
        this.registerDataSetObserver(new DataSetObserver() {
            private void videoSizeExpand(){
                if(expand_layout==null||expand_text==null){
                    return;
                }
                if(getItems().size()>max_display_count){
                    expand_layout.setVisibility(View.VISIBLE);
                }else {
                    expand_layout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onChanged() {
                super.onChanged();
                videoSizeExpand();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                videoSizeExpand();
            }
        });
    }




    /**
     *  重置收起展开功能
     */
    public void restExpandFunction(View expand_layout, TextView expand_text, int max_display_count){
            // Both views must be non-null, because they are used at once. Setting the label to
            // EXPAND_ALL starts the list collapsed.
            this.max_display_count=max_display_count;
            this.expand_layout=expand_layout;
            this.expand_text=expand_text;
            this.expand_text.setText(EXPAND_ALL);
            this.expand_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While EXPAND_ALL is shown the list is collapsed, so a click flips the label
                    // and notifies, making getCount re-evaluate the cap.
                    if(EXPAND_ALL.equals(expand_text.getText().toString())){
                        expand_text.setText(UN_EXPAND_ALL);
                    }else {
                        expand_text.setText(EXPAND_ALL);
                    }
                    notifyDataSetChanged();
                }
            });
            // Applies the new cap immediately and also triggers the observer, which sets the
            // toggle's visibility.
            notifyDataSetChanged();

    }


    /**
     * Hides the view when isShow is false. Otherwise a click opens a TipDialog with message, and
     * when go_login is true its OK button starts logAcClass. Each call replaces the previous click
     * listener.
     */
    public void setMoreButton(View view,boolean isShow,String message,boolean go_login,final Class<?> logAcClass){
        if(!isShow){
            view.setVisibility(View.GONE);
            return ;
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(go_login){
                    new TipDialog(activity).builder(false, false, new TipDialog.OnOkClickListner() {
                        @Override
                        public void OnOkClick() {
                            Intent intent=new Intent(activity,logAcClass);
                            activity.startActivity(intent);
                        }
                    }).setMessage(message).show(null);
                }else {
                    new TipDialog(activity).builder(false, false, null).setMessage(message).show(null);
                }

            }
        });



    }

    @Override
    public int getCount() {
        if(expand_text==null||expand_layout==null){
         return super.getCount();
        }
        // Truncates only while collapsed and only when items exceed the cap. For example, with a
        // cap of 3 and five items, EXPAND_ALL gives 3, while UN_EXPAND_ALL falls through to
        // super.getCount().
        if(EXPAND_ALL.equals(expand_text.getText().toString())
              &&getItems().size()>max_display_count){
            return  max_display_count;
      }
        return super.getCount();
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        // Inflates list_item_video only when there is no recycled row; bindData then finds the
        // child views through XqViewHodler.get.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_video,parent,false);
        }
        return convertView;
    }

    @Override
    public void bindData(int position, View view, VideoBean item) {
        ImageView cover=XqViewHodler.get(view,R.id.cover_img);
        TextView title=XqViewHodler.get(view,R.id.video_title);
        TextView length=XqViewHodler.get(view,R.id.video_length);
        // The bean's cover path is appended to a fixed base address before ImageDisplay loads it
        // into the row.
        ImageDisplay.displayImage("http://oss.video-cdn.example/"+item.getVideoCover(),cover);
        title.setText(item.getVideoName());
        length.setText(DateFormatTools.secondNum2Str(item.getVideoLength()));
        // Both branches set the background and the title colour, so a recycled row never keeps the
        // highlight of the row it showed before.
        if(item.getSeleced()==0){
            view.setBackgroundColor(Color.parseColor("#00000000"));
            title.setTextColor(Color.parseColor("#333333"));
        }else{
            view.setBackgroundColor(Color.parseColor("#66F5F5F5"));
            title.setTextColor(Color.parseColor("#cca873"));
        }
    }


    /**
     * Linear scan that returns the first bean whose id equals videoId, or null when none matches.
     */
    public VideoBean getVideoItemForId(Long videoId){
        for(VideoBean videoBean:getItems()){
            if(videoBean.getVideoId().equals(videoId)){
                return videoBean;
            }
        }
        return null;
    }
    /**
     * videoItem must be non-null. Clearing the old bean's flag first keeps at most one bean
     * selected through this method. If the new item's index is at or past the cap, the label is
     * switched to UN_EXPAND_ALL so the row lies within getCount. For example, index 4 with a cap
     * of 3 expands the list.
     */
    public void setCurrentVideoItem(VideoBean videoItem){
        if(this.item!=null){
            this.item.setSeleced(0);
        }
        this.item=videoItem;
        this.item.setSeleced(1);
        if(expand_text!=null&&expand_layout!=null&&getCurrentIndex()>=max_display_count){
            expand_text.setText(UN_EXPAND_ALL);
        }
        notifyDataSetChanged();

    }
    /**
     * Matches by identity, not equals. It returns 0 when there is no current item or the item is
     * not in the list, which looks the same as the first row.
     */
    public int getCurrentIndex(){
        for(int i=0;i<getItems().size();i++){
            if(getItems().get(i)==item){
               return i;
            }
        }
        return 0;
    }
}
