/*
 * Shows a course's seat map so the logged-in user can pick, take or give up a seat, and see who
 * sits in an occupied one. onCreate checks the course id and user, then installs the SeatTable
 * checker and loads the seat configuration. reqeustSeatConfig rebuilds the shared seatInfos map
 * and disableSeatInfos list, which the checker's seatClick and type callbacks read. Taps move the
 * single checkInfo selection, and setSeatInfo refreshes the bottom panel from checkInfo and
 * selfSeatInfo. A successful choose or cancel request runs reqeustSeatConfig again, so the map,
 * own seat and panel all come from the server's latest state.
 */
package com.belnerel.shangxue.ac.sch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.belnerel.shangxue.pop.SchSeatConfigInfoVo;
import com.belnerel.shangxue.utils.JiaobiaoUtils;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.qfdqc.views.seattable.SeatInfo;
import com.qfdqc.views.seattable.SeatTable;
import com.qfdqc.views.seattable.TipInfo;
import com.seldetix.xgtools.dialog.ActionDialog;
import com.seldetix.xgtools.dialog.TipDialog;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.ToastUtils;
import com.seldetix.xgtools.widgets.XqButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SelectSeatActivity extends BaseActivity {

    /**
     * Puts the course id under the "ID" extra, which onCreate reads back with getLongExtra.
     */
    public static void startThis(Context context, Long id) {

        Intent intent = new Intent(context, SelectSeatActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    @BindView(R.id.user_real_avatar) ImageView user_real_avatar;

    @BindView(R.id.seat_table) SeatTable seat_table;
    @BindView(R.id.seat_table_layout) View seat_table_layout;
    @BindView(R.id.top_hidden_layout) View top_hidden_layout;
    @BindView(R.id.bottom_hidden_layout) View bottom_hidden_layout;
    @BindView(R.id.all_container_layout) View all_container_layout;

    @BindView(R.id.btn_next_step) XqButton btn_next_step;
    @BindView(R.id.my_seat_info) TextView my_seat_info;
    @BindView(R.id.my_seat_info_tip) TextView my_seat_info_tip;

    @BindView(R.id.seat_info) TextView seat_info;

    @BindView(R.id.user_info_layout) View user_info_layout;
    @BindView(R.id.image_header) ImageView image_header;
    @BindView(R.id.is_auth_iv) ImageView is_auth_iv;
    @BindView(R.id.text_name) TextView text_name;
    @BindView(R.id.text_job) TextView text_job;


    private Long id;


    /**
     * Height of the seat table area saved just before the surrounding panels are hidden, so
     * showing them again can restore it.
     */
    private int hiddenHeight = 0;
    /**
     * Every known seat keyed by SeatTable.getUniqueId(row, col): configured seats, server seat
     * records and blank seats created when tapped. type() looks up each seat's drawing code here.
     */
    private SparseArray<SeatInfo> seatInfos = new SparseArray<>(0);

    /**
     * Seats from the course seat configuration. seatClick ignores taps on any of them, whatever
     * their config type.
     */
    private List<SeatInfo> disableSeatInfos = new ArrayList<>(0);
    /**
     * The one seat the user has tapped, or null; its checked flag is kept in step with this field.
     */
    private SeatInfo checkInfo = null;
    /**
     * The seat the server records for the logged-in user, or null if they have none. It decides
     * whether the main button chooses or cancels.
     */
    private SeatInfo selfSeatInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_seat);

        // Uses -1 as the "no id" marker, so a missing extra and a missing logged-in user both
        // close the screen before any request is made.
        id = getIntent().getLongExtra("ID", -1);
        userInfo = BossShangXueApp.getUserInfo();

        if (id == -1 || userInfo == null) {
            finish();
            return;
        }

        ImageDisplay.displayImage("http://oss.cdn.example/" + userInfo.getAvatar(), user_real_avatar);

        // The checker is installed before the request starts, so the table can draw from seatInfos
        // when the response arrives.
        initSeatTable();
        reqeustSeatConfig();

    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();

        xqtitle_textview.setText("在线选座");

        LinearLayout right_img_layout = new LinearLayout(xqBaseActivity);
        LinearLayout.LayoutParams big = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        right_img_layout.setLayoutParams(big);
        right_img_layout.setHorizontalGravity(Gravity.NO_GRAVITY);
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(ViewTools.dip2px(xqBaseActivity, 48), ViewTools.dip2px(xqBaseActivity, 48));

        // The toggle button is 48dp square with 14dp padding on each side, which leaves a 20dp
        // icon.
        int padding = ViewTools.dip2px(xqBaseActivity, 14);
        final ImageButton toggleBtn = new ImageButton(this);
        toggleBtn.setBackgroundResource(R.drawable.image_button_selector);
        toggleBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        toggleBtn.setImageResource(R.mipmap.seat_hidden_ohter);
        toggleBtn.setPadding(padding, padding, padding, padding);
        right_img_layout.addView(toggleBtn, margin);
        xqtitle_right_layout.addView(right_img_layout);

        toggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (top_hidden_layout.getVisibility() == View.VISIBLE) {
                    toggleBtn.setImageResource(R.mipmap.seat_show_other);
                    // Records the current height before collapsing, so the else branch can restore
                    // it when the panels come back.
                    hiddenHeight = seat_table_layout.getHeight();
                    bottom_hidden_layout.setVisibility(View.GONE);
                    top_hidden_layout.setVisibility(View.GONE);
                    ViewGroup.LayoutParams lp = seat_table_layout.getLayoutParams();
                    // With both panels gone, the seat table takes the whole container height.
                    lp.height = all_container_layout.getHeight();
                    seat_table_layout.setLayoutParams(lp);
                } else {
                    toggleBtn.setImageResource(R.mipmap.seat_hidden_ohter);
                    bottom_hidden_layout.setVisibility(View.VISIBLE);
                    top_hidden_layout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = seat_table_layout.getLayoutParams();
                    lp.height = hiddenHeight;
                    seat_table_layout.setLayoutParams(lp);
                }

            }
        });


        // Posted so it runs after the first layout pass, when the container and both panels report
        // real heights. For example, a 1200 px container with panels of 200 and 300 px, and 36dp
        // coming to 108 px, gives the table 592 px.
        all_container_layout.post(new Runnable() {
            @Override
            public void run() {
                int allH = all_container_layout.getHeight();
                int top = top_hidden_layout.getHeight();
                int bottom = bottom_hidden_layout.getHeight();

                ViewGroup.LayoutParams lp = seat_table_layout.getLayoutParams();
                lp.height = allH - top - bottom - ViewTools.dip2px(currentActivity, 36);
                seat_table_layout.setLayoutParams(lp);

            }
        });
    }


    @Override
    protected boolean enableSwipeBack() {

        // The parent's result is ignored; swipe-back is always on for this screen.
        super.enableSwipeBack();

        return true;
    }

    /**
     * Logged-in user from the app. type() and the seat-record loop compare seat user ids against
     * its id.
     */
    private UserInfoVo userInfo;

    /**
     * Loads the course seat layout and records, and rebuilds all seat state from them. It is
     * called at start and again after each successful choose or cancel.
     */
    private void reqeustSeatConfig() {
        XqHttpUtils.getInterface(WebApiSchService.class).seatRecord(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {

                            final SchSeatConfigInfoVo seatConfigInfoVo = Json.str2Obj(respBase.getData(), SchSeatConfigInfoVo.class);

                            // The list is cleared first so a reload does not add the previous
                            // configuration twice.
                            disableSeatInfos.clear();
                            List<SeatInfo> disableInfos = Json.str2List(seatConfigInfoVo.getBusinessCourseSeatConfig(), SeatInfo.class);
                            if (disableInfos != null && !disableInfos.isEmpty()) {
                                for (SeatInfo info : disableInfos) {

                                    // Configured seats start unchecked, unoccupied and with user
                                    // id -1. type() then reads only the flags set in the switch
                                    // below.
                                    info.setChecked(false);
                                    info.setUsed(false);
                                    info.setUserId(-1l);

                                    // Type 0 marks a seat as not available, which type() returns
                                    // as -1. Type 2 marks the grey area (10). Any other type marks
                                    // a seat that cannot be selected (9).
                                    switch (info.getType()) {
                                        case 0:
                                            info.setAviable(false);
                                            info.setNotAllowSelect(false);
                                            break;
                                        case 2:
                                            info.setAviable(true);
                                            info.setNotAllowSelect(false);
                                            info.setGreyArea(true);
                                            break;
                                        default:
                                            info.setAviable(true);
                                            info.setNotAllowSelect(true);
                                            break;
                                    }


                                }
                                disableSeatInfos.addAll(disableInfos);
                            }
                            if (StringUtils.isNotBlank(seatConfigInfoVo.getBusinessCourseSeatTipInfo())) {
                                List<TipInfo> tipInfos = Json.str2List(seatConfigInfoVo.getBusinessCourseSeatTipInfo(), TipInfo.class);
                                if (tipInfos != null && !tipInfos.isEmpty()) {
                                    seat_table.addTipInfos(tipInfos);
                                }
                            }

                            // Seat records and the own seat are about to be rebuilt, so the
                            // occupant panel and own-seat text are reset first.
                            user_info_layout.setVisibility(View.GONE);
                            seat_table.setData(seatConfigInfoVo.getBusinessCourseSeatRows(), seatConfigInfoVo.getBusinessCourseSeatCols());
                            setSelfSeatInfo(null);

                            // Configured seats go into the map first. A seat record at the same
                            // row and column replaces its entry.
                            seatInfos.clear();
                            for (SeatInfo dis : disableSeatInfos) {
                                seatInfos.put(SeatTable.getUniqueId(dis.getRow(), dis.getCol()), dis);
                            }
                            for (SeatInfo seatInfo : seatConfigInfoVo.getSeatRecords()) {
                                // The record whose user id matches the logged-in user becomes the
                                // own seat. This switches the button to its cancel state.
                                if (seatInfo.getUserId().equals(userInfo.getId())) {
                                    setSelfSeatInfo(seatInfo);

                                }

                                seatInfos.put(SeatTable.getUniqueId(seatInfo.getRow(), seatInfo.getCol()), seatInfo);
                            }

                            // Forces a redraw so type() is asked again against the new map.
                            seat_table.invalidate();

                            resetUserInfoLayout(null);

                        } else {
                            ToastUtils.show(currentActivity, respBase.getMsg());
                        }
                    }
                });
    }

    private void initSeatTable() {
        // seatClick keeps the single selection in step with seatInfos. type() turns each cell's
        // state into the integer code SeatTable draws from.
        seat_table.setSeatChecker(new SeatTable.SeatChecker() {

            @Override
            public void seatClick(int row, int column) {

                // Any configured seat swallows the tap: nothing is selected and the panel does not
                // change.
                if (disableSeatInfos != null && !disableSeatInfos.isEmpty()) {
                    for (SeatInfo disInfo : disableSeatInfos) {
                        if (SeatTable.getUniqueId(row, column) == SeatTable.getUniqueId(disInfo.getRow(), disInfo.getCol())) {
                            return;
                        }
                    }
                }

                // Tapping the seat that is already selected clears the selection.
                if (checkInfo != null && SeatTable.getUniqueId(row, column) == SeatTable.getUniqueId(checkInfo.getRow(), checkInfo.getCol())) {
                    checkInfo.setChecked(false);
                    checkInfo = null;

                    setSeatInfo();
                    return;
                }
                if (checkInfo != null) {
                    // The old selection is unchecked before moving, so at most one seat has its
                    // checked flag set.
                    checkInfo.setChecked(false);
                }
                SeatInfo seatInfo = seatInfos.get(SeatTable.getUniqueId(row, column));
                if (seatInfo != null) {

                    checkInfo = seatInfo;
                } else {
                    // An empty cell gets a new unoccupied SeatInfo, and it is stored in the map so
                    // type() sees its checked state and the next tap finds the same object.
                    checkInfo = new SeatInfo();
                    checkInfo.setRow(row);
                    checkInfo.setCol(column);
                    checkInfo.setUsed(false);
                    seatInfos.put(SeatTable.getUniqueId(row, column), checkInfo);
                }

                checkInfo.setChecked(true);

                setSeatInfo();
            }

            @Override
            public int type(int row, int column) {
                // The checks run in order. Not available (-1) beats not selectable (9), which
                // beats grey area (10). After these, an unoccupied seat gives 8 if checked and 1
                // if not. An occupied seat gives 7 or 6 when it is the user's own, 3 or 2 when it
                // is someone else's, and -1 when there is no user. A cell with no entry is drawn
                // as 1.
                SeatInfo seatInfo = seatInfos.get(SeatTable.getUniqueId(row, column));

                if (seatInfo != null) {

                    if (!seatInfo.isAviable()) {
                        return -1;
                    }

                    if (seatInfo.isNotAllowSelect()) {

                        return 9;
                    }
                    if (seatInfo.isGreyArea()) {
                        //灰色通道区域
                        return 10;
                    }


                    if (!seatInfo.isUsed()) {

                        if (seatInfo.isChecked()) {
                            return 8;
                        }

                        return 1;
                    } else {
                        if (userInfo == null) {
                            return -1;
                        } else if (seatInfo.getUserId().equals(userInfo.getId())) {
                            if (seatInfo.isChecked()) {
                                return 7;
                            } else {
                                return 6;
                            }
                        } else {
                            if (seatInfo.isChecked()) {
                                return 3;
                            } else {
                                return 2;
                            }
                        }
                    }

                }

                return 1;
            }
        });


    }

    /**
     * Null puts the panel and button into the "choose a seat" state with the button disabled. A
     * seat turns the button into "cancel current seat". Rows and columns are stored from 0 and
     * shown from 1, so row 0, col 4 reads "1排5座".
     */
    private void setSelfSeatInfo(SeatInfo info) {
        if (info == null) {
            selfSeatInfo = null;
            btn_next_step.setEnabled(false);
            btn_next_step.setText("确定座位");
            my_seat_info.setText("请选座");
            my_seat_info_tip.setText("当前选中座位：");
            seat_info.setText("");
        } else {
            selfSeatInfo = info;
            btn_next_step.setText("取消当前座位");
            btn_next_step.setEnabled(true);
            my_seat_info_tip.setText("我的座位：");
            String seatStr = (selfSeatInfo.getRow() + 1) + "排" + (selfSeatInfo.getCol() + 1) + "座";
            my_seat_info.setText(seatStr);
        }
    }


    /**
     * Refreshes the panel and button from the current selection and own seat. When the user
     * already has a seat the button stays enabled, because it then cancels; otherwise it is
     * enabled only for a free selected seat.
     */
    private void setSeatInfo() {

        if (checkInfo == null) {
            if (selfSeatInfo == null) {
                btn_next_step.setEnabled(false);
                my_seat_info.setText("请选座");
            } else {
                btn_next_step.setEnabled(true);
            }
            seat_info.setText("");
            resetUserInfoLayout(null);
        } else {

            String seatStr = (checkInfo.getRow() + 1) + "排" + (checkInfo.getCol() + 1) + "座";

            // The "my seat" line shows the selection only while the user has no seat. With a seat
            // it keeps showing the own seat set by setSelfSeatInfo.
            if (selfSeatInfo == null) {

                if (checkInfo.isUsed()) {
                    my_seat_info.setText("请选座");
                } else {
                    my_seat_info.setText(seatStr);
                }
            }
            seat_info.setText(seatStr);

            if (checkInfo.isUsed()) {
                if (selfSeatInfo == null) {

                    btn_next_step.setEnabled(false);
                } else {
                    btn_next_step.setEnabled(true);
                }

                // An occupied selection shows the occupant panel right away, with the placeholders
                // from the last reset, until reqeustUserInfo fills it.
                user_info_layout.setVisibility(View.VISIBLE);
                reqeustUserInfo(checkInfo.getUserId());
            } else {
                btn_next_step.setEnabled(true);
                resetUserInfoLayout(null);
            }


        }
    }

    /**
     * Null hides the panel and resets placeholders. A user fills the avatar, the tag from their
     * user type, the name, and the company and title joined by a space.
     */
    private void resetUserInfoLayout(UserInfoVo userInfoVo) {


        if (userInfoVo == null) {
            user_info_layout.setVisibility(View.GONE);

            image_header.setImageResource(R.mipmap.icon_boss_defualt_header);
            text_name.setText("----");
            text_job.setText("----");

        } else {
            user_info_layout.setVisibility(View.VISIBLE);
            ImageDisplay.displayImage("http://oss.cdn.example/" + userInfoVo.getAvatar(), image_header);
            JiaobiaoUtils.setVipTag(currentActivity, is_auth_iv, userInfoVo.getUserType());

            text_name.setText(userInfoVo.getName());
            text_job.setText(userInfoVo.getCompany() + " " + userInfoVo.getTitle());
        }
    }

    /**
     * Fetches the occupant's profile and shows it in the panel. A failed response only shows the
     * server message, and the panel keeps whatever it had.
     */
    public void reqeustUserInfo(Long uid) {
        XqHttpUtils.getInterface(WebApiUserService.class).userInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {

                        if (respBase.isSuccess()) {

                            UserInfoVo userInfoVo = Json.str2Obj(respBase.getData(), UserInfoVo.class);

                            resetUserInfoLayout(userInfoVo);
                        } else {
                            ToastUtils.show(currentActivity, respBase.getMsg());
                        }

                    }
                });
    }

    @OnClick({R.id.btn_next_step, R.id.user_info_layout})
    public void viewOnclik(View view) {

        switch (view.getId()) {
            case R.id.btn_next_step:
                // With no own seat, the button chooses the selected seat. With an own seat, it
                // cancels that seat after a confirmation dialog. A tap with no selection does
                // nothing.
                if (selfSeatInfo == null) {

                    if (checkInfo != null) {
                        if (checkInfo.isUsed()) {
                            new TipDialog(xqBaseActivity).builder(true, true, null).setTitle("这里已有人了").show(null);
                        } else {
                            XqHttpUtils.getInterface(WebApiSchService.class).chooseSeat(id, checkInfo.getRow(), checkInfo.getCol())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new HttpSubscriber(currentActivity) {
                                        @Override
                                        public void onNetReqResult(RespBase respBase) {
                                            if (respBase.isSuccess()) {


                                                ToastUtils.show(xqBaseActivity, "选座成功");

                                            } else {
                                                ToastUtils.show(currentActivity, respBase.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onNetReqFinshed(boolean isError, Throwable throwable, RespBase respBase) {
                                            super.onNetReqFinshed(isError, throwable, respBase);

                                            // isError is tested first, so respBase is only read
                                            // when the request did not fail. The seat map is
                                            // reloaded only after a successful choose.
                                            if (isError || !respBase.isSuccess()) {
                                                return;
                                            }

                                            reqeustSeatConfig();
                                        }
                                    });
                        }
                    }

                } else {
                    final ActionDialog dialog = new ActionDialog(xqBaseActivity).builder();
                    dialog.setMessage("取消已选座位后，你将无法参加商学院的线下课程");
                    dialog.setDialogLitner(new ActionDialog.SimpleActionDialogListner() {
                        @Override
                        public void onOkClick(Dialog dialog, Object resultData) {
                            dialog.dismiss();
                            XqHttpUtils.getInterface(WebApiSchService.class).cancelSeat(id)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new HttpSubscriber(currentActivity) {
                                        @Override
                                        public void onNetReqResult(RespBase respBase) {
                                            if (respBase.isSuccess()) {


                                                ToastUtils.show(xqBaseActivity, "取消选座成功");

                                            } else {
                                                ToastUtils.show(currentActivity, respBase.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onNetReqFinshed(boolean isError, Throwable throwable, RespBase respBase) {
                                            super.onNetReqFinshed(isError, throwable, respBase);

                                            // The same guard as for choosing: the map is reloaded
                                            // only after a successful cancel, which clears
                                            // selfSeatInfo through setSelfSeatInfo(null).
                                            if (isError || !respBase.isSuccess()) {
                                                return;
                                            }

                                            reqeustSeatConfig();
                                        }
                                    });
                        }
                    });
                    dialog.show(null);
                }
                break;
            case R.id.user_info_layout:
                // The panel opens a profile only for an occupied selection, using the occupant's
                // user id.
                if (checkInfo != null && checkInfo.isUsed()) {
                    UserInfoActivity.startthis(xqBaseActivity, checkInfo.getUserId());

                }

                break;

        }
    }
}
