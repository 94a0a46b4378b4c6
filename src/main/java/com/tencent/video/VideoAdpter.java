/*
 * Lists VideoBean items as single centred TextView rows, using the same cap-and-toggle scheme as
 * VideoAdapter. restExpandFunction sets the toggle and cap, the label text decides whether
 * getCount truncates, and a registered DataSetObserver hides the toggle when the cap is not
 * exceeded. setCurrentVideoItem moves the seleced flag; bindData appends a playing marker to the
 * selected row's name.
 */
package com.tencent.video;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldetix.xgtools.adapter.XqBaseAdapter;
import com.seldetix.xgtools.tools.ViewTools;

public class VideoAdpter extends XqBaseAdapter<VideoBean> {

    public static final String UN_EXPAND_ALL="收起";
    public static final String EXPAND_ALL="展开全部";

    private VideoBean item;

    /**
     * Effectively no cap until restExpandFunction replaces Integer.MAX_VALUE.
     */
    private int max_display_count=Integer.MAX_VALUE;


    private View expand_layout;
    private TextView expand_text;


    public VideoAdpter(Activity activity) {
        super(activity);
        // Runs after every data change or invalidation; with a cap of 2 and three items the toggle
        // becomes VISIBLE, with two it becomes GONE.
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
            // Both views must be non-null; the label starts at EXPAND_ALL, meaning collapsed.
            this.max_display_count=max_display_count;
            this.expand_layout=expand_layout;
            this.expand_text=expand_text;
            this.expand_text.setText(EXPAND_ALL);
            this.expand_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the label text, which is the only expand state, then notifies so
                    // getCount and the observer re-run.
                    if(EXPAND_ALL.equals(expand_text.getText().toString())){
                        expand_text.setText(UN_EXPAND_ALL);
                    }else {
                        expand_text.setText(EXPAND_ALL);
                    }
                    notifyDataSetChanged();
                }
            });
            notifyDataSetChanged();

    }
    @Override
    public int getCount() {
        if(expand_text==null||expand_layout==null){
         return super.getCount();
        }
        // Returns the cap only while collapsed and over the cap; for example, a cap of 2 with
        // three items yields 2.
        if(EXPAND_ALL.equals(expand_text.getText().toString())
              &&getItems().size()>max_display_count){
            return  max_display_count;
      }
        return super.getCount();
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are plain TextViews given a 48dp minimum height through ViewTools.dip2px, and
            // bindData casts the row back to TextView.
            convertView =new TextView(activity);
            convertView.setMinimumHeight(ViewTools.dip2px(activity,48));
        }
        return convertView;
    }

    @Override
    public void bindData(int position, View view, VideoBean item) {
        String content=item.getVideoName();
        // Only a bean whose flag is 1 gets the suffix, and the text is rebuilt on every bind, so
        // recycled rows do not keep a stale marker.
        if(item.getSeleced()==1){
            content+="   播放中";
        }
        TextView textView=(TextView)view;
        textView.setGravity(Gravity.CENTER);
        textView.setText(content);
    }


    public VideoBean getVideoItemForId(Long videoId){
        for(VideoBean videoBean:getItems()){
            // Matches both ids being null, or equal by equals; returns null when no bean matches.
            if(videoBean.getVideoId()==videoId||(videoId!=null&&videoId.equals(videoBean.getVideoId()))){
                return videoBean;
            }
        }
        return null;
    }
    /**
     * videoItem must be non-null. The previous bean is unflagged first, and the list is expanded
     * when the new item's index is at or beyond the cap.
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
     * Identity search over the items; yields 0 both for the first row and when the current item is
     * missing.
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
