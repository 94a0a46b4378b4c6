/*
 * Screen for creating or editing one image-and-text entry of a course. startThis passes the course
 * id, bcId and, when editing, the existing entry as JSON. onCreate reads those extras, and
 * afterSetContentView restores the entry for editing and adds a publish button to the title bar.
 * Publishing runs in this order: a confirm dialog, then checkData, then compresAllImages on an io
 * thread, then requestAddOrEdit on the main thread. requestAddOrEdit picks the add or edit call by
 * whether an entry was restored, and it closes the screen on success.
 */
package com.belnerel.shangxue.ac.sch;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.vo.TeletextVo;
import com.seldetix.pikerview.date.TimeSelectWindow;
import com.seldetix.pikerview.date.TimeSelectedListener;
import com.seldetix.selectimagelayout.ImageSelBean;
import com.seldetix.selectimagelayout.ImageSelView;
import com.seldetix.xgtools.dialog.ActionDialog;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.DateFormatTools;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.tools.image.ImageFileOpTools;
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

public class AddOrEditTuwenActivity extends BaseActivity {


    /**
     * Both ids travel as long extras. The vo extra is set only when an entry is given, and that
     * extra alone makes the screen open in edit mode, because the receiving side checks whether
     * that string is blank.
     */
    static public void startThis(BaseActivity currentActivity, Long courseId, Long bcId, TeletextVo teletextVo) {
        Intent intent = new Intent(currentActivity, AddOrEditTuwenActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("bcId", bcId);
        if (teletextVo != null) {
            intent.putExtra("vo", Json.obj2Str(teletextVo));
        }
        currentActivity.startActivity(intent);
    }

    private Long courseId; //课程id
    private Long bcId;
    /**
     * Raw JSON of the entry to edit. It is null when the extra is absent, and blank or null means
     * add mode.
     */
    private String voJsonStr; //如果是编辑的输入此字段
    /**
     * Parsed from voJsonStr in afterSetContentView. When non-null it selects the edit request and
     * the edit wording of the confirm dialog.
     */
    private TeletextVo teletextVo; //编辑话,原始数据

    /**
     * Created on the first tap on the time view and reused after that, so its listener is built
     * once.
     */
    private TimeSelectWindow selectWindow;
    /**
     * The chosen time as a long, the same value shown in tw_time and sent with the request. It
     * stays null until it is picked or restored from an edited entry, and checkData refuses to
     * publish while it is null.
     */
    public Long currentSelTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLongExtra returns the -1 default when an extra is absent, and that default is boxed
        // into the Long fields.
        courseId = getIntent().getLongExtra("courseId", -1L);
        bcId = getIntent().getLongExtra("bcId", -1L);
        voJsonStr = getIntent().getStringExtra("vo");

        // A course id of zero or less, including the -1 default, ends the screen before any layout
        // is set.
        if (courseId <= 0l) {
            finish();
            return;
        }

        setContentView(R.layout.ac_add_or_edit_tuwen);
        // image_sel_view is used right after setContentView, so it must already be bound by then.
        image_sel_view.setActivity(this);
    }

    @BindView(R.id.image_sel_view)
    public ImageSelView image_sel_view;

    @BindView(R.id.tw_time)
    public TextView tw_time;

    @BindView(R.id.tw_title)
    public EditText tw_title;

    @BindView(R.id.tw_content)
    public EditText tw_content;

    /**
     * Checks the time, then the title, then the content, and shows a toast only for the first
     * problem found. Blank means empty or whitespace only, so a title made of spaces is refused.
     * Images are not checked, so an entry can be published with none.
     */
    private boolean checkData() {
        if (currentSelTime == null) {
            ToastUtils.show(this, "请选择时间");
            return false;
        }
        if (StringUtils.isBlank(tw_title.getText().toString())) {
            ToastUtils.show(this, "请输入标题");
            return false;
        }
        if (StringUtils.isBlank(tw_content.getText().toString())) {
            ToastUtils.show(this, "请输入内容");
            return false;
        }
        return true;
    }

    //先压缩图片
    private void compresAllImages() {
        // Invalid input stops here, before any background work or progress bar starts.
        if (!checkData())
            return;
        // The list is built inside subscribe, which runs on an io thread because of subscribeOn,
        // so compression and Base64 encoding stay off the main thread. It emits a single list on
        // success or an error on failure.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                // The list follows the order of getSelectImages, so the server receives images in
                // the order the view holds them. An empty selection yields an empty list, which is
                // still sent.
                List<String> urls = new ArrayList<>(0);
                try {
                    List<ImageSelBean> selectImages = image_sel_view.getSelectImages();
                    for (ImageSelBean bean : selectImages) {
                        // Entries with the Integer.MAX_VALUE sort, or with no url, add nothing to
                        // the list.
                        if (bean.getSort() == Integer.MAX_VALUE)
                            continue;
                        if (StringUtils.isBlank(bean.getUrl()))
                            continue;
                        // Images the edited item already has are kept by their addresses.
                        if (bean.getUrl().startsWith("http")) {
                            urls.add(bean.getUrl());
                            continue;
                        }
                        // Each local image gets its own file in the upload temp directory, named
                        // by the current time in milliseconds.
                        File compressedFileName = new File(SdCardTools.getUploadImageTempDir(AddOrEditTuwenActivity.this), System.currentTimeMillis() + ".jpg");

                        // Compresses the local file into the temp file, with the limit 300 and the
                        // flag true passed to NativeUtil as they are. The returned file is what
                        // gets encoded.
                        File f = NativeUtil.compressBitmapBySize(new File(bean.getUrl()).getAbsolutePath(), compressedFileName, 300, true);
                        // Local images are sent as Base64 text while kept images stay as
                        // addresses, so the list can mix both forms.
                        String imageByBase64 = ImageFileOpTools.getBase64Image(f.getAbsolutePath());
                        LogUtils.debug("图片"+imageByBase64);
                        urls.add(imageByBase64);
                    }
                    emitter.onNext(urls);
                } catch (Exception e) {
                    // An image that fails stops the publish, so no image is silently left out.
                    LogUtils.error(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> u) throws Exception {
                // The result arrives on the main thread after work that may take a while, so it is
                // dropped if the screen has been closed in the meantime.
                if (currentActivity.isXqAcDestroy() || currentActivity.isFinishing())
                    return;
                hiddenProgressBar();
                // Hands the finished list to the request; the progress bar was hidden just before.
                requestAddOrEdit(u);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hiddenProgressBar();
                ToastUtils.show(currentActivity, "图片处理失败");
            }
        });
        // The progress bar, which cannot be cancelled, is shown after subscribing, and both
        // consumers hide it again.
        showNotAllowCancelProgressBar(null);
    }


    /**
     * Title and content are read again here rather than passed in, so they are the values on
     * screen when compression finishes. The images go as one JSON array string. For example, two
     * local pictures and one kept address become a three-element array. The add call sends bcId
     * and courseId, while the edit call sends the entry id and bcId.
     */
    public void requestAddOrEdit(List<String> images) {
        String title = tw_title.getText().toString();
        String content = tw_content.getText().toString();
        Observable<? extends RespBase> observable;
        if (teletextVo == null)
            observable = XqHttpUtils.getInterface(WebApiSchService.class).teletextAdd(bcId, courseId, title, content, Json.obj2Str(images), currentSelTime);
        else
            observable = XqHttpUtils.getInterface(WebApiSchService.class).teletextEdit(teletextVo.getId(), bcId, title, content, Json.obj2Str(images), currentSelTime);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(currentActivity) {
            @Override
            public void onNetReqResult(RespBase base) {
                // Success shows the server message and closes the screen. Failure shows the
                // message and leaves the form as it is, so the user can retry.
                if (base.isSuccess()) {
                    ToastUtils.show(currentActivity, base.getMsg());
                    finish();
                } else
                    ToastUtils.show(currentActivity, base.getMsg());
            }
        });
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // In edit mode, a JSON string that does not parse to an entry closes the screen rather
        // than falling back to add mode.
        if (StringUtils.isNotBlank(voJsonStr)) {
            teletextVo = Json.str2Obj(voJsonStr, TeletextVo.class);
            if (teletextVo == null) {
                finish();
                return;
            }
            initEditData(teletextVo);
        } else
            xqtitle_textview.setText("添加图文直播");

        // The publish button is built in code and placed in the title bar's right layout at 56 by
        // 48 dp.
        TextView textView = new TextView(this);
        textView.setText("发布");
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColorStateList(R.color.color_list_maincoler_2_grey));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewTools.dip2px(xqBaseActivity, 56), ViewTools.dip2px(xqBaseActivity, 48));
        xqtitle_right_layout.addView(textView, layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When preventFastClick returns false the tap is ignored, so a quick double tap
                // opens one dialog.
                if (!FastClickUtils.preventFastClick())
                    return;
                ActionDialog actionDialog = new ActionDialog(AddOrEditTuwenActivity.this).builder();
                actionDialog.setMessage("确定要添加该条图文直播");
                // In edit mode this replaces the add wording set just above.
                if (teletextVo != null)
                    actionDialog.setMessage("确定要重新发布该条图文");
                actionDialog.setDialogLitner(new ActionDialog.SimpleActionDialogListner() {
                    @Override
                    public void onOkClick(Dialog dialog, Object object) {
                        // compresAllImages may still return early from checkData; the dialog is
                        // dismissed either way.
                        compresAllImages();
                        dialog.dismiss();
                    }
                });
                actionDialog.show(null);
            }
        });
    }

    /**
     * The stored create time becomes the selected time, so an edit keeps its time unless the user
     * picks another. The cursors are placed at the end of the title and content. Each stored image
     * name is prefixed with the image host and added as an address, which compresAllImages later
     * passes through unchanged because it starts with http.
     */
    private void initEditData(TeletextVo teletextVo) {
        currentSelTime = teletextVo.getCreateTime();
        tw_time.setText(DateFormatTools.getDateStr(teletextVo.getCreateTime(), "yyyy年MM月dd日 HH点mm分ss秒"));
        tw_title.setText(teletextVo.getTitle());
        tw_title.setSelection(teletextVo.getTitle().length());
        tw_content.setText(teletextVo.getContent());
        tw_content.setSelection(teletextVo.getContent().length());
        for (String image : teletextVo.getImages()) {
            String url = "http://images.app.example/" + image;
            image_sel_view.addImageSelBean(url);
        }
        xqtitle_textview.setText("编辑图文直播");
    }

    @OnClick(R.id.tw_time)
    public void viewOnClick(View view) {
        // The picker offers the years 2010 to 2040 and always opens on the current time, not on
        // currentSelTime. Picking a value updates both the field and the label.
        if (selectWindow == null) {
            TimeSelectedListener listener = new TimeSelectedListener() {
                @Override
                public void onNumberSelected(long number, Object tag) {
                    currentSelTime = number;
                    tw_time.setText(DateFormatTools.getDateStr(number, "yyyy年MM月dd日 HH点mm分ss秒"));
                }
            };
            selectWindow = new TimeSelectWindow(xqBaseActivity, listener, 2010, 2040);
            selectWindow.setItemHeight(18);
        }
        selectWindow.show(null, true, System.currentTimeMillis());
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation every time, even when nothing was typed. Only OK calls the
        // base behaviour, which closes the screen.
        ActionDialog actionDialog = new ActionDialog(this).builder();
        actionDialog.setMessage("确定要放弃本次编辑");
        actionDialog.setDialogLitner(new ActionDialog.SimpleActionDialogListner() {
            @Override
            public void onOkClick(Dialog dialog, Object tag) {
                dialog.dismiss();
                AddOrEditTuwenActivity.super.onBackPressed();
            }
        });
        actionDialog.show(null);
    }

    @Override
    protected boolean enableSwipeBack() {
        // Swipe-back is turned on regardless of what the base method returns.
        super.enableSwipeBack();
        return true;
    }

}
