/*
 * Shows one feed post with its author, text, images, linked course, likes and comments, and lets
 * the user like, share, comment, reply, delete their own comments, and delete the post when they
 * wrote it. The post id arrives as an intent extra. onCreate and onNewIntent store it and call
 * reqeustDetail, which parses the server response and passes it to fillData; fillData repopulates
 * every view and both list adapters from scratch. Top-level comments and replies share one input
 * through replayCommentId, which is set by tapping another user's comment and reset after a
 * successful send or when the keyboard hides. Bus events for user-info changes re-fetch the post,
 * and non-delete change events for the same post id redraw it directly.
 */
package com.belnerel.shangxue.ac.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.LoadUrlActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.belnerel.shangxue.rxvo.RxDynamicChange;
import com.belnerel.shangxue.rxvo.RxUserInfoChangeVo;
import com.belnerel.shangxue.share.ShareType;
import com.belnerel.shangxue.share.ShareUtils;
import com.belnerel.shangxue.utils.DynamicOpUtils;
import com.belnerel.shangxue.utils.JiaobiaoUtils;
import com.belnerel.shangxue.utils.SpannableStringUtils;
import com.belnerel.shangxue.vo.CommentVo;
import com.belnerel.shangxue.vo.DynamicBean;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.seldetix.nineboximage.NineBoxImageView;
import com.seldetix.xgtools.adapter.XqBaseAdapter;
import com.seldetix.xgtools.adapter.XqViewHodler;
import com.seldetix.xgtools.dialog.ActionDialog;
import com.seldetix.xgtools.dialog.ActionSheet;
import com.seldetix.xgtools.dialog.TipDialog;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.DateUtils;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.AndroidBug5497Workaround;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.KeyBoardUtils;
import com.seldetix.xgtools.util.KeyboardChangeListener;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.ToastUtils;
import com.seldetix.xgtools.widgets.XqImageButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/***
 * 动态详情
 */
public class DynamicDetailActivity extends BaseActivity implements KeyboardChangeListener.KeyBoardListener {

    @BindView(R.id.user_head_image)
    ImageView user_head_image;
    @BindView(R.id.type_image)
    ImageView type_image;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.dynamic_type_layout)
    View dynamic_type_layout;
    @BindView(R.id.user_commpany_title)
    TextView user_commpany_title;
    @BindView(R.id.dynamic_time)
    TextView dynamic_time;
    @BindView(R.id.dynamic_content)
    TextView dynamic_content;
    @BindView(R.id.nine_box_image)
    NineBoxImageView nine_box_image;
    @BindView(R.id.sroll_view)
    ScrollView sroll_view;
    @BindView(R.id.like_number)
    TextView like_number;
    @BindView(R.id.comment_number)
    TextView comment_number;
    @BindView(R.id.like_button)
    XqImageButton like_button;
    @BindView(R.id.share_button)
    ImageButton share_button;
    @BindView(R.id.text_dynamic_course_name)
    TextView text_dynamic_course_name;
    @BindView(R.id.comment_like_split_line)
    View comment_like_split_line;
    @BindView(R.id.like_gridview)
    GridView like_gridview;
    @BindView(R.id.comment_list_view)
    ListView comment_list_view;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.like_comment_detail_layout)
    View like_comment_detail_layout;

    @BindView(R.id.like_user_layout)
    View like_user_layout;

    @BindView(R.id.guang_fang_image)
    ImageView guang_fang_image;

    @BindView(R.id.dynamic_laud_temp)
    TextView dynamic_laud_temp;

    /**
     * Both adapters are created once in initVaiable, and fillData only swaps their item lists, so
     * initVaiable must run before any response reaches fillData.
     */
    private XqBaseAdapter<CommentVo> commentsAdapter;
    private XqBaseAdapter<UserInfoVo> likeUserAdpter;
    /**
     * Holds -1 when the intent carried no id; onCreate and onNewIntent then finish before any
     * request is made. The share and delete actions also send this value.
     */
    private Long id;//动态Id
    /**
     * Id of the comment being replied to. 0 means the next send is a top-level comment (type 1);
     * any other value makes it a reply (type 2) to that comment.
     */
    private Long replayCommentId = 0L;

    @BindView(R.id.comment_layout)
    View comment_layout;
    /**
     * Title-bar delete button, created in afterSetContentView and kept hidden until fillData finds
     * that the logged-in user wrote the post.
     */
    private ImageView right_image;

    /**
     * Opens the detail screen for the given post id, passed under the "id" extra that onCreate and
     * onNewIntent read back.
     */
    public static void startthis(Context activity, Long id) {
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields the -1 default, so the screen closes before inflating its layout
        // or sending a request.
        id = getIntent().getLongExtra("id", -1L);
        if (id.longValue() == -1L) {
            finish();
            return;
        }
        setContentView(R.layout.ac_dynamic_detail);
        xqtitle_textview.setText("动态详情");
        AndroidBug5497Workaround.assistActivity(this);
        // The adapters must exist before reqeustDetail runs, since the response handler fills
        // them.
        initVaiable();
        // Keyboard visibility changes on the scroll view are routed to onKeyboardChange, which
        // cancels reply mode when the keyboard closes.
        new KeyboardChangeListener(sroll_view).setKeyBoardListener(this);
        reqeustDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for a running instance replaces the post id and reloads; the adapters and
        // title button set up at creation are reused.
        id = intent.getLongExtra("id", -1L);
        if (id.longValue() == -1L) {
            finish();
            return;
        }
        reqeustDetail();
    }

    /***
     * 请求动态详情信息
     */
    private void reqeustDetail() {
        // The fetch runs on an IO thread and its result is delivered on the main thread, because
        // fillData touches views directly.
        XqHttpUtils.getInterface(WebApiDynamicService.class).detail(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase base) {
                        if (base.isSuccess()) {
                            // On success the data payload is parsed into a DynamicBean; fillData
                            // ignores a null result and leaves the views unchanged.
                            DynamicBean dynamicVo = Json.str2Obj(base.getData(), DynamicBean.class);
                            fillData(dynamicVo);
                        } else {
                            // On a failed response the server message is shown in a dialog whose
                            // OK button closes the screen, because there is no post to display.
                            new TipDialog(xqBaseActivity).builder(false, false, new TipDialog.OnOkClickListner() {
                                @Override
                                public void OnOkClick() {
                                    finish();
                                }
                            }).setMessage(base.getMsg()).show(null);
                        }
                    }
                });
    }

    @OnClick({R.id.send_button, R.id.comment_button})
    public void viewOnClick(View view) {
        // When preventFastClick returns false, the click is dropped.
        if (!FastClickUtils.preventFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.send_button:
                String content = et_comment.getText().toString();
                // Blank input, including whitespace only, is rejected with a toast before any
                // request is sent.
                if (StringUtils.isBlank(content)) {
                    ToastUtils.show(currentActivity, "评论/回复内容不能为空");
                    return;
                }
                //sendComment
                DynamicOpUtils.ReusltLisnter reusltLisnter = new DynamicOpUtils.ReusltLisnter() {
                    @Override
                    public void onResuslt(Object result) {
                        // On a true result the input goes back to the default hint, reply mode is
                        // cleared and the keyboard is hidden. Any other result leaves the typed
                        // text in place so it can be sent again.
                        if (result.equals(true)) {
                            et_comment.setHint("评论");
                            et_comment.setText("");
                            replayCommentId = 0L;
                            KeyBoardUtils.HideSoftKeyboard(xqBaseActivity);
                        }
                    }
                };
                // Example: after tapping another user's comment with id 42, replayCommentId is 42
                // and the text is sent as type 2 with parent 42. Otherwise it is sent as type 1
                // with parent 0.
                if (replayCommentId.longValue() == 0) {
                    DynamicOpUtils.comment(this, id, content, (short) 1, 0L, reusltLisnter);
                } else {
                    DynamicOpUtils.comment(this, id, content, (short) 2, replayCommentId, reusltLisnter);
                }
                break;
            case R.id.comment_button:
                // The comment button only focuses the input and opens the keyboard. It leaves
                // replayCommentId untouched, so a pending reply stays in effect.
                KeyBoardUtils.openSoftKeyboard(xqBaseActivity, et_comment);
                break;
        }
    }

    /***
     * 初始化变量
     */
    private void initVaiable() {
        // Each like-grid cell shows the liking user's avatar, loaded from the image host prefix
        // plus the avatar path, and a badge chosen by user type.
        likeUserAdpter = new XqBaseAdapter<UserInfoVo>(DynamicDetailActivity.this) {
            @Override
            public View getConvertView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.grid_item_like_user, parent, false);
                }
                return convertView;
            }

            @Override
            public void bindData(int position, View root, UserInfoVo itemData) {
                ImageView user_head_image = XqViewHodler.get(root, R.id.user_head_image);
                ImageView type_image = XqViewHodler.get(root, R.id.type_image);
                ImageDisplay.displayImage("http://oss.app-host.example/" + itemData.getAvatar(), user_head_image);
                JiaobiaoUtils.setVipTag(currentActivity, type_image, itemData.getUserType());
            }
        };
        like_gridview.setAdapter(likeUserAdpter);
        // Tapping a liker opens that user's profile. The listener's own id parameter shadows the
        // post id field and is not used.
        like_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastClickUtils.preventFastClick()) {
                    return;
                }
                UserInfoActivity.startthis(xqBaseActivity, likeUserAdpter.getItems().get(position).getId());
            }
        });
        // Comment rows show name, formatted time, avatar, badge and text. Tapping the avatar or
        // the name opens the commenter's profile.
        commentsAdapter = new XqBaseAdapter<CommentVo>(this) {
            @Override
            public View getConvertView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_dynamic_comment, parent, false);
                }
                return convertView;
            }

            @Override
            public void bindData(int position, View view, CommentVo itemData) {
                ImageView head_image = XqViewHodler.get(view, R.id.user_head_image);
                ImageView type_image = XqViewHodler.get(view, R.id.type_image);
                TextView mName = XqViewHodler.get(view, R.id.user_name);
                TextView mTime = XqViewHodler.get(view, R.id.comment_time);
                TextView comment_text = XqViewHodler.get(view, R.id.comment_text);
                mName.setText(itemData.getUserName());
                mTime.setText(DateUtils.getTimestampString(itemData.getCreateTime()));
                ImageDisplay.displayImage("http://oss.app-host.example/" + itemData.getUserAvatar(), head_image);
                JiaobiaoUtils.setVipTag(currentActivity, type_image, itemData.getUserType());
                // A comment with both a target user id and a non-blank target name is shown as a
                // reply: a fixed prefix, a name span that SpannableStringUtils builds from the
                // target name plus a colon and the target id, then the content. LinkMovementMethod
                // is set so click spans in the text can respond to taps.
                if (itemData.getToUserId() != null && !StringUtils.isBlank(itemData.getToUserName())) {
                    SpannableStringBuilder spb = new SpannableStringBuilder();
                    spb.append("回复 ");
                    spb.append(SpannableStringUtils.getUserNameStr(getActivity(), itemData.getToUserName() + "：", itemData.getToUserId()));
                    spb.append(itemData.getContent());
                    comment_text.setMovementMethod(LinkMovementMethod.getInstance());
                    comment_text.setText(spb);
                } else {
                    comment_text.setText(itemData.getContent());
                }
                // Listeners are set again on every bind, so a recycled row always points at the
                // author of its current comment.
                head_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserInfoActivity.startthis(xqBaseActivity, itemData.getUserId());
                    }
                });
                mName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserInfoActivity.startthis(xqBaseActivity, itemData.getUserId());
                    }
                });
            }
        };
        comment_list_view.setAdapter(commentsAdapter);
        comment_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastClickUtils.preventFastClick()) {
                    return;
                }
                // Placeholder rows flagged isMoreButton take no action.
                final CommentVo commentVo = commentsAdapter.getItems().get(position);
                if (commentVo.isMoreButton()) {
                    return;
                }
                // A logged-out user is sent to login. Tapping your own comment asks whether to
                // delete it; tapping someone else's switches the input into reply mode for that
                // comment.
                UserInfoVo userInfo = BossShangXueApp.getUserInfo();
                if (userInfo == null) {
                    UserLoginActivity.startthis(currentActivity);
                } else {
                    // The Long ids are compared with equals, so their values are compared rather
                    // than object identity.
                    if (commentVo.getUserId().equals(userInfo.getId())) {
                        ActionDialog actionDialog = new ActionDialog(currentActivity).builder();
                        actionDialog.setMessage("确定要删这条评论");
                        actionDialog.setDialogLitner(new ActionDialog.SimpleActionDialogListner() {
                            @Override
                            public void onOkClick(Dialog dialog, Object obj) {
                                // The row is not removed here. The list changes only when fillData
                                // runs again, for example after an RxDynamicChange event or a
                                // re-fetch.
                                DynamicOpUtils.dynamicCommentDelte(DynamicDetailActivity.this, commentVo.getId());
                                dialog.dismiss();
                            }
                        });
                        actionDialog.show(null);
                    } else {
                        // The text is cleared so a half-typed top-level comment is not sent as a
                        // reply. The hint names the user being replied to.
                        et_comment.setHint("回复：" + commentVo.getUserName());
                        et_comment.setText("");
                        replayCommentId = commentVo.getId();
                        KeyBoardUtils.openSoftKeyboard(xqBaseActivity, et_comment);
                    }
                }
            }
        });
    }

    /***填充动态详情信息**/
    public void fillData(final DynamicBean dynamicVo) {
        // Each call overwrites every view and the contents of both adapters, so refreshes can call
        // it again without duplicating likes or comments.
        if (dynamicVo == null) {
            return;
        }
        // The delete button is shown only when a logged-in user's id equals the author's id; a
        // logged-out user never sees it.
        UserInfoVo userInfo = BossShangXueApp.getUserInfo();
        if (userInfo != null && userInfo.getId().equals(dynamicVo.getUserId())) {
            right_image.setVisibility(View.VISIBLE);
        } else {
            right_image.setVisibility(View.GONE);
        }
        ImageDisplay.displayImage("http://oss.app-host.example/" + dynamicVo.getUserAvatar(), user_head_image);
        JiaobiaoUtils.setVipTag(currentActivity, type_image, dynamicVo.getUserType());
        user_name.setText(dynamicVo.getUserName());
        // The comparison uses Long.equals, so a null user type hides the image instead of
        // throwing. INVISIBLE keeps the image's space in the layout.
        if (Long.valueOf(196L).equals(dynamicVo.getUserType())) {
            guang_fang_image.setVisibility(View.VISIBLE);
        } else {
            guang_fang_image.setVisibility(View.INVISIBLE);
        }
        user_commpany_title.setText(dynamicVo.getUserCompany() + " " + dynamicVo.getUserTitle());
        dynamic_time.setText(DateUtils.getTimestampString(dynamicVo.getDynamicCreateTime()));
        // For a post attached to a school, the avatar opens that school's branch web page in
        // LoadUrlActivity; otherwise it opens the author's profile.
        user_head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dynamicVo.getSchoolId() == null) {
                    UserInfoActivity.startthis(xqBaseActivity, dynamicVo.getUserId());
                } else {
                    LoadUrlActivity.startthis(xqBaseActivity, "https://web.app-host.example/#/branch/" + dynamicVo.getSchoolId());
                }
            }
        });
        dynamic_content.setText(dynamicVo.getDynamicContent());
        // Each stored image path is prefixed with the image host before it goes to the nine-box
        // view. A null or empty list hides the view.
        if (dynamicVo.getDynamicImageUris() != null && !dynamicVo.getDynamicImageUris().isEmpty()) {
            nine_box_image.setVisibility(View.VISIBLE);
            List<String> imagePaths = new ArrayList<String>(0);
            for (String url : dynamicVo.getDynamicImageUris()) {
                imagePaths.add("http://oss.app-host.example/" + url);
            }
            nine_box_image.addImage(imagePaths);
        } else {
            nine_box_image.setVisibility(View.GONE);
        }
        //  如果和课程有关
        if (SendDynamicActivity.TYPE_SCH == dynamicVo.getDynamicType()
                || SendDynamicActivity.TYPE_MIC_CLASS_VIDEO == dynamicVo.getDynamicType()
                ) {
            // Only school and micro-class-video post types show the linked-course row. A tap on
            // that row passes the whole bean to DynamicOpUtils.linkTypeCLick.
            dynamic_type_layout.setVisibility(View.VISIBLE);
            text_dynamic_course_name.setText(dynamicVo.getDynamicTypeName());
            dynamic_type_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickUtils.preventFastClick()) {
                    DynamicOpUtils.linkTypeCLick(currentActivity,dynamicVo);
                   }
                }
            });
        } else {
            dynamic_type_layout.setVisibility(View.GONE);
        }
        // Sharing passes the screen's post id together with the bean currently shown.
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.startShare(currentActivity,
                        ShareType.DYNAMIC,
                        id,
                        dynamicVo);
            }
        });
        // Concatenating with an empty string turns the count into text before setText.
        like_number.setText("" + dynamicVo.getDynamicLikeCount());
        // Any like status other than 1 is drawn as liked.
        if (dynamicVo.getLikeStatus() == 1) {//没有点过赞
            like_button.setImageResource(R.mipmap.icon_like_no);
            like_number.setTextColor(Color.parseColor("#999999"));
        } else {//点过一个赞
            like_button.setImageResource(R.mipmap.icon_like_yes);
            like_number.setTextColor(Color.parseColor("#cca873"));
        }
        like_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liking is delegated with the bean's id. The icon and count here change only when
                // fillData runs again with updated data.
                DynamicOpUtils.dynamicLike(DynamicDetailActivity.this, dynamicVo.getId());
            }
        });
        // The list is cleared before the visibility choice so that a post with no likes also
        // empties the grid; the placeholder text view is shown instead.
        likeUserAdpter.getItems().clear();
        if ( dynamicVo.getLikes().size()>0) {
            like_gridview.setVisibility(View.VISIBLE);
            dynamic_laud_temp.setVisibility(View.GONE);
            likeUserAdpter.getItems().addAll(dynamicVo.getLikes());
        } else {
            like_gridview.setVisibility(View.GONE);
            dynamic_laud_temp.setVisibility(View.VISIBLE);
        }
        likeUserAdpter.notifyDataSetChanged();
        comment_number.setText("" + dynamicVo.getDynamicReplyCount());
        // The comment section and the split line below both depend on the reply count, not on the
        // size of the comment list, and the adapter is refilled in either case.
        if (dynamicVo.getDynamicReplyCount() > 0) {
            comment_layout.setVisibility(View.VISIBLE);
        } else {
            comment_layout.setVisibility(View.GONE);
        }
        commentsAdapter.getItems().clear();
        commentsAdapter.getItems().addAll(dynamicVo.getComments());
        commentsAdapter.notifyDataSetChanged();
        if (dynamicVo.getDynamicReplyCount() > 0) {
            comment_like_split_line.setVisibility(View.VISIBLE);
        } else {
            comment_like_split_line.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Closing the keyboard abandons a pending reply: the id, hint and typed text are reset so
        // the next send is a top-level comment. Top-level text is kept, since it is cleared only
        // when replayCommentId is nonzero.
        if (!isShow) {
            // replayCommentId is unboxed here, so the test compares numbers.
            if (0L != replayCommentId) {
                replayCommentId = 0L;
                et_comment.setHint("评论");
                et_comment.setText("");
            }
        }
    }

    @Override
    protected boolean enableSwipeBack() {
        super.enableSwipeBack();
        // Swipe-back is always enabled, whatever the base implementation returns.
        return true;
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Inflates the delete button into the title bar's right-hand area as a 48dp square. It
        // starts hidden and fillData sets its visibility, so fillData relies on this code having
        // run first.
        right_image = (ImageView) LayoutInflater.from(this).inflate(R.layout.title_right_image_button, xqtitle_right_layout, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewTools.dip2px(xqBaseActivity, 48), ViewTools.dip2px(xqBaseActivity, 48));
        xqtitle_right_layout.addView(right_image, layoutParams);
        right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDynamic();
            }

            private void delDynamic() {
                ActionSheet actionSheet = new ActionSheet(DynamicDetailActivity.this).builder();
                // The single sheet item deletes the post by the screen's id. The screen closes
                // only when the result equals Boolean true.
                actionSheet.addSheetItem("删除", ActionSheet.SheetItemColor.BLUE, 18, new ActionSheet.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int index) {
                        DynamicOpUtils.dynamicDel(currentActivity, id, new DynamicOpUtils.ReusltLisnter() {
                            @Override
                            public void onResuslt(Object result) {
                                if (Boolean.valueOf(true).equals(result)) {
                                    currentActivity.finish();
                                }
                            }
                        });
                    }
                });
                actionSheet.show();
            }
        });
        right_image.setVisibility(View.GONE);
    }

    private Observable<RxDynamicChange> dynamicChangeRegister;
    private Observable<RxUserInfoChangeVo> userInfoChangeObservable;

    @Override
    public void registObservable() {
        super.registObservable();
        // Both bus subscriptions deliver on the main thread. The returned Observables are kept so
        // unRegistObservable can hand the same instances back to RxBus.
        userInfoChangeObservable = RxBus.get().register(RxUserInfoChangeVo.class);
        userInfoChangeObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxUserInfoChangeVo>() {
            @Override
            public void accept(RxUserInfoChangeVo rxUserInfoChangeVo) throws Exception {
                // Any user-info change re-fetches the whole post, since the delete button's
                // visibility depends on the logged-in user.
                reqeustDetail();
            }
        });
        dynamicChangeRegister = RxBus.get().register(RxDynamicChange.class);
        dynamicChangeRegister.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxDynamicChange>() {
            @Override
            public void accept(RxDynamicChange rxDynamicChange) throws Exception {
                // Delete events and events for other post ids are ignored. A matching change is
                // drawn straight from the event's bean, with no network request.
                if (rxDynamicChange != null && !rxDynamicChange.isDelete()) {
                    if (rxDynamicChange.getDynamicBean() != null
                            && rxDynamicChange.getDynamicBean().getId().equals(id)
                            ) {
                        fillData(rxDynamicChange.getDynamicBean());
                    }
                }
            }
        });
    }

    @Override
    public void unRegistObservable() {
        // Unregisters with the same Observable instances that registObservable stored.
        super.unRegistObservable();
        RxBus.get().unregister(RxUserInfoChangeVo.class, userInfoChangeObservable);
        RxBus.get().unregister(RxDynamicChange.class, dynamicChangeRegister);
    }
}
