/*
 * Shows a drop-down PopupWindow under an anchor view that lists two filter entries, with the first
 * entry selected at start. showFilterPop marks the entry whose text matches the given string, dims
 * the activity background to 0.5 and flips the indicator icon up. Tapping an entry moves the
 * selection, dismisses the window and passes the entry text to the DynamicFilterChange listener.
 * The dismiss listener undoes the icon and background changes, so every way of closing the window
 * restores them.
 */
package com.belnerel.shangxue.pop;

import android.graphics.Color;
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

import org.apache.commons.lang3.StringUtils;

/**
 * 动态列表的过滤弹窗
 *
 */
public class BossDyanmicPopWindowCompact {

	private PopupWindow          filterWindow;
	private BaseActivity         baseActivity;
	private View                 anchor;
	private ImageView            cicle_filter_current_image_view;
	private XqBaseAdapter<ItemBean> listadpater;
	/**
	 * Set through setDynamicFilterChange. While it is null, tapping an item only changes the
	 * selection and leaves the window open.
	 */
	private DynamicFilterChange  dynamicFilterChange;

	public void setDynamicFilterChange(DynamicFilterChange dynamicFilterChange) {
		this.dynamicFilterChange = dynamicFilterChange;
	}

	/**
	 * @param anchor                          锚点
	 * @param cicle_filter_current_image_view 弹窗展开/收起的指示图标
	 */
	public BossDyanmicPopWindowCompact(
			BaseActivity baseActivity,
			View anchor,
			ImageView cicle_filter_current_image_view) {
		super();
		this.baseActivity = baseActivity;
		this.anchor = anchor;
		this.cicle_filter_current_image_view = cicle_filter_current_image_view;

		// The content view passed here is replaced by the inflated layout a few lines below,
		// through setContentView.
		filterWindow = new PopupWindow(anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 对话框内容View
		View view = LayoutInflater.from(baseActivity).inflate(R.layout.circle_pop_fliter, null, false);
		// ListView
		initListView(view);
		filterWindow.setContentView(view);
		// A focusable window takes key focus, so a back press goes to the popup and closes it.
		filterWindow.setFocusable(true);
		filterWindow.setOutsideTouchable(false);
		// 设置允许在外点击消失
		filterWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

		// The width is the anchor's current width plus ViewTools.dip2px of 24, read once at
		// construction. An anchor that has not been laid out yet reports 0, so the window is only
		// the added amount wide. Example: a 300 px anchor plus 48 px gives 348 px.
		filterWindow.setWidth(anchor.getWidth() + ViewTools.dip2px(baseActivity, 24));
		// Runs on every dismissal, whether from an item tap, a back press or an outside touch, and
		// undoes both changes that showFilterPop makes.
		filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				BossDyanmicPopWindowCompact.this.cicle_filter_current_image_view.setImageResource(R.mipmap.icon_filter_down);
				//背景透明度还原
				ScreenUtils.restorBacgroupAlpa(BossDyanmicPopWindowCompact.this.baseActivity);
			}
		});
	}

	private void initListView(View view) {
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listadpater = new XqBaseAdapter<ItemBean>(baseActivity) {
			@Override
			public View getConvertView(int position, View convertView, ViewGroup parent) {
				// Inflates the row layout only when the list offers no recycled view. Otherwise
				// the recycled row is returned as it is and refilled by bindData.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.list_item_dynamic_filter, parent, false);
				}
				return convertView;
			}

			@Override
			public void bindData(int position, View convertView, ItemBean bean) {
				View v = XqViewHodler.get(convertView, R.id.item_image_view);
				TextView itemTextView = (TextView) XqViewHodler.get(convertView, R.id.item_text_view);
				itemTextView.setText(bean.getText());
				// INVISIBLE keeps the marker's space in the row, so the text stays in the same
				// place whether or not the row is selected.
				if (bean.isSelected()) {
					v.setVisibility(View.VISIBLE);
					itemTextView.setTextColor(Color.argb(255, 204, 168, 115));
				} else {
					v.setVisibility(View.INVISIBLE);
					itemTextView.setTextColor(Color.argb(255, 102, 102, 102));
				}
			}
		};
		listadpater.getItems().add(new ItemBean("全部动态", true));
		listadpater.getItems().add(new ItemBean("我的关注", false));
		listView.setAdapter(listadpater);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing every flag first leaves exactly one entry selected after the tap.
				for (ItemBean bean : listadpater.getItems()) {
					bean.setSelected(false);
				}
				ItemBean itemBean = listadpater.getItem(position);
				itemBean.setSelected(true);
				listadpater.notifyDataSetChanged();
				// Reports the entry's display text, so the listener has to compare against these
				// same strings.
				if (dynamicFilterChange != null) {
					filterWindow.dismiss();
					dynamicFilterChange.change(itemBean.getText());
				}
			}
		});
	}

	public void showFilterPop(String defaultSelectedText) {
		// Matching uses StringUtils.equals, which handles null. A text that matches no entry
		// leaves every entry unselected.
		if (listadpater != null) {
			for (ItemBean bean : listadpater.getItems()) {
				if (StringUtils.equals(bean.getText(), defaultSelectedText)) {
					bean.setSelected(true);
				} else {
					bean.setSelected(false);
				}
			}
		}

		//设置背景透明度
		ScreenUtils.backgroundAlpha(baseActivity, 0.5f);
		cicle_filter_current_image_view.setImageResource(R.mipmap.icon_filter_up);
		filterWindow.showAsDropDown(anchor);
	}

	class ItemBean {

		private String   text;
		private boolean selected  = false;

		public ItemBean() { }

		public ItemBean(String text, boolean selected) {
			this.text = text;
			this.selected = selected;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	public interface DynamicFilterChange {
		void change(String desc);
	}
}
