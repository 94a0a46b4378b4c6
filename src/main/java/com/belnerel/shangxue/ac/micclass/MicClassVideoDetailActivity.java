/*
 * Shows one micro-class: a video player with its playlist, the class details, a collect toggle,
 * sharing, and a paged list of posts about the class. Every load goes through the pull-to-refresh
 * layout. A refresh reloads the class detail when the requestMicClassInfo flag is set and then
 * loads the first page of posts; otherwise it loads only the posts. Load-more fetches the next
 * page. onCreate, onNewIntent and user-info change events each reset the shared flag, page request
 * and detail state before starting a refresh. For a logged-in user, playback progress is sent to
 * the server on pause and on destroy.
 */
package com.belnerel.shangxue.ac.micclass;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.ac.dynamic.SendDynamicActivity;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.adpater.DynamicAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiDynamicService;
import com.belnerel.shangxue.http.webapi.WebApiMicClassService;
import com.belnerel.shangxue.rxvo.RxUserInfoChangeVo;
import com.belnerel.shangxue.share.ShareType;
import com.belnerel.shangxue.share.ShareUtils;
import com.belnerel.shangxue.utils.JiaobiaoUtils;
import com.belnerel.shangxue.vo.DynamicBean;
import com.belnerel.shangxue.vo.MicClasssDetailVo;
import com.belnerel.shangxue.vo.ReqPageVo;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.belnerel.shangxue.vo.VideoVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.video.VPView;
import com.tencent.video.VideoAdapter;
import com.tencent.video.VideoBean;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.ToastUtils;
import com.seldetix.xgtools.widgets.NoScrollListView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class MicClassVideoDetailActivity extends BaseActivity {


    @BindView(R.id.teacher_name_des)
    TextView teacher_name_des;

    @BindView(R.id.tag_name_view_count)
    TextView tag_name_view_count;

    @BindView(R.id.vp_view)
    VPView vp_view;

    @BindView(R.id.video_number_text)
    TextView video_number_text;


    @BindView(R.id.id_expand_text)
    TextView id_expand_text;

    @BindView(R.id.id_expand_layout)
    LinearLayout id_expand_layout;


    @BindView(R.id.user_type_image)
    ImageView user_type_image;


    @BindView(R.id.send_user_image)
    ImageView send_user_image;


    @BindView(R.id.video_name)
    TextView video_name;

    @BindView(R.id.free_video_collection)
    ImageView free_video_collection;


    //看视频 动态列表
    @BindView(R.id.recycl_list)
    RecyclerView recycl_list;

    @BindView(R.id.dynamic_hader_title_text_view)
    TextView dynamic_hader_title_text_view;

    @BindView(R.id.dynamic_count)
    TextView dynamic_count;


    //所有的录播课 视频
    @BindView(R.id.list_item)
    NoScrollListView list_item;


    //刷新加载更多
    @BindView(R.id.smart_refresh_view)
    SmartRefreshLayout smart_refresh_view;
    /**
     * Adapter for the posts list. requestListData clears and appends to its item list, which can
     * also hold placeholder rows for the no-data and no-more-data cases.
     */
    private DynamicAdapter rcAdapter;
    /**
     * Paging state for the posts list. A fresh one is created before every full reload, onRefresh
     * sets page 1, onLoadMore advances it, and a failed load-more steps it back.
     */
    private ReqPageVo reqPageVo;//视频动态列表的数据参数

    /**
     * Taken from the player view in fillData, so it is null until the first detail arrives; the
     * player and the playlist share this one adapter.
     */
    private VideoAdapter videoAdapter;

    /**
     * Parsed from the intent extra; onCreate keeps only values other than 0 and -1.
     */
    private Long micClassId;//当前微课 ID

    /**
     * Null until a detail request succeeds; the post and collect click handlers check for that.
     */
    private MicClasssDetailVo micClasssDetailVo;//当前详情

    private Observable<RxUserInfoChangeVo> userInfoChangeObservable;

    /**
     * When true, the next refresh fetches the class detail before the posts. The detail success
     * path sets it false, so later pull-to-refresh gestures reload only the posts.
     */
    private boolean requestMicClassInfo = true;//是否需要刷新微课详情


    @BindView(R.id.id_more_layout)
    View id_more_layout;

    //跳转到微课详情
    public static void startThis(Context context, Long micClassId) {
        Intent intent = new Intent(context, MicClassVideoDetailActivity.class);
        // The id travels as a string. A null id becomes the text null, which Long.valueOf cannot
        // parse, so onCreate closes the screen.
        intent.putExtra("id", "" + micClassId);//微课ID
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String extrMicClassId = getIntent().getStringExtra("id");
        // A missing, blank, unparsable, 0 or -1 id ends the screen before the layout is set. For
        // example, "abc" throws in Long.valueOf and "0" fails the check; both reach finish.
        if (StringUtils.isBlank(extrMicClassId)) {
            finish();
            return;
        } else {
            try {
                micClassId = Long.valueOf(extrMicClassId);
                if (micClassId == null || micClassId == -1 || micClassId == 0) {
                    finish();
                    return;
                }
            } catch (Exception e) {
                finish();
                return;
            }
        }

        setContentView(R.layout.ac_mic_class_vedio_detail);


        // initView installs the refresh listener, which must exist before autoRefresh below
        // triggers it.
        initView();

        requestMicClassInfo = true;

        // The refresh listener reads reqPageVo, so it is created before the refresh starts.
        reqPageVo = new ReqPageVo();

        smart_refresh_view.autoRefresh();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing or unparsable extra becomes -1 here instead of throwing.
        long id = NumberUtils.toLong(intent.getStringExtra("id"), -1);
        // With the same class, e.g. current 42 and extra "42", only the posts reload and fillData
        // is not called again. A different id reloads the detail, which rebuilds the playlist.
        if (micClassId.longValue() == id) {
            requestMicClassInfo = false;
        } else {
            requestMicClassInfo = true;
            micClassId = id;
        }


        reqPageVo = new ReqPageVo();

        smart_refresh_view.autoRefresh();

    }

    /**
     * Fetches the class detail on an io thread and handles the reply on the main thread. On
     * success it fills the screen, clears the flag and chains the first page of posts, so the
     * refresh indicator is closed when that list request finishes. On a failed response the
     * refresh is ended here and the server message is shown.
     */
    private void requestMicClassDetail() {
        XqHttpUtils.getInterface(WebApiMicClassService.class).detailVideo(micClassId)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase netRetBase) {
                        if (netRetBase.isSuccess()) {
                            MicClasssDetailVo detailVo = Json.str2Obj(netRetBase.getData(), MicClasssDetailVo.class);
                            // A detail that does not parse is skipped, but the flag is still
                            // cleared and the posts are still requested.
                            if (detailVo != null) {
                                fillData(detailVo);
                            }
                            requestMicClassInfo = false;
                            requestListData(true);

                        } else {
                            smart_refresh_view.finishRefresh();
                            ToastUtils.show(xqBaseActivity, netRetBase.getMsg());
                        }

                    }


                    @Override
                    public void onNetReqStart(Disposable d) {

                    }

                    @Override
                    public void onNetReqFinshed(boolean hasError, Throwable e, RespBase xgRetBase) {
                    }
                });
    }

    /**
     * Stores the detail, rebuilds the shared playlist from its videos, fills the texts and the
     * collect icon, starts a video, and shows the logged-in user's avatar. It runs on each
     * successful detail response, so every time it resets the playlist and re-binds the list
     * adapter and click listener.
     */
    private void fillData(MicClasssDetailVo detailVo) {
        micClasssDetailVo = detailVo;
        videoAdapter = vp_view.getVideoAdapter();
        List<VideoVo> videoVos = detailVo.getVideos();
        List<VideoBean> videoBeans = new ArrayList<>();
        // Each server video becomes one VideoBean carrying its id, name, high-quality URL, length
        // and cover.
        for (VideoVo tmpVo : videoVos) {
            VideoBean videoBean = new VideoBean();
            videoBean.setVideoId(tmpVo.getId());
            videoBean.setVideoName(tmpVo.getVideoName());
            videoBean.setPlayUrl(tmpVo.getVideoHighUrl());
            videoBean.setVideoLength(tmpVo.getVideoLength());
            videoBean.setVideoCover(tmpVo.getVideoCover());
            videoBeans.add(videoBean);
        }
        // The adapter's own list is replaced in place, so the player and the playlist see the same
        // items.
        videoAdapter.getItems().clear();
        videoAdapter.getItems().addAll(videoBeans);
        videoAdapter.notifyDataSetChanged();

        video_name.setText(detailVo.getClassTitle());

        teacher_name_des.setText(detailVo.getTeacherName() + "    " + detailVo.getTeacherDes());

        // Counts above 10000 are shown divided by 10000 with a unit suffix; 10000 itself and
        // anything below is shown as is.
        if (detailVo.getViewCount() > 10000) {
            tag_name_view_count.setText((detailVo.getViewCount() / 10000) + "万 播放");
        } else {
            tag_name_view_count.setText(detailVo.getViewCount() + " 播放");
        }

        //当前课程的状态
        if (1 == detailVo.getSeeStatus()) {
            // seeStatus 1 passes true for both flags, 2 passes true then false, and any other
            // value passes false for both. Every case also passes the prompt text and the login
            // screen class.
            videoAdapter.setMoreButton(id_more_layout, true, detailVo.getPromptMsg(), true, UserLoginActivity.class);
        } else if (2 == detailVo.getSeeStatus()) {
            videoAdapter.setMoreButton(id_more_layout, true, detailVo.getPromptMsg(), false, UserLoginActivity.class);
        } else {
            videoAdapter.setMoreButton(id_more_layout, false, detailVo.getPromptMsg(), false, UserLoginActivity.class);
        }


        list_item.setAdapter(videoAdapter);

        videoAdapter.restExpandFunction(id_expand_layout, id_expand_text, 3);


        // Tapping a playlist row plays that row's video from the start.
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vp_view.playVideo(videoAdapter.getItems().get(position).getVideoId(), 0);

            }
        });

        if (detailVo.isCollectStatus()) {
            free_video_collection.setImageResource(R.mipmap.icon_micclass_collection_yes);
        } else {
            free_video_collection.setImageResource(R.mipmap.icon_micclass_collection_no);
        }
        //视频数量
        if (videoAdapter.getItems().size() > 0) {
            // With lastVideoId above 0 and that id in the playlist, playback resumes at
            // playLength. If the id is missing from the list or not positive, the first video
            // plays from 0; e.g. lastVideoId 7 not in the list falls back to the first video. An
            // empty playlist plays nothing and clears the count text.
            video_number_text.setText("（" + videoAdapter.getItems().size() + "节）");

            //看到哪儿了视频ID
            if (detailVo.getLastVideoId() > 0) {
                VideoBean videoBean = videoAdapter.getVideoItemForId(detailVo.getLastVideoId());
                if (videoBean != null) {
                    vp_view.playVideo(videoBean.getVideoId(), detailVo.getPlayLength());
                } else {
                    vp_view.playVideo(videoAdapter.getItems().get(0).getVideoId(), 0);
                }


            } else {
                vp_view.playVideo(videoAdapter.getItems().get(0).getVideoId(), 0);
            }

        } else {
            video_number_text.setText("");
        }

        // Logged out: default avatar and hidden badge. Logged in: the avatar is loaded from a
        // fixed host prefix plus the user's avatar path, and a badge is set from the user type.
        UserInfoVo loginUser = BossShangXueApp.getUserInfo();
        if (loginUser == null) {
            send_user_image.setImageResource(R.mipmap.icon_boss_defualt_header);
            user_type_image.setVisibility(View.GONE);
        } else {
            user_type_image.setVisibility(View.VISIBLE);
            ImageDisplay.displayImage("http://oss.media-host.example/" + loginUser.getAvatar(), send_user_image);
            JiaobiaoUtils.setVipTag(currentActivity, user_type_image, loginUser.getUserType());
        }
    }


    @OnClick({R.id.send_user_image, R.id.send_dynamic_text_view, R.id.free_video_collection, R.id.free_video_share})
    public void viewOnClick(View view) {
        // The current user is read on each click. Posting and the avatar send a logged-out user to
        // the login screen.
        UserInfoVo loginUser = BossShangXueApp.getUserInfo();
        switch (view.getId()) {
            case R.id.free_video_collection:
                dealCollectionClick(loginUser);
                break;
            case R.id.free_video_share:
                ShareUtils.startShare(currentActivity, ShareType.VIDEO, micClassId, micClasssDetailVo);
                break;
            case R.id.send_dynamic_text_view:
                if (loginUser == null) {
                    UserLoginActivity.startthis(currentActivity);
                } else {
                    // Posting needs the loaded detail for its id and title; without it the user is
                    // asked to refresh the page.
                    if (micClasssDetailVo != null) {
                        SendDynamicActivity.startthis(currentActivity, SendDynamicActivity.TYPE_MIC_CLASS_VIDEO, micClasssDetailVo.getId(), micClasssDetailVo.getClassTitle());
                    } else {
                        ToastUtils.show(currentActivity, "请刷新页面");
                    }
                }
                break;
            case R.id.send_user_image:
                if (loginUser == null) {
                    UserLoginActivity.startthis(currentActivity);
                } else {
                    UserInfoActivity.startthis(currentActivity, loginUser.getId());
                }
                break;

        }
    }

    /**
     * Toggles the collect state from the cached detail: if collected, it sends a removal request,
     * otherwise an add request. The local flag and icon change only on a success response, so a
     * failure leaves both as they were and shows the server message.
     */
    private void dealCollectionClick(UserInfoVo loginUser) {
        if (loginUser == null) {
            UserLoginActivity.startthis(currentActivity);
        } else {
            if (micClasssDetailVo == null) {
                return;
            }
            //取消收藏
            if (micClasssDetailVo.isCollectStatus()) {
                // The removal call takes a JSON array of ids; here it holds only this class's id.
                List<Long> ids = new ArrayList<>(0);
                ids.add(micClasssDetailVo.getId());
                XqHttpUtils.getInterface(WebApiMicClassService.class).delcollect(Json.obj2Str(ids))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase netRetBase) {
                        if (netRetBase.isSuccess()) {
                            micClasssDetailVo.setCollectStatus(false);
                            free_video_collection.setImageResource(R.mipmap.icon_micclass_collection_no);
                        } else {
                            ToastUtils.show(currentActivity, netRetBase.getMsg());
                        }
                    }
                });

            } else {
                //收藏
                XqHttpUtils.getInterface(WebApiMicClassService.class).collect(micClasssDetailVo.getId())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase netRetBase) {
                        if (netRetBase.isSuccess()) {
                            micClasssDetailVo.setCollectStatus(true);
                            free_video_collection.setImageResource(R.mipmap.icon_micclass_collection_yes);
                        } else {
                            ToastUtils.show(currentActivity, netRetBase.getMsg());
                        }
                    }
                });

            }


        }
    }


    /**
     * Sets up the posts list and the refresh listener that drives all loading; it must run before
     * any autoRefresh call.
     */
    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(currentActivity);
        recycl_list.setLayoutManager(manager);
        rcAdapter = new DynamicAdapter(currentActivity,false);
        recycl_list.setAdapter(rcAdapter);

        smart_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; requestListData steps it back if the
                // request fails.
                reqPageVo.setPageNo(reqPageVo.getPageNo() + 1);
                requestListData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every refresh restarts at page 1, whether or not the detail is fetched again.
                reqPageVo.setPageNo(1);
                if (requestMicClassInfo) {
                    requestMicClassDetail();
                } else {
                    requestListData(true);
                }
            }
        });
        dynamic_hader_title_text_view.setText("微课动态");
    }


    /**
     * Loads one page of posts for this class and handles the reply on the main thread. When
     * appendTop is true the list is replaced (refresh); when false the page is appended
     * (load-more).
     */
    private void requestListData(boolean appendTop) {
        XqHttpUtils.getInterface(WebApiDynamicService.class)
                .list(SendDynamicActivity.TYPE_MIC_CLASS_VIDEO, micClassId, null, null, null, reqPageVo.getPageNo(), reqPageVo.getPageSize())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(currentActivity) {
            @Override
            public void onNetReqResult(RespBase netRetBase) {
                if (netRetBase.isSuccess()) {
                    List<DynamicBean> dynamicBeans = Json.str2List(netRetBase.getData(), DynamicBean.class);
                    if (appendTop) {
                        rcAdapter.getmItems().clear();
                        // An empty first page gets a single no-data placeholder row instead of an
                        // empty list.
                        if (dynamicBeans.isEmpty()) {
                            DynamicBean emptyDynamic = new DynamicBean();
                            emptyDynamic.setViewType(DynamicBean.view_type_datamic_nodata);
                            dynamicBeans.add(emptyDynamic);
                        }
                    }
                    rcAdapter.getmItems().addAll(dynamicBeans);

                    rcAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(currentActivity, netRetBase.getMsg());
                }
            }

            @Override
            public void onNetReqStart(Disposable d) {

            }

            @Override
            public void onNetReqFinshed(boolean hasError, Throwable e, RespBase xgRetBase) {
                // The refresh or load-more indicator is closed on every finish, success or not.
                if (appendTop) {
                    smart_refresh_view.finishRefresh();
                } else {
                    smart_refresh_view.finishLoadMore();
                }

                // Load-more stays enabled while the server total exceeds the adapter's item count.
                // For example, a total of 25 with 10 items shown keeps it on, while a total of 8
                // with 8 shown adds a no-more-data row and turns it off. A total of 0 adds no
                // extra row, leaving only the no-data placeholder.
                if (!hasError && xgRetBase.isSuccess()) {
                    dynamic_count.setText("（" + xgRetBase.getCount() + "条）");
                    if (xgRetBase.getCount() > rcAdapter.getItemCount()) {
                        smart_refresh_view.setEnableLoadMore(true);
                    } else {
                        if (xgRetBase.getCount() > 0) {
                            DynamicBean nullDynamic = new DynamicBean();
                            nullDynamic.setViewType(DynamicBean.view_type_datamic_no_more_data);
                            rcAdapter.getmItems().add(nullDynamic);
                            rcAdapter.notifyDataSetChanged();
                        }

                        smart_refresh_view.setEnableLoadMore(false);
                    }
                } else {
                    // A failed load-more undoes the page increment, so the next attempt asks for
                    // the same page; e.g. if page 3 fails, the page goes back to 2.
                    if (!appendTop) {
                        reqPageVo.setPageNo(reqPageVo.getPageNo() - 1);
                    }

                }

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape are passed on to the player; any other orientation value
        // changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            vp_view.changedScreenOrition(false, this);
        }       //是竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            vp_view.changedScreenOrition(true, this);
        }   //横屏

    }


    @Override
    protected void onPause() {


        // Saves progress on every pause, but only when logged in and a video is current. Nothing
        // is done with the result, nor with a failure.
        if (vp_view.currentVideoBean() != null && BossShangXueApp.getUserInfo() != null) {
            //记录用户的播放记录
            XqHttpUtils.getInterface(WebApiMicClassService.class).addPlayerRecord(vp_view.currentVideoBean().getVideoId(), vp_view.currentProgrees(), micClassId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
                @Override
                public void onNetReqResult(RespBase respBase) {
                }
            });
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A bad id closed the screen in onCreate, before any view was bound.
        if (vp_view == null) {
            super.onDestroy();
            return;
        }

        // The player view is fetched first and destroyed only after the record request has been
        // built, so the progress is read while the player still exists.
        TXCloudVideoView videoView = vp_view.getVideoView();

        if (vp_view.currentVideoBean() != null && BossShangXueApp.getUserInfo() != null) {
            //记录用户的播放记录
            XqHttpUtils.getInterface(WebApiMicClassService.class).addPlayerRecord(vp_view.currentVideoBean().getVideoId(), vp_view.currentProgrees(), micClassId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
                @Override
                public void onNetReqResult(RespBase respBase) {
                }
            });
        }


        if (videoView != null) {
            videoView.onDestroy();
        }
        super.onDestroy();
    }

    //全屏时返回键先退出全屏
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: in fullscreen it only leaves fullscreen, else it goes back once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vp_view.isFullScreen()) {
                vp_view.vpBack();
                return true;
            } else {
                onBackPressed();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void registObservable() {
        super.registObservable();
        // Each user info change event resets paging and sets the flag, so the refresh reloads the
        // detail, the posts, the collect state and the avatar area.
        userInfoChangeObservable = RxBus.get().register(RxUserInfoChangeVo.class);
        userInfoChangeObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxUserInfoChangeVo>() {
            @Override
            public void accept(RxUserInfoChangeVo userInfoChangeVo) throws Exception {
                reqPageVo = new ReqPageVo();
                requestMicClassInfo = true;
                smart_refresh_view.autoRefresh();


            }
        });


    }

    @Override
    public void unRegistObservable() {
        super.unRegistObservable();
        // Unregisters the same observable that was stored at registration.
        RxBus.get().unregister(RxUserInfoChangeVo.class, userInfoChangeObservable);
    }

    @Override
    protected boolean showTitleBar() {
        // The base result is ignored; this screen always hides the title bar.
        super.showTitleBar();
        return false;
    }

    @Override
    protected boolean lightStatusBar() {
        // The base result is ignored; the light status bar style is always off here.
        super.lightStatusBar();
        return false;
    }

    @Override
    protected boolean enableSwipeBack() {
        // The base result is ignored; swipe-back is always enabled here.
        super.enableSwipeBack();
        return true;
    }
}
