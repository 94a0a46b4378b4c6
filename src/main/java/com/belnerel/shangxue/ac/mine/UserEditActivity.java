/*
 * Lets the signed-in user edit their avatar, name, company, gender, industry/title and
 * province/city, then saves the result to the server. Views are filled from the cached user info,
 * and each picker writes a "first·second" label back into its text view. Save compares those
 * labels and the inputs with the cached values before sending anything. A new avatar arrives in
 * two steps over RxBus: an image-selection result starts a square crop, and the crop result sets
 * the path that is later uploaded as Base64. After a successful update, the user info is fetched
 * again, stored, and the screen closes.
 */
package com.belnerel.shangxue.ac.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiPublicService;
import com.belnerel.shangxue.http.webapi.WebApiUserService;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.seldetix.pikerview.area.DataBean;
import com.seldetix.pikerview.area.DataSelectWindow;
import com.seldetix.pikerview.area.DataSelectedListener;
import com.seldetix.pikerview.sex.SexEnum;
import com.seldetix.pikerview.sex.SexSelectWindow;
import com.seldetix.pikerview.sex.SexSelectedListener;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.tools.image.ImageFileOpTools;
import com.seldetix.xgtools.util.AndroidBug5497Workaround;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.RxBus;
import com.seldetix.xgtools.util.SdCardTools;
import com.seldetix.xgtools.util.ToastUtils;
import com.yalantis.ucrop.RxCropResultBean;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.RxSelImageResultBean;

import org.apache.commons.lang3.StringUtils;

public class UserEditActivity extends BaseActivity {

	// 请求选择图片的编号
	public final static int REQUEST_INTRODUCT_IMAGE = 1;

	/**
	 * Cached user taken from the application in onCreate; later code assumes it is non-null.
	 */
	private UserInfoVo userInfoVo;

	// 圆形图片
	private DisplayImageOptions.Builder circleBuilder;

	// 行业和职位选中器
	private DataSelectWindow industrySelectWindow;
	/**
	 * Picker data is loaded from the server on first use and kept for the life of the screen.
	 */
	private List<DataBean> industryVos;
	/**
	 * The beans picked in this session stay null until the user picks, and save sends those nulls
	 * as they are.
	 */
	private DataBean industy;
	private DataBean title;
	// 省份和城市选中器
	private DataSelectWindow citySelectWindow;
	private List<DataBean> cityVos;
	private DataBean city;
	private DataBean pro;
	// 性别
	private SexSelectWindow sexSelectWindow;
	/**
	 * Null until the gender picker returns, so save sends a null sex when the user never picked
	 * one.
	 */
	private SexEnum sexEnum = null;

	@BindView(R.id.user_heade_image)
	ImageView user_heade_image;
	@BindView(R.id.name_input)
	EditText name_input;
	@BindView(R.id.sex_textview)
	TextView sex_textview;
	@BindView(R.id.industry_and_title_view)
	TextView industry_and_title_view;
	@BindView(R.id.company_input)
	EditText company_input;
	@BindView(R.id.pro_and_city_text_view)
	TextView pro_and_city_text_view;

	// 保存用户图像
	private String userNewHeaderImagePath = null;

	// 圖像選擇回調
	private Observable<RxSelImageResultBean> selectObservable;
	/**
	 * Random per screen instance, it tags selector requests so that image results meant for other
	 * screens are ignored.
	 */
	private String currentRxquestUuid = UUID.randomUUID().toString();
	// 圖像剪切回調
	private Observable<RxCropResultBean> cropObservable;

	/**
	 * Opens this screen with no extras, because all data comes from the cached user info.
	 */
	public static void startthis(Context context) {
		Intent intent = new Intent(context, UserEditActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	protected boolean enableSwipeBack() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no cached user the screen closes before any layout is set, so no view is touched.
		userInfoVo = BossShangXueApp.getUserInfo();
		if (userInfoVo == null) {
			finish();
			return;
		}
		setContentView(R.layout.ac_user_edit);
		AndroidBug5497Workaround.assistActivity(this);
		xqtitle_textview.setText("编辑个人资料");

		// Shared circle displayer used for the avatar loaded from the server.
		circleBuilder = new DisplayImageOptions.Builder();
		circleBuilder.displayer(new CircleBitmapDisplayer());

		initUserInfo();

	}

	// 初始化用戶信息
	private void initUserInfo() {
		// A blank avatar name falls back to the bundled default header image.
		if (StringUtils.isNotBlank(userInfoVo.getAvatar())) {
			ImageDisplay.displayImage(
					"http://images.example/" + userInfoVo.getAvatar(), user_heade_image, circleBuilder);
		} else {
			user_heade_image.setImageResource(R.mipmap.icon_boss_defualt_header);
		}
		name_input.setText(userInfoVo.getName());
		company_input.setText(userInfoVo.getCompany());
		sex_textview.setText(SexEnum.valueOf(userInfoVo.getGender()).getSex());
		// Writes labels such as "A·B", which both the pickers and the no-change check in save
		// later parse or compare.
		industry_and_title_view.setText(userInfoVo.getIndustry() + "·" + userInfoVo.getTitle());
		pro_and_city_text_view.setText(userInfoVo.getProvince() + "·" + userInfoVo.getCity());
	}

	@OnClick({ R.id.user_heade_image, R.id.ac_user_edit_select_industy_title_layout, R.id.ac_user_edit_select_pro_city_layout,
			R.id.ac_user_edit_sex_layout })
	public void viewOnClick(View v) {
		// Clicks that preventFastClick rejects are dropped before any dispatch.
		if (!FastClickUtils.preventFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.user_heade_image: {
			startSelectedImage(); // 選擇圖像
			break;
		}
		case R.id.ac_user_edit_select_industy_title_layout: {
			industryAndTitleSelected();
			break;
		}
		case R.id.ac_user_edit_select_pro_city_layout: {
			proAndCitySelected();
			break;
		}
		case R.id.ac_user_edit_sex_layout: {
			startSelectedSex();
			break;
		}
		}
	}

	// 打開圖片選擇頁面
	private void startSelectedImage() {
		MultiImageSelector selector = MultiImageSelector.create().showCamera(true);
		// 单选模式
		selector.single();
		selector.start(getActivity(), REQUEST_INTRODUCT_IMAGE, currentRxquestUuid);
	}

	// 行业和职位被选中
	private void industryAndTitleSelected(){
		// An empty list counts as not loaded, so a failed or empty response retries on the next
		// tap; a failure only shows the server message.
		if (industryVos == null || industryVos.isEmpty()) {
			XqHttpUtils.getInterface(WebApiPublicService.class).industry().subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(currentActivity) {
						@Override
						public void onNetReqResult(RespBase respBase) {
							if (respBase.isSuccess()) {
								industryVos = Json.str2List(respBase.getData(), DataBean.class);
								startSelectedIndustyAndTitle();
							} else {
								ToastUtils.show(getActivity(), respBase.getMsg());
							}
						}
					});

		} else {
			startSelectedIndustyAndTitle();
		}
	}

	// 顯示行業和職位選擇器
	private void startSelectedIndustyAndTitle() {
		// The current label seeds the picker's preselection.
		String text = industry_and_title_view.getText().toString();
		// The window is built once with the list loaded at that moment, and later taps reuse it.
		if (industrySelectWindow == null) {
			industrySelectWindow = new DataSelectWindow(getActivity(), industrySelectedListener, industryVos);
			industrySelectWindow.setTitle("行业和职位");
			industrySelectWindow.setItemHeight(20);
			if (StringUtils.isBlank(text)) {
				industrySelectWindow.show(null, null, null);
			} else {
				// For example, "IT·Sales" splits into ["IT","Sales"] and preselects both, while a
				// label with more or fewer dots opens with nothing preselected.
				String[] parts = text.split("·");
				if (parts.length == 2) {
					industrySelectWindow.show(null, parts[0], parts[1]);
				} else {
					industrySelectWindow.show(null, null, null);
				}
			}
		} else {
			if (StringUtils.isBlank(text)) {
				industrySelectWindow.show(null, null, null);
			} else {
				String[] parts = text.split("·");
				if (parts.length == 2) {
					industrySelectWindow.show(null, parts[0], parts[1]);
				} else {
					industrySelectWindow.show(null, null, null);
				}
			}
		}
	}
	// 省份和城市被选中
	private void proAndCitySelected(){
		// Same lazy load-then-show pattern as industry, against the city endpoint.
		if (cityVos == null || cityVos.isEmpty()) {
			XqHttpUtils.getInterface(WebApiPublicService.class).citys().subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(currentActivity) {
						@Override
						public void onNetReqResult(RespBase respBase) {
							if (respBase.isSuccess()) {
								cityVos = Json.str2List(respBase.getData(), DataBean.class);
								startSelectedProCity();
							} else {
								ToastUtils.show(getActivity(), respBase.getMsg());
							}
						}
					});
		} else {
			startSelectedProCity();
		}
	}
	// 顯示省份和城市選擇器
	private void startSelectedProCity() {
		String text = pro_and_city_text_view.getText().toString();
		// Built once on first use, with the parsing rules the industry picker uses.
		if (citySelectWindow == null) {
			citySelectWindow = new DataSelectWindow(getActivity(), citySelectedListener, cityVos);
			citySelectWindow.setTitle("省份和城市");
			citySelectWindow.setItemHeight(20);
			if (StringUtils.isBlank(text)) {
				citySelectWindow.show(null, null, null);
			} else {
				String[] parts = text.split("·");
				if (parts.length == 2) {
					citySelectWindow.show(null, parts[0], parts[1]);
				} else {
					citySelectWindow.show(null, null, null);
				}
			}
		} else {
			if (StringUtils.isBlank(text)) {
				citySelectWindow.show(null, null, null);
			} else {
				String[] parts = text.split("·");
				if (parts.length == 2) {
					citySelectWindow.show(null, parts[0], parts[1]);
				} else {
					citySelectWindow.show(null, null, null);
				}
			}
		}
	}

	// 性別選擇
	private void startSelectedSex() {
		// The label shown is mapped back to an enum so the picker opens on the current gender.
		if (sexSelectWindow == null) {
			sexSelectWindow = new SexSelectWindow(getActivity(), sexSelectedListener);
			sexSelectWindow.setTitle("选择性别");
			sexSelectWindow.setItemHeight(20);
			sexSelectWindow.show(null, SexEnum.getSexEnum(sex_textview.getText().toString()));
		} else {
			sexSelectWindow.show(null, SexEnum.getSexEnum(sex_textview.getText().toString()));
		}
	}

	@Override
	protected void afterSetContentView() {
		super.afterSetContentView();
		// Builds the title-bar "Save" button, 56×48 dp in the right-hand slot, which starts
		// reqUpdateUserInfo.
		TextView tv = new TextView(this);
		tv.setText("保存");
		tv.setTextSize(15.0f);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColorStateList(R.color.color_list_maincoler_2_grey));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewTools.dip2px(xqBaseActivity, 56),
				ViewTools.dip2px(xqBaseActivity, 48));
		xqtitle_right_layout.addView(tv, params);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated taps are filtered here so that duplicate update requests are not fired.
				if (!FastClickUtils.preventFastClick()) {
					return;
				}
				reqUpdateUserInfo();
			}
		});
	}

	private void reqUpdateUserInfo() {
		// Name and company must not be blank. The no-change check runs only when no new avatar was
		// cropped: a new avatar on its own is enough to go on to the request.
		String proAndCity = userInfoVo.getProvince() + "·" + userInfoVo.getCity();
		String shownProAndCity = pro_and_city_text_view.getText().toString();
		String industryAndTitle = userInfoVo.getIndustry() + "·" + userInfoVo.getTitle();
		String shownIndustryAndTitle = industry_and_title_view.getText().toString();
		// The shown gender label is turned into its index for comparison with the stored gender.
		int curSex = SexEnum.getSexEnum(sex_textview.getText().toString()).getIndex();
		String nameValue = name_input.getText().toString();
		if (StringUtils.isBlank(nameValue)) {
			ToastUtils.show(currentActivity, "姓名不能为空");
			return;
		}
		String companyValue = company_input.getText().toString();
		if (StringUtils.isBlank(companyValue)) {
			ToastUtils.show(currentActivity, "公司不能为空");
			return;
		}
		if (userNewHeaderImagePath == null && StringUtils.equals(proAndCity, shownProAndCity) && StringUtils.equals(industryAndTitle, shownIndustryAndTitle) && curSex == userInfoVo.getGender()
				&& StringUtils.equals(nameValue, userInfoVo.getName()) && StringUtils.equals(companyValue, userInfoVo.getCompany())) {
			ToastUtils.show(currentActivity, "您未修改任何资料");
			return;
		}
		// The avatar file is Base64-encoded on the io thread and the request is then built on the
		// main thread; with no new avatar an empty string is emitted in its place.
		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> e) throws Exception {
				if (userNewHeaderImagePath != null) {
					String base64 = ImageFileOpTools.getBase64Image(userNewHeaderImagePath);
					e.onNext(base64);
				} else {
					e.onNext("");
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
			@Override
			public void accept(String avatar) throws Exception {
				String nameV = name_input.getText().toString();
				String companyV = company_input.getText().toString();
				// Only values picked in this session are sent, and any field never picked goes as
				// null.
				String industryName = industy == null ? null : industy.getName();
				String titleName = title == null ? null : title.getName();
				String provinceName = pro == null ? null : pro.getName();
				String cityName = city == null ? null : city.getName();
				Integer sex = sexEnum == null ? null : sexEnum.getIndex();
				// The empty fourth argument is always sent as is.
				XqHttpUtils.getInterface(WebApiUserService.class)
						.updateUser(nameV, avatar, companyV, "", industryName, titleName, provinceName, cityName, sex)
						.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new HttpSubscriber(currentActivity) {
							@Override
							public void onNetReqResult(RespBase respBase) {
								if (!respBase.isSuccess()) {
									ToastUtils.show(xqBaseActivity, respBase.getMsg());
								}
							}

							@Override
							public void onNetReqFinshed(boolean hasError, Throwable throwable, RespBase respBase) {
								super.onNetReqFinshed(hasError, throwable, respBase);
								// respBase is only read when hasError is false, because the &&
								// stops evaluation on error.
								if (!hasError && respBase.isSuccess()) {
									// Refetches the user by id so the cached copy matches what the
									// server stored.
									XqHttpUtils.getInterface(WebApiUserService.class).userInfo(userInfoVo.getId())
											.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
											.subscribe(new HttpSubscriber(currentActivity) {
												@Override
												public void onNetReqResult(RespBase respBase) {
													if (respBase.isSuccess()) {
														// The screen closes only after the fresh user info
														// has been stored.
														BossShangXueApp.saveUserInfo(Json.str2Obj(respBase.getData(), UserInfoVo.class), true);
														ToastUtils.show(currentActivity, "资料修改成功");
														finish();
													} else {
														ToastUtils.show(currentActivity, respBase.getMsg());
													}
												}
											});
								}
							}
						});
			}
		});
	}

	private DataSelectedListener industrySelectedListener = new DataSelectedListener() {
		@Override
		public void onAreaSelected(DataBean dataBean, DataBean dataBean2, Object extraData) {
			// Stores both beans for the request and writes the label used by the pickers and the
			// change check.
			industy = dataBean;
			title = dataBean2;
			industry_and_title_view.setText(dataBean.getName() + "·" + dataBean2.getName());
		}
	};

	private DataSelectedListener citySelectedListener = new DataSelectedListener() {
		@Override
		public void onAreaSelected(DataBean dataBean, DataBean dataBean2, Object extraData) {
			pro = dataBean;
			city = dataBean2;
			pro_and_city_text_view.setText(dataBean.getName() + "·" + dataBean2.getName());
		}
	};

	private SexSelectedListener sexSelectedListener = new SexSelectedListener() {
		@Override
		public void onSexSelected(SexEnum sexEnum1, Object extraData) {
			// The field is set before the label is written, since setText reads it.
			sexEnum = sexEnum1;
			sex_textview.setText(sexEnum.getSex());
		}
	};

	@Override
	protected void registObservable() {
		super.registObservable();
		// Listens for results from the image selector on the main thread.
		selectObservable = RxBus.get().register(RxSelImageResultBean.class);
		selectObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxSelImageResultBean>() {
			@Override
			public void accept(RxSelImageResultBean value) {
				if (value == null)
					return;
				// Drops results that belong to other requests, along with empty selections.
				if (!StringUtils.equals(currentRxquestUuid, value.getRxRequestUUID()))
					return;
				if (value.getResultList().isEmpty())
					return;

				// Only the first path is used, because the selector runs in single mode.
				Uri sourceUri = Uri.fromFile(new File(value.getResultList().get(0)));
				// A timestamp in the file name gives each crop its own temp file.
				Uri destinationUri = Uri.fromFile(new File(SdCardTools.getUploadImageTempDir(getActivity()),
						"user_image" + System.currentTimeMillis() + ".png"));
				UCrop.Options options = new UCrop.Options();
				options.setAllowedGestures(1, 2, 3);
				options.setHideBottomControls(true);
				options.setToolbarColor(ActivityCompat.getColor(getActivity(), R.color.mis_actionbar_color));
				options.setStatusBarColor(ActivityCompat.getColor(getActivity(), R.color.mis_actionbar_color));
				options.setCompressionQuality(100);
				options.setShowCropFrame(true);
				// 裁剪框不可自由调整
				options.setFreeStyleCropEnabled(false);
				// 显示九宫格
				options.setShowCropGrid(true);
				// A 1:1 ratio with a 320×320 limit yields a square avatar no larger than 320 px on
				// a side.
				UCrop.of(sourceUri, destinationUri).withOptions(options).withAspectRatio(100, 100)
						.withMaxResultSize(320, 320).start(getActivity());
			}
		});
		cropObservable = RxBus.get().register(RxCropResultBean.class);
		cropObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxCropResultBean>() {
			@Override
			public void accept(RxCropResultBean value) {
				// A failed crop leaves the previous avatar and path unchanged.
				if (value.isSuccess()) {
					DisplayImageOptions.Builder builder = ImageDisplay.getDefalutOptionBuilder();
					builder.displayer(new CircleBitmapDisplayer());
					ImageDisplay.displayImage(value.getFilePath(), user_heade_image, builder);
					// A non-null path makes save treat the avatar as changed and upload it.
					userNewHeaderImagePath = value.getFilePath();
				}
			}
		});
	}

	@Override
	public void unRegistObservable() {
		super.unRegistObservable();
		// Both subscriptions are removed from the bus so that results no longer reach this screen
		// once it is unregistered.
		RxBus.get().unregister(RxSelImageResultBean.class, selectObservable);
		RxBus.get().unregister(RxCropResultBean.class, cropObservable);
	}
}
