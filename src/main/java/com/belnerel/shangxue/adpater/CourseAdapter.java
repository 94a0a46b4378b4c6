/*
 * Shows a school's course list in a RecyclerView and handles the note-upload flow for each course.
 * Each row is filled from a CourseVo: the title, the teacher and the time range, an optional
 * review link, a PPT image grid, a note image grid or an upload prompt, and a teletext preview.
 * The constructor sets the activity, the refresh layout and the school object, and every later
 * bind and click reads them. A note upload opens a dialog, then compresses and Base64-encodes the
 * selected images on an IO thread, posts them as JSON, and on success triggers the refresh layout.
 */
package com.belnerel.shangxue.adpater;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.ac.micclass.MicClassVideoDetailActivity;
import com.belnerel.shangxue.ac.sch.TeletextListActivity;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.vo.CourseVo;
import com.belnerel.shangxue.vo.SchVo;
import com.belnerel.shangxue.vo.TeletextVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.seldetix.nineboximage.NineBoxImageView;
import com.seldetix.pictureviewer.ImageLoactionBean;
import com.seldetix.pictureviewer.PictureViewerNewActivity;
import com.seldetix.selectimagelayout.ImageSelBean;
import com.seldetix.selectimagelayout.ImageSelView;
import com.seldetix.xgtools.adapter.XqBaseAdapter;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.adapter.XqViewHodler;
import com.seldetix.xgtools.dialog.ContentDialog;
import com.seldetix.xgtools.dialog.TipDialog;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.DateFormatTools;
import com.seldetix.xgtools.tools.image.ImageDisplay;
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

/**
 * 学校课程列表
 */

public class CourseAdapter extends XqBaseRcAdpater<CourseVo> {

    /**
     * Host activity for every screen launch, dialog, toast and progress bar in this adapter,
     * including the ones inside the image grids.
     */
    public BaseActivity baseActivity;
    /**
     * May be null. It is only used after a successful note upload, to call autoRefresh.
     */
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Supplies the edit-mode flag, the school id for editing, the server-side current time for the
     * live check, and the initial course list.
     */
    private SchVo schVo;

    /**
     * schVo must not be null, because its course list is read right away. The list is cleared and
     * filled once here, so later changes to schVo's courses are not picked up unless the items are
     * reset.
     */
    public CourseAdapter(BaseActivity activity, SmartRefreshLayout smartRefreshLayout, SchVo schVo) {
        this.baseActivity = activity;
        this.smartRefreshLayout = smartRefreshLayout;
        this.schVo = schVo;

        clearItems();
        addItems(schVo.getCourse());

    }

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_sch_detail_couse, viewGroup, false);
        return new XqRcViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler holder, int position) {
        //课程实体
        final CourseVo item = getItem(position);

        // In edit mode, a long press on the title area opens teletext editing for this course and
        // school. The handler returns true so the long press is consumed.
        if (schVo.isEdit()) {//编辑模式
            holder.get(R.id.course_title_layout).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    //编辑图文直播
                    TeletextListActivity.startthis(baseActivity, item.getId(),schVo.getId(), "编辑图文直播");
                    return true;
                }
            });
        } else {
            // Holders are recycled, so the listener is cleared explicitly outside edit mode.
            // Otherwise a row could keep a long-press handler bound by an earlier edit-mode
            // course.
            holder.get(R.id.course_title_layout).setOnLongClickListener(null);
        }

        //课程老师小头像
        ImageView couse_small_teacher_imaget = (ImageView) holder.get(R.id.couse_small_teacher_image);

        //课程回顾按钮
        View couse_huigu_layout = holder.get(R.id.couse_huigu_layout);

        //课程题目
        TextView couse_title = (TextView) holder.get(R.id.couse_title);
        //老师以及时间
        TextView coure_teacher_info_time = (TextView) holder.get(R.id.coure_teacher_info_time);

        // A null micClassId hides the review button. Otherwise the button opens the micro-class
        // video for that id.
        if (item.getMicClassId() == null) {//是否有回顾
            couse_huigu_layout.setVisibility(View.GONE);
        } else {
            couse_huigu_layout.setVisibility(View.VISIBLE);
            couse_huigu_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MicClassVideoDetailActivity.startThis(baseActivity, item.getMicClassId());
                }
            });
        }

        // The 1-based row number becomes a Chinese numeral. For example, position 0 gives "课题一·"
        // plus the main title, and position 9 gives 10, which has no mapping and yields "课题·" plus
        // the title.
        couse_title.setText("课题" + getPositonChineseStr(position + 1) + "·" + item.getMainTitle());

        // The teacher header is a relative path, joined to the image host prefix.
        ImageDisplay.displayImage("http://img.courses.example/" + item.getTeacherSmallHeader(), couse_small_teacher_imaget);

        // Shows the teacher name, then the begin and end times, each formatted as "dd日 HH:mm".
        coure_teacher_info_time.setText(item.getTeacherName() + "  " + DateFormatTools.getDateStr(item.getBeginTime(), "dd日 HH:mm") + "-" + DateFormatTools.getDateStr(item.getEndTime(), "dd日 HH:mm"));


        //课程ppt组图
        View class_top_ppt_layout = holder.get(R.id.class_top_ppt_layout);

        //课程ppt组图
        GridView topic_image_grid_view = (GridView) holder.get(R.id.topic_image_grid_view);

        List<String> explainImages = item.getExplainImages();

        // The PPT grid is shown only when images exist. A new adapter is built on every bind, so
        // recycled rows never reuse another course's image list.
        if (explainImages != null && explainImages.size() > 0) {

            class_top_ppt_layout.setVisibility(View.VISIBLE);

            // The course is passed in here, so taps from the fourth PPT cell on are subject to the
            // course's see-status check.
            XqBaseAdapter<String> stringXqBaseAdapter = initImagesGridAdapter(baseActivity, topic_image_grid_view, item);

            stringXqBaseAdapter.getItems().addAll(explainImages);

            topic_image_grid_view.setAdapter(stringXqBaseAdapter);
        } else {
            class_top_ppt_layout.setVisibility(View.GONE);
        }


        //课程第三部分 笔记模块
        View note_camer_up = holder.get(R.id.note_camer_up);
        //笔记组图模块
        View notes_up_note_layout = holder.get(R.id.notes_up_note_layout);

        //点击上传笔记图片事件，显示上传对话框
        View.OnClickListener upNoteListent = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click is handled only when preventFastClick returns true, which filters
                // repeated taps.
                if (FastClickUtils.preventFastClick()) {

                    // With no logged-in user, the login screen opens instead of the upload dialog.
                    if (BossShangXueApp.getUserInfo() == null) {
                        //未登录先登录
                        UserLoginActivity.startthis(baseActivity);
                    } else {
                        sendNote(item);
                    }
                }

            }
        };

        // The camera placeholder and the note grid area share one handler, so either one starts an
        // upload.
        note_camer_up.setOnClickListener(upNoteListent);
        notes_up_note_layout.setOnClickListener(upNoteListent);

        //组图模块
        GridView note_image_grid_view = (GridView) holder.get(R.id.note_image_grid_view);
        List<String> noteImages = item.getNoteImages();
        // Existing notes hide the camera placeholder and show the grid. A null course is passed,
        // so note images skip the see-status check in the click handler.
        if (noteImages != null && noteImages.size() > 0) {
            note_camer_up.setVisibility(View.GONE);
            notes_up_note_layout.setVisibility(View.VISIBLE);
            XqBaseAdapter<String> stringXqBaseAdapter = initImagesGridAdapter(baseActivity, note_image_grid_view, null);
            stringXqBaseAdapter.getItems().addAll(noteImages);
            note_image_grid_view.setAdapter(stringXqBaseAdapter);
        } else {
            note_camer_up.setVisibility(View.VISIBLE);
            notes_up_note_layout.setVisibility(View.GONE);
        }


        //图文直播
        View teletext_layout = holder.get(R.id.teletext_layout);

        //判断是否有图文直播
        if (item.getTeletextPo() != null) {

            final TeletextVo teletextPo = item.getTeletextPo();

            teletext_layout.setVisibility(View.VISIBLE);
            final TextView teletext_layout_title_text = (TextView) holder.get(R.id.teletext_layout_title_text);

            // Both comparisons are strict. With begin 100, end 200 and now 150 the header reads
            // live. With now 200 or 100 it reads review. The text chosen here later becomes the
            // title of the more-teletext page.
            if (item.getBeginTime() < schVo.getNowDate() && item.getEndTime() > schVo.getNowDate()) {//正在直播中
                teletext_layout_title_text.setText("图文直播");
            } else {//直播已结束
                teletext_layout_title_text.setText("图文回顾");
            }

            //标题
            TextView ac_sch_detail_course_teletext_title = (TextView) holder.get(R.id.ac_sch_detail_course_teletext_title);
            //九宫格
            NineBoxImageView ac_sch_detail_course_teletext_ninebox = (NineBoxImageView) holder.get(R.id.ac_sch_detail_course_teletext_ninebox);

            ac_sch_detail_course_teletext_title.setText(teletextPo.getTitle());

            if (teletextPo.getImages() != null && teletextPo.getImages().size() > 0) {

                // Teletext image paths are relative, so each one is given the host prefix before
                // it goes to the nine-box view.
                List<String> imageUrl = new ArrayList<>();

                for (String url : teletextPo.getImages()) {
                    imageUrl.add("http://img.courses.example/" + url);
                }

                ac_sch_detail_course_teletext_ninebox.addImage(imageUrl);
            } else {
                // A recycled row must not keep another teletext's images.
                ac_sch_detail_course_teletext_ninebox.addImage(null);
            }

            //查看更多图文
            View teletext_layout_more_layout = holder.get(R.id.teletext_layout_more_layout);

            teletext_layout_more_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //页面标题
                    String titleText = teletext_layout_title_text.getText().toString();
                    // Unlike the edit-mode long press, this passes a null school id, and it uses
                    // the current header text as the page title.
                    TeletextListActivity.startthis(baseActivity, item.getId(),null, titleText);
                }
            });


        } else {
            teletext_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an anonymous content dialog for the selected course. Its send button leads to
     * compression and then upload, and the dialog is shown at once.
     */
    private void sendNote(final CourseVo item) {
        new ContentDialog(baseActivity) {
            @Override
            public int contentLayoutId() {
                return R.layout.layout_pop_send_note;
            }

            @Override
            public void setViewData(final Dialog dialog, View view) {
                // The image selector is given the activity it needs before it is used.
                final ImageSelView note_img = (ImageSelView) view.findViewById(R.id.note_img);
                note_img.setActivity(baseActivity);
                View send_note_img = view.findViewById(R.id.send_note_img);
                send_note_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before processing starts. The selector reference
                        // is still read afterwards on the IO thread.
                        dialog.dismiss();
                        preSendNote(note_img, item.getId());
                    }
                });
            }


            /**
             * 先压缩图片
             * @param note_img
             * @param couserId
             */
            private void preSendNote(final ImageSelView note_img, final Long couserId) {
                // A non-cancellable progress bar covers compression. Both the success consumer and
                // the error consumer hide it.
                baseActivity.showNotAllowCancelProgressBar(null);

                Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                        // Collects one Base64 string per usable image, in selection order.
                        List<String> uploadPicList = new ArrayList<>(0);
                        try {

                            //获取选择的图片
                            List<ImageSelBean> selectImages = note_img.getSelectImages();

                            for (ImageSelBean imageSelBean : selectImages) {

                                //有用图片开始
                                if (imageSelBean.getSort() != Integer.MAX_VALUE && StringUtils.isNotBlank(imageSelBean.getUrl())) {

                                    // The compressed output goes into the upload temp directory,
                                    // named by the current time in milliseconds.
                                    File file = new File(SdCardTools.getUploadImageTempDir(baseActivity), System.currentTimeMillis() + ".jpg");

                                    //通过Bither压缩
                                    File compressBitmapCacheFile = NativeUtil.compressBitmapBySize(new File(imageSelBean.getUrl()).getAbsolutePath(), file, 300, true);


                                    // The compressed file's contents are Base64-encoded and added
                                    // to the payload.
                                    uploadPicList.add(ImageFileOpTools.getBase64Image(compressBitmapCacheFile.getAbsolutePath()));
                                }
                            }
                            // Emits the whole list once. If nothing was selected the list is
                            // empty, and uploadImages rejects it.
                            emitter.onNext(uploadPicList);
                        } catch (Exception e) {
                            // A failure partway stops the upload, so no image is silently left
                            // out. The error consumer below hides the progress bar shown above.
                            LogUtils.error(e);
                            emitter.onError(e);
                        }


                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // If the activity is destroyed or finishing, the result is dropped and no
                        // request is sent.
                        if (baseActivity.isXqAcDestroy() || baseActivity.isFinishing()) {
                            return;
                        }
                        baseActivity.hiddenProgressBar();

                        // The progress bar has already been hidden here. The upload request then
                        // manages its own feedback through HttpSubscriber.
                        uploadImages(strings, couserId);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Hides the progress bar and shows a generic processing-failed toast, so
                        // the user learns the upload did not happen.
                        baseActivity.hiddenProgressBar();
                        ToastUtils.show(baseActivity, "图片处理失败");
                    }
                });

            }

            /**
             * 上传图片
             *
             * @param uploadPicList
             */
            private void uploadImages(List<String> uploadPicList, Long couserId) {

                // No selection leaves the list empty.
                if (uploadPicList == null || uploadPicList.isEmpty()) {
                    // Prompts the user to select images first, and no request is made.
                    ToastUtils.show(baseActivity, "请先选择图片");
                    return;
                }

                // Posts the course id together with the Base64 list serialized as a JSON array
                // string. Work runs on IO and the result is delivered on the main thread.
                XqHttpUtils.getInterface(WebApiSchService.class)
                        .uploadNote(couserId, Json.obj2Str(uploadPicList)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(baseActivity) {
                    @Override
                    public void onNetReqResult(RespBase resp) {
                        // On success, the refresh layout's auto refresh is triggered, so the list
                        // can show the new note images.
                        if (resp.isSuccess()) {
                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.autoRefresh();
                            }
                            ToastUtils.show(baseActivity, "上传成功");
                        } else {
                            // On failure, the server's message is shown as-is.
                            ToastUtils.show(baseActivity, resp.getMsg());
                        }
                    }
                });
            }
        }.builder().show(null);

    }

    /**
     * 初始化组图适配器
     *
     * @param gridView
     */

    private XqBaseAdapter<String> initImagesGridAdapter(final BaseActivity baseActivity, final GridView gridView, final CourseVo courseVo) {

        // Grid adapter shared by the PPT and note grids. It shows at most four cells, while its
        // item list keeps every image for the viewer.
        XqBaseAdapter<String> stringXqBaseAdapter = new XqBaseAdapter<String>(baseActivity) {
            @Override
            public View getConvertView(int itemPosition, View convertView, ViewGroup parent) {
                // Reuses the recycled cell view when one is given and only inflates the cell
                // layout when none is.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_note_image, parent, false);
                }
                return convertView;
            }

            @Override
            public void bindData(int itemPosition, View convertView, String item) {
                //显示图片
                ImageView note_image = (ImageView) XqViewHodler.get(convertView, R.id.note_image);
                //查看全部
                TextView all_note = (TextView) XqViewHodler.get(convertView, R.id.all_note);

                ImageDisplay.displayImage("http://img.courses.example/" + item, note_image);

                // The view-all overlay appears only on the fourth cell, and only when there are
                // more than four images. With six images, cells 0 to 3 are shown and only cell 3
                // carries the overlay.
                if ((getItems().size() > 4 && itemPosition == 3)) {
                    all_note.setVisibility(View.VISIBLE);
                } else {
                    all_note.setVisibility(View.GONE);
                }
            }

            @Override
            public int getCount() {
                // Caps the visible count at four, whatever the size of the backing list.
                if (getItems().size() > 4) {
                    return 4;
                } else {
                    return super.getCount();
                }
            }
        };

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是否有权限查看
                if (courseVo != null && courseVo.getSeeStatus() != 0 && position >= 3) {

                    // Status 1 shows the course's prompt with an OK button that opens login. Any
                    // other non-zero status shows the prompt alone.
                    if (courseVo.getSeeStatus() == 1) {

                        new TipDialog(baseActivity).builder(false, false, new TipDialog.OnOkClickListner() {
                            @Override
                            public void OnOkClick() {
                                UserLoginActivity.startthis(baseActivity);
                            }
                        }).setMessage(courseVo.getPromptMsg()).show(null);

                    } else {

                        new TipDialog(baseActivity).builder(false, false, null).setMessage(courseVo.getPromptMsg()).show(null);

                    }

                    return;
                }
                // The viewer gets every image in the backing list, not only the four shown, each
                // with the host prefix added.
                XqBaseAdapter<String> stringXqBaseAdapter = (XqBaseAdapter) gridView.getAdapter();
                List<ImageLoactionBean> data = new ArrayList<>(stringXqBaseAdapter.getItems().size());
                for (String url : stringXqBaseAdapter.getItems()) {
                    data.add(new ImageLoactionBean("http://img.courses.example/" + url));
                }

                // Screen bounds come from the visible child views. Child i is assumed to match
                // item i, which holds while all cells fit on screen.
                for (int i = 0; i < gridView.getChildCount(); i++) {
                    View childAt = gridView.getChildAt(i);
                    int[] location = new int[2];
                    childAt.getLocationOnScreen(location);
                    data.get(i).setX(location[0]);
                    data.get(i).setY(location[1]);
                    data.get(i).setW(childAt.getWidth());
                    data.get(i).setH(childAt.getHeight());
                }


                // Items past the fourth have no cell of their own, so they copy the fourth cell's
                // bounds. With seven images, items 4, 5 and 6 all use item 3's rectangle.
                if (data.size() > 4) {

                    for (int i = 4; i < data.size(); i++) {


                        data.get(i).setX(data.get(3).getX());
                        data.get(i).setY(data.get(3).getY());
                        data.get(i).setW(data.get(3).getW());
                        data.get(i).setH(data.get(3).getH());

                    }

                }
                // The viewer opens at the tapped cell's index, which is always 0 to 3.
                PictureViewerNewActivity.start(baseActivity, data, position);
            }
        });

        return stringXqBaseAdapter;
    }

    /**
     * Maps 0 to 9 to Chinese numerals. Any other value, such as 10 or a negative number, returns
     * an empty string.
     */
    private String getPositonChineseStr(int position) {
        switch (position) {

            case 0:
                return "零";

            case 1:
                return "一";

            case 2:
                return "二";

            case 3:
                return "三";

            case 4:
                return "四";

            case 5:
                return "五";

            case 6:
                return "六";


            case 7:
                return "七";

            case 8:
                return "八";

            case 9:
                return "九";
        }
        return "";
    }

}
