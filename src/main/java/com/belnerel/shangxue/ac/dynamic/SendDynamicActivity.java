/*
 * Lets the user write a text post with optional images and publish it against a target given by
 * type, typeId and typeName, which startthis passes as extras and onCreate reads into fields. A
 * tap on the send button added to the title bar checks that the text is not blank and calls
 * preCommit, which compresses and Base64-encodes the selected images on an IO thread while a
 * non-cancelable progress bar is shown. The encoded list then goes to addDynamic, which sends the
 * text, the images as JSON and the stored type values to the dynamic web service, and closes the
 * screen once the server reports success.
 */
package com.belnerel.shangxue.ac.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.seldetix.selectimagelayout.ImageSelBean;
import com.seldetix.selectimagelayout.ImageSelView;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.tools.image.ImageFileOpTools;
import com.seldetix.xgtools.util.AndroidBug5497Workaround;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.LogUtils;
import com.seldetix.xgtools.util.SdCardTools;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.apache.commons.lang3.StringUtils;

public class SendDynamicActivity extends BaseActivity {
    /**
     * Values of type that callers pass to startthis; only TYPE_USER changes behaviour here, in
     * onCreate.
     */
    public static final int TYPE_USER=1;
    public static final int TYPE_SCH=9;
    public static final int TYPE_MIC_CLASS_VIDEO=102;

    /**
     * The extras written here are the ones onCreate reads back; without a type or typeId the new
     * screen closes itself at once.
     */
    public static void startthis(BaseActivity currentActivity,int type,Long typeId,String typeName){
        Intent intent=new Intent(currentActivity,SendDynamicActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("typeId",typeId);
        intent.putExtra("typeName",typeName);
        currentActivity.startActivity(intent);
    }


    @BindView(R.id.dynamic_content)
    EditText dynamic_content;
    @BindView(R.id.image_sel_view)
    ImageSelView image_sel_view;
    @BindView(R.id.text_dynamic_course_name)
    TextView text_dynamic_course_name;
    @BindView(R.id.type_name_layout)
    View type_name_layout;

    /**
     * These start at -1 so that a missing extra is detected in onCreate; afterwards the values are
     * sent unchanged with the post.
     */
    private int type=-1;
    private Long typeId=-1L;
    private String typeName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type=getIntent().getIntExtra("type",type);
        typeId=getIntent().getLongExtra("typeId",typeId);
        typeName=getIntent().getStringExtra("typeName");
        // Finishing before setContentView means no layout is shown and no request is ever built
        // without its target.
        if((type==-1)||(typeId==-1)){
            finish();
            return;
        }
        setContentView(R.layout.ac_send_dynamic);
        AndroidBug5497Workaround.assistActivity(this);
        // For TYPE_USER the name row is hidden; for any other type, such as TYPE_SCH, the row
        // shows typeName.
        if(type==TYPE_USER){
            type_name_layout.setVisibility(View.GONE);
        }else{
            type_name_layout.setVisibility(View.VISIBLE);
            text_dynamic_course_name.setText(typeName);
        }


    }

    private void preCommit(){
        // compress the selected images and encode them as Base64 off the main thread
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                // Starts empty, so with no usable selection an empty list is emitted and the post
                // carries an empty JSON array.
                List<String> urlList=new ArrayList<>(0);
                try{

                    for(ImageSelBean bean:image_sel_view.getSelectImages()){
                        // Entries whose sort is Integer.MAX_VALUE or whose url is blank are
                        // skipped; the rest are encoded in the order getSelectImages returns them.
                        if((bean.getSort()==Integer.MAX_VALUE)||StringUtils.isBlank(bean.getUrl())) continue;
                        // Each compressed copy goes to a new file in the app's upload temp
                        // directory, named by the current time in milliseconds.
                        File tempFile=new File(SdCardTools.getUploadImageTempDir(SendDynamicActivity.this),System.currentTimeMillis()+".jpg");
                        File file=NativeUtil.compressBitmapBySize(new File(bean.getUrl()).getAbsolutePath(),tempFile,300,true);
                        // The compressed file, not the selected original, is what gets
                        // Base64-encoded and sent.
                        String base64Image=ImageFileOpTools.getBase64Image(file.getAbsolutePath());
                        LogUtils.debug("图片"+base64Image);
                        urlList.add(base64Image);
                    }
                    // onNext is emitted only after every image is done, so addDynamic gets the
                    // complete list in one call.
                    e.onNext(urlList);
                }catch (Exception ex){
                    // An image that fails stops the post, so no image is silently left out.
                    LogUtils.error(ex);
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // If the screen was closed while the images were processing, the result is
                        // dropped and nothing is posted.
                        if (currentActivity.isXqAcDestroy() || currentActivity.isFinishing()) {
                            return;
                        }
                        hiddenProgressBar();
                        addDynamic(strings);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure during image work, including one passed on from the catch
                        // above, ends here with a message and no post.
                        hiddenProgressBar();
                        ToastUtils.show(currentActivity, "图片处理失败");
                    }
                });
        // Called after subscribe, but the work runs on an IO thread and its results are posted
        // back to the main thread, which is still running this method, so neither result handler
        // can run before the bar is shown.
        showNotAllowCancelProgressBar(null);

    }

    private void addDynamic(List<String> images) {
        // The text is read again at send time, so edits made while the images were processing are
        // included.
        String dynamicContent=dynamic_content.getText().toString();
        XqHttpUtils.getInterface(WebApiDynamicService.class)
                .add(type,typeId,dynamicContent, Json.obj2Str(images),typeName)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        // On failure the server's message is shown and the screen stays open, so
                        // the user can tap send again.
                        if(respBase.isSuccess()){
                            ToastUtils.show(SendDynamicActivity.this.getActivity(),"发布成功");
                            finish();
                        }else{
                            ToastUtils.show(SendDynamicActivity.this.getActivity(),respBase.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        xqtitle_textview.setText("发动态");
        image_sel_view.setActivity(this);
        // The send button is built in code and placed in the title bar's right area at 56 by 48
        // dp.
        TextView releaseCommit=new TextView(this);
        releaseCommit.setText("发送");
        releaseCommit.setTextSize(15);
        releaseCommit.setGravity(Gravity.CENTER);
        releaseCommit.setTextColor(getResources().getColorStateList(R.color.color_list_maincoler_2_grey));
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewTools.dip2px(xqBaseActivity,56), ViewTools.dip2px(xqBaseActivity,48));
        xqtitle_right_layout.addView(releaseCommit,params);
        releaseCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtils rejects as too fast are ignored, so a double tap starts
                // preCommit only once.
                if(!FastClickUtils.preventFastClick()) return;
                // Text that is empty or only whitespace is rejected even when images are selected,
                // because this check covers only the text.
                if(StringUtils.isBlank(dynamic_content.getText().toString())){
                    ToastUtils.show(currentActivity,"动态内容不能为空");
                    return;
                }
                preCommit();
            }
        });

    }

    @Override
    protected boolean enableSwipeBack() {
        // The base result is ignored; swipe-back is always enabled on this screen.
        super.enableSwipeBack();
        return true;
    }


}
