/*
 * Demo screen that fills three TagFlowLayouts from hard-coded TipBean lists, drawing each tag with
 * its own text, background and selected colors. All three layouts share one selection set capped
 * at five tags in total. A click in any layout toggles its tag in that set, lowers or raises the
 * other two layouts' max select counts to what is left of the five, and toasts the current names.
 * onCreate has to build the inflater and the set before the adapters and listeners that read them
 * are installed.
 */
package com.solrirel.flowlayout.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrirel.flowlayout.R;
import com.solrirel.flowlayout.tipflow.FlowLayout;
import com.solrirel.flowlayout.tipflow.RadiusLayout;
import com.solrirel.flowlayout.tipflow.TagAdapter;
import com.solrirel.flowlayout.tipflow.TagFlowLayout;
import com.solrirel.flowlayout.tipflow.TipBean;
import com.seldetix.xgtools.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Started through startThis, and all state is built in onCreate.
 */
public class FlagTestActivity extends AppCompatActivity{
    private TagFlowLayout tag_flow_layout_1;
    private TagFlowLayout tag_flow_layout_2;
    private TagFlowLayout tag_flow_layout_3;

    private LayoutInflater mInflater;

    /**
     * One set shared by all three layouts, so the five-tag cap is counted across them rather than
     * per layout.
     */
    private Set<TipBean> selectSet;

    private Activity mActivity;

    /**
     * Starts the activity with an explicit intent, so the context passed in must be able to start
     * activities.
     */
    public static void startThis(Context context) {
        context.startActivity(new Intent(context, FlagTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        // Kept so the anonymous listeners can hand an Activity to ToastUtils.
        mActivity = this;

        // Casts fail with ClassCastException if activity_test declares these ids as another view
        // type.
        tag_flow_layout_1 = (TagFlowLayout) findViewById(R.id.tag_flow_layout_1);
        tag_flow_layout_2 = (TagFlowLayout) findViewById(R.id.tag_flow_layout_2);
        tag_flow_layout_3 = (TagFlowLayout) findViewById(R.id.tag_flow_layout_3);

        // Created before any listener is set, so the non-null checks in the click handlers always
        // pass once onCreate has run.
        selectSet = new HashSet<>(0);

        // Assigned before the first setAdapter call because each adapter's getView inflates its
        // tag views with this field.
        mInflater = LayoutInflater.from(this);

        // Nine tags for the first layout, each with white text and its own background, whose
        // selected color is that background with an 88 alpha byte in front.
        List<TipBean> tips1 = new ArrayList<>(0);

        TipBean tipBean1 = new TipBean();
        tipBean1.setId(1l);
        tipBean1.setTagName("林飞");
        tipBean1.setColor("#ffffff");
        tipBean1.setBgColor("#00aaee");
        tipBean1.setSelectColor("#8800aaee");
        tips1.add(tipBean1);

        TipBean tipBean2 = new TipBean();
        tipBean2.setId(2l);
        tipBean2.setTagName("楚度");
        tipBean2.setColor("#ffffff");
        tipBean2.setBgColor("#aa00ee");
        tipBean2.setSelectColor("#88aa00ee");
        tips1.add(tipBean2);

        TipBean tipBean3 = new TipBean();
        tipBean3.setId(3l);
        tipBean3.setTagName("公子樱");
        tipBean3.setColor("#ffffff");
        tipBean3.setBgColor("#aaee00");
        tipBean3.setSelectColor("#88aaee00");
        tips1.add(tipBean3);

        TipBean tipBean4 = new TipBean();
        tipBean4.setId(4l);
        tipBean4.setTagName("鸠丹媚");
        tipBean4.setColor("#ffffff");
        tipBean4.setBgColor("#42ad00");
        tipBean4.setSelectColor("#8842ad00");
        tips1.add(tipBean4);

        TipBean tipBean5 = new TipBean();
        tipBean5.setId(5l);
        tipBean5.setTagName("甘柠真");
        tipBean5.setColor("#ffffff");
        tipBean5.setBgColor("#e4283c");
        tipBean5.setSelectColor("#88e4283c");
        tips1.add(tipBean5);

        TipBean tipBean6 = new TipBean();
        tipBean6.setId(6l);
        tipBean6.setTagName("海姬");
        tipBean6.setColor("#ffffff");
        tipBean6.setBgColor("#EE9A00");
        tipBean6.setSelectColor("#88EE9A00");
        tips1.add(tipBean6);

        TipBean tipBean7 = new TipBean();
        tipBean7.setId(7l);
        tipBean7.setTagName("碧潮戈");
        tipBean7.setColor("#ffffff");
        tipBean7.setBgColor("#76EE00");
        tipBean7.setSelectColor("#8876EE00");
        tips1.add(tipBean7);

        TipBean tipBean8 = new TipBean();
        tipBean8.setId(8l);
        tipBean8.setTagName("夜流冰");
        tipBean8.setColor("#ffffff");
        tipBean8.setBgColor("#8B2500");
        tipBean8.setSelectColor("#888B2500");
        tips1.add(tipBean8);

        TipBean tipBean9 = new TipBean();
        tipBean9.setId(9l);
        tipBean9.setTagName("阿凡提");
        tipBean9.setColor("#ffffff");
        tipBean9.setBgColor("#8B8989");
        tipBean9.setSelectColor("#888B8989");
        tips1.add(tipBean9);
        // The adapter gets these nine tags, and each entry's ids must stay distinct from the other
        // two lists so the shared set can tell tags apart.
        setAdapter(tag_flow_layout_1,tips1);

        // The second and third lists reuse a single grey background and its 88-alpha selected
        // variant for every tag.
        List<TipBean> tips2 = new ArrayList<>(0);

        TipBean tipBean10 = new TipBean();
        tipBean10.setId(10l);
        tipBean10.setTagName("叶凡");
        tipBean10.setColor("#ffffff");
        tipBean10.setBgColor("#8B8989");
        tipBean10.setSelectColor("#888B8989");
        tips2.add(tipBean10);

        TipBean tipBean11 = new TipBean();
        tipBean11.setId(11l);
        tipBean11.setTagName("庞博");
        tipBean11.setColor("#ffffff");
        tipBean11.setBgColor("#8B8989");
        tipBean11.setSelectColor("#888B8989");
        tips2.add(tipBean11);

        TipBean tipBean12 = new TipBean();
        tipBean12.setId(12l);
        tipBean12.setTagName("姬紫月");
        tipBean12.setColor("#ffffff");
        tipBean12.setBgColor("#8B8989");
        tipBean12.setSelectColor("#888B8989");
        tips2.add(tipBean12);

        TipBean tipBean13 = new TipBean();
        tipBean13.setId(13l);
        tipBean13.setTagName("姬皓月");
        tipBean13.setColor("#ffffff");
        tipBean13.setBgColor("#8B8989");
        tipBean13.setSelectColor("#888B8989");
        tips2.add(tipBean13);

        TipBean tipBean14 = new TipBean();
        tipBean14.setId(14l);
        tipBean14.setTagName("黑皇");
        tipBean14.setColor("#ffffff");
        tipBean14.setBgColor("#8B8989");
        tipBean14.setSelectColor("#888B8989");
        tips2.add(tipBean14);

        setAdapter(tag_flow_layout_2,tips2);

        List<TipBean> tips3 = new ArrayList<>(0);

        TipBean tipBean15 = new TipBean();
        tipBean15.setId(15l);
        tipBean15.setTagName("叶天帝");
        tipBean15.setColor("#ffffff");
        tipBean15.setBgColor("#8B8989");
        tipBean15.setSelectColor("#888B8989");
        tips3.add(tipBean15);

        TipBean tipBean16 = new TipBean();
        tipBean16.setId(16l);
        tipBean16.setTagName("无始大帝");
        tipBean16.setColor("#ffffff");
        tipBean16.setBgColor("#8B8989");
        tipBean16.setSelectColor("#888B8989");
        tips3.add(tipBean16);

        TipBean tipBean17 = new TipBean();
        tipBean17.setId(17l);
        tipBean17.setTagName("狠人大帝");
        tipBean17.setColor("#ffffff");
        tipBean17.setBgColor("#8B8989");
        tipBean17.setSelectColor("#888B8989");
        tips3.add(tipBean17);

        TipBean tipBean18 = new TipBean();
        tipBean18.setId(18l);
        tipBean18.setTagName("荒天帝");
        tipBean18.setColor("#ffffff");
        tipBean18.setBgColor("#8B8989");
        tipBean18.setSelectColor("#888B8989");
        tips3.add(tipBean18);

        TipBean tipBean19 = new TipBean();
        tipBean19.setId(19l);
        tipBean19.setTagName("恒宇大帝");
        tipBean19.setColor("#ffffff");
        tipBean19.setBgColor("#8B8989");
        tipBean19.setSelectColor("#888B8989");
        tips3.add(tipBean19);

        TipBean tipBean20 = new TipBean();
        tipBean20.setId(20l);
        tipBean20.setTagName("虚空大帝");
        tipBean20.setColor("#ffffff");
        tipBean20.setBgColor("#8B8989");
        tipBean20.setSelectColor("#888B8989");
        tips3.add(tipBean20);

        // Listeners are installed only after all three adapters exist, because each handler reads
        // items from its own layout's adapter.
        setAdapter(tag_flow_layout_3,tips3);
        //设置item的TagView点击事件的监听
        setListener();

    }

    /**
     * Wraps a tag list in a TagAdapter whose getView inflates R.layout.tv without attaching it,
     * sets the label and colors, then hands the view back to the flow layout.
     */
    private void setAdapter(final TagFlowLayout tagFlowLayout, List<TipBean> tips){
        tagFlowLayout.setAdapter(new TagAdapter<TipBean>(tips) {
            @Override
            public View getView(FlowLayout parent, int position, TipBean s) {
                View tipView = mInflater.inflate(R.layout.tv,tagFlowLayout,false);
                RadiusLayout tipsContainer = tipView.findViewById(R.id.tips_container);
                TextView tipText = tipView.findViewById(R.id.tips_text);
                tipText.setText(s.getTagName());
                // Color.parseColor throws IllegalArgumentException for a null or malformed string,
                // so every TipBean needs valid colors before its view is built.
                tipText.setTextColor(Color.parseColor(s.getColor()));
                tipsContainer.setNormalColor(Color.parseColor(s.getBgColor()));
                tipsContainer.setSelectColor(Color.parseColor(s.getSelectColor()));
                // Called only after both the normal and the selected color have been set on the
                // container.
                tipsContainer.freshBackGroupDrawable();

                return tipView;
            }
        });
    }

    /**
     * Single-layout variant that toggles the clicked tag in the shared set while it holds at most
     * five entries, toasts a limit message otherwise, then toasts the current names and logs the
     * first layout.
     */
    private void setListener(final TagFlowLayout tagFlowLayout, final TagAdapter<TipBean> adapter) {
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TipBean tipItem=adapter.getItem(position);

                // Size is checked before toggling, so with five entries a new tag is still added
                // here.
                if(selectSet != null){
                    if(selectSet.size() <= 5){
                        if(selectSet.contains(tipItem)){
                            selectSet.remove(tipItem);
                        }else{
                            selectSet.add(tipItem);
                        }
                    }else{
                        ToastUtils.show(mActivity,"当前已选择了5个标签");
                    }
                    String content = "";
                    for(TipBean tip : selectSet){
                        content += tip.getTagName() + ",";
                    }
                    ToastUtils.show(mActivity,"Choose:"+content);
                }
                Log.e("tagtest","第一个最大选择数："+tag_flow_layout_1);
                return true;
            }

        });
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
    }

    /**
     * Installs one click handler per layout that enforces the shared cap of five. Each handler
     * toggles the clicked tag, then tells the other two layouts how many picks remain.
     */
    private void setListener() {

        tag_flow_layout_1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The adapter item is cast to TipBean because every adapter here was built with
                // TipBean lists.
                TipBean tipItem = (TipBean) tag_flow_layout_1.getAdapter().getItem(position);
                if(selectSet != null){
                    // Below five, any click toggles: a selected tag is removed and a new one
                    // added, for example size 4 plus a new tag gives 5.
                    if(selectSet.size() < 5){
                        if(selectSet.contains(tipItem)){
                            selectSet.remove(tipItem);
                        }else{
                            selectSet.add(tipItem);
                        }
                    }else{
                        // At five, a click can only remove. Clicking a selected tag drops the size
                        // to 4, while clicking a new tag leaves the set unchanged and shows the
                        // limit toast.
                        if(selectSet.contains(tipItem)){
                            selectSet.remove(tipItem);
                        }else {
                            ToastUtils.show(mActivity,"当前已选择了5个标签");
                        }
                    }
                    // Only the other two layouts are updated, to 5 minus the current count. With 3
                    // tags chosen each may take 2 more, and with 5 chosen each gets 0.
                    tag_flow_layout_2.setMaxSelectCount(5-selectSet.size());
                    tag_flow_layout_3.setMaxSelectCount(5-selectSet.size());
                    // Names are joined with a trailing comma in HashSet order, which is not click
                    // order. An empty set toasts just "Choose:".
                    String content = "";
                    for(TipBean tip : selectSet){
                        content += tip.getTagName() + ",";
                    }
                    ToastUtils.show(mActivity,"Choose:"+content);
                }
                return true;
            }
        });

        // Same rules as the first handler, but it reads from the second layout and updates the
        // first and third.
        tag_flow_layout_2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TipBean tipItem = (TipBean) tag_flow_layout_2.getAdapter().getItem(position);
                if(selectSet != null){
                    if(selectSet.size() < 5){
                        if(selectSet.contains(tipItem)){
                            selectSet.remove(tipItem);
                        }else{
                            selectSet.add(tipItem);
                        }
                    }else{
                        if(selectSet.contains(tipItem)){
                            selectSet.remove(tipItem);
                        }else {
                            ToastUtils.show(mActivity,"当前已选择了5个标签");
                        }
                    }
                    // The first and third layouts are updated here, to the picks left out of five.
                    tag_flow_layout_1.setMaxSelectCount(5-selectSet.size());
                    tag_flow_layout_3.setMaxSelectCount(5-selectSet.size());
                    String content = "";
                    for(TipBean tip : selectSet){
                        content += tip.getTagName() + ",";
                    }
                    ToastUtils.show(mActivity,"Choose:"+content);
                }
                return true;
            }
        });
        // Same rules again for the third layout, updating the first and second.
        tag_flow_layout_3.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TipBean tipItem = (TipBean) tag_flow_layout_3.getAdapter().getItem(position);
                if(selectSet != null){
                    if(selectSet.size() < 5){
                        if(selectSet.contains(tipItem)){
                            selectSet.remove(tipItem);
                        }else{
                            selectSet.add(tipItem);
                        }
                    }else{
                        if(selectSet.contains(tipItem)){
                            selectSet.remove(tipItem);
                        }else {
                            ToastUtils.show(mActivity,"当前已选择了5个标签");
                        }
                    }
                    // The first and second layouts get 5 minus the shared count, for example 5 - 4
                    // = 1 after four picks.
                    tag_flow_layout_1.setMaxSelectCount(5-selectSet.size());
                    tag_flow_layout_2.setMaxSelectCount(5-selectSet.size());
                    String content = "";
                    for(TipBean tip : selectSet){
                        content += tip.getTagName() + ",";
                    }
                    ToastUtils.show(mActivity,"Choose:"+content);
                }
                return true;
            }
        });

    }
}
