/*
 * Shows a small drop-down PopupWindow near an anchor with two rows, each an icon and a label.
 * showFilterPop dims the activity background to 0.5 and opens the window shifted left of the
 * anchor. Tapping a row closes the window and, if a MoreButtonClickLisnter is set, calls the
 * callback chosen by the row's position. The dismiss listener restores the background for any kind
 * of closing.
 */
package com.belnerel.shangxue.pop;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.seldetix.xgtools.adapter.XqBaseAdapter;
import com.seldetix.xgtools.adapter.XqViewHodler;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.ScreenUtils;

/**
 * 用户信息界面的更多按钮弹窗
 *
 */
public class BossUserInfoMoreButtonCompact {

	private PopupWindow filterWindow;
	private BaseActivity baseActivity;
	private View anchor;
	private XqBaseAdapter<ItemBean> listadpater;
	/**
	 * May stay null; in that case a row tap only closes the window.
	 */
	private MoreButtonClickLisnter moreButtonClickLisnter;

	public void setMoreButtonClickLisnter(MoreButtonClickLisnter moreButtonClickLisnter) {
		this.moreButtonClickLisnter = moreButtonClickLisnter;
	}

	/**
	 * @param anchor               锚点
	 */
	public BossUserInfoMoreButtonCompact(
			BaseActivity baseActivity,
			View anchor) {
		super();
		this.baseActivity = baseActivity;
		this.anchor = anchor;

		filterWindow = new PopupWindow(anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 对话框内容View
		View view = LayoutInflater.from(baseActivity).inflate(R.layout.circle_pop_fliter, null, false);
		// ListView
		initListView(view);
		filterWindow.setContentView(view);
		filterWindow.setFocusable(true);
		filterWindow.setOutsideTouchable(false);
		// 设置允许在外点击消失
		filterWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

		// The width is fixed at ViewTools.dip2px of 110 and does not depend on the anchor's size.
		filterWindow.setWidth(ViewTools.dip2px(baseActivity, 110));
		// No indicator icon is tied to this window, so dismissal only restores the background
		// alpha.
		filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//背景透明度还原
				ScreenUtils.restorBacgroupAlpa(BossUserInfoMoreButtonCompact.this.baseActivity);
			}
		});
	}

	private void initListView(View view) {
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listadpater = new XqBaseAdapter<ItemBean>(baseActivity) {
			@Override
			public View getConvertView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.list_item_user_info_more_button, parent, false);
				}
				return convertView;
			}

			@Override
			public void bindData(int position, View convertView, ItemBean bean) {
				ImageView imageView = (ImageView) XqViewHodler.get(convertView, R.id.item_image_view);
				TextView itemTextView = (TextView) XqViewHodler.get(convertView, R.id.item_text_view);
				itemTextView.setText(bean.getText());
				// The row icon comes from the resource id stored in its ItemBean, which is set
				// when the two entries are added below.
				imageView.setImageResource(bean.getImageResid());
			}
		};
		listadpater.getItems().add(new ItemBean("发私信", R.mipmap.icon_user_info_send_private_msg));
		listadpater.getItems().add(new ItemBean("取消关注", R.mipmap.icon_user_info_un_atton));
		listView.setAdapter(listadpater);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first means the window is closed whatever the listener then does.
				filterWindow.dismiss();
				if (moreButtonClickLisnter != null) {
					// Position 0 is the first row added. Any other position, which here is only
					// the second row, goes to onUnAttonBtnClick.
					if (position == 0) {
						moreButtonClickLisnter.onSendMsgBtnClick();
					} else {
						moreButtonClickLisnter.onUnAttonBtnClick();
					}
				}
			}
		});
	}

	public void showFilterPop() {
		//设置背景透明度
		ScreenUtils.backgroundAlpha(baseActivity, 0.5f);
		// The x offset of minus ViewTools.dip2px of 14 moves the window left of the anchor's left
		// edge. With a y offset of 0 it sits directly below the anchor.
		filterWindow.showAsDropDown(anchor, -ViewTools.dip2px(baseActivity, 14), 0);
	}

	class ItemBean {

		private int imageResid;
		private String text;

		public ItemBean() { }

		public ItemBean(String text, int imageResid) {
			this.text = text;
			this.imageResid = imageResid;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public int getImageResid() {
			return imageResid;
		}

		public void setImageResid(int imageResid) {
			this.imageResid = imageResid;
		}
	}

	/**
	 * Receives one call per row tap, after the window has been dismissed.
	 */
	public interface MoreButtonClickLisnter {
		void onSendMsgBtnClick();
		void onUnAttonBtnClick();
	}
}
