/*
 * Shows one event ticket with its title, start time, place, holder and seat, plus a QR code built
 * from the ticket token. The ticket arrives as a Serializable in the arguments and is drawn in
 * onActivityCreated. Tapping the refresh area or the QR code fetches the ticket again and redraws
 * the views with the result. fillData is the single place where views are written, so it serves
 * both the first render and a refresh.
 */
package com.belnerel.shangxue.frg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseFragment;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiSchService;
import com.belnerel.shangxue.vo.BacodeBean;
import com.belnerel.shangxue.vo.TicketDetailVo;
import com.seldetix.scanlib.ZxingTools;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.DateFormatTools;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TicketFragment extends BaseFragment {
    @BindView(R.id.q_r_code)
    ImageView q_r_code;
    @BindView(R.id.ticket_name)
    TextView ticket_name;
    @BindView(R.id.ticket_date)
    TextView ticket_date;
    @BindView(R.id.ticket_description)
    TextView ticket_description;
    @BindView(R.id.ticket_user_name)
    TextView ticket_user_name;
    @BindView(R.id.ticket_user_des)
    TextView ticket_user_des;
    @BindView(R.id.ticket_seat)
    TextView ticket_seat;

    /**
     * Set once from the arguments; refresh results are shown but not kept here, so later refreshes
     * still use this ticket's type id.
     */
    private TicketDetailVo vo;

    @Override
    public int frgLayoutId() {
        return R.layout.frg_ticket_detail;
    }

    /**
     * The Bundle should carry a TicketDetailVo under "TICKET_DETAIL"; without it nothing is drawn
     * and refresh does nothing.
     */
    public static TicketFragment newInstance(Bundle args) {
        TicketFragment fragment = new TicketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.vo = (TicketDetailVo) getArguments().getSerializable("TICKET_DETAIL");
        // A missing ticket leaves the views with whatever the layout declares.
        if (vo == null) {
            return;
        }
        fillData(vo);
    }

    private void fillData(TicketDetailVo vo) {
        ticket_name.setText(vo.getTitle());
        // The start time is formatted as year/month/day followed by 24-hour hour and minute.
        ticket_date.setText(DateFormatTools.getDateStr(vo.getBeginTime(), "yyyy/MM/dd HH:mm"));
        // The parts are joined with no separator, so province, city and address run together as
        // one string.
        ticket_description.setText(vo.getProvince() + vo.getCity() + vo.getAddress());
        ticket_name.setText(vo.getTitle());
        ticket_user_name.setText(vo.getUserName());
        ticket_user_des.setText(vo.getUserCompany() + vo.getUserTitle());
        ticket_seat.setText(vo.getSeatRecord());
        try {
            // The QR payload is the JSON form of a BacodeBean typed TICKET holding the ticket
            // token, encoded as a 600 by 600 bitmap; if encoding fails it is only logged, and the
            // image view keeps its previous content.
            Bitmap bitmap = ZxingTools.encodeQr(Json.obj2Str(new BacodeBean(BacodeBean.TICKET, vo.getTicketToken())), 600, 600);
            q_r_code.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.e("TicketFragment", "生成二维码错误");
        }
    }

    /**
     * Both views trigger the same refetch; any other id does nothing.
     */
    @OnClick({R.id.refresh_layout, R.id.q_r_code})
    public void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_layout:
            case R.id.q_r_code:
                requestData();
                break;
        }
    }

    private void requestData() {
        // The request always uses the type id of the vo from the arguments. A fetched result is
        // only displayed and never stored in this.vo. The call runs on the io scheduler and the
        // result arrives on the main thread, because fillData touches views. Without a ticket
        // from the arguments there is nothing to refresh.
        if (vo == null) {
            return;
        }
        XqHttpUtils.getInterface(WebApiSchService.class)
                .ticket(vo.getTypeId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(getBaseActivity()) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        // A failed response and data that cannot be parsed both show the same
                        // toast and leave the views as they were.
                        if (respBase.isSuccess()) {
                            TicketDetailVo vo = Json.str2Obj(respBase.getData(), TicketDetailVo.class);
                            if (vo != null) {
                                fillData(vo);
                            } else {
                                ToastUtils.show(getBaseActivity(), "刷新失败");
                            }
                        } else {
                            ToastUtils.show(getBaseActivity(), "刷新失败");
                        }
                    }
                });
    }
}
