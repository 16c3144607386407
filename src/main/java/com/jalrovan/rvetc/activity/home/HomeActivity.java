/*
 * Runs the main map screen: it centres a Baidu map on the device location, lets the user pick a
 * place by typing or by dragging the map, searches nearby doctors by qualification, places or
 * cancels an order with one, and then follows that order's status. Network replies from
 * WelcomeActivity.RCManager and map callbacks all arrive as messages on the single handler, whose
 * what codes drive every change of screen state. Once an order exists, order_thread polls its
 * status every 3000 ms and thread posts a waiting reminder every 180000 ms. initView needs
 * RVETCApplication.userInfo to hold a user id, either already present or filled in by loadUserData
 * first.
 */
package com.jalrovan.rvetc.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.comment.CommentActivity;
import com.jalrovan.rvetc.activity.guanyu.GuanyuActivity;
import com.jalrovan.rvetc.activity.login.LoginActivity;
import com.jalrovan.rvetc.activity.seting.FeedbackActivity;
import com.jalrovan.rvetc.activity.seting.SettingActivity;
import com.jalrovan.rvetc.activity.shoucang.ShouCang_Activity;
import com.jalrovan.rvetc.activity.tongzhi.TongzhiActivity;
import com.jalrovan.rvetc.activity.welecome.WelcomeActivity;
import com.jalrovan.rvetc.activity.xieyi.XieyiActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.config.Constant;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.db.SharedPreferences_guide_if_first;
import com.jalrovan.rvetc.model.Find_DoctorInfo;
import com.jalrovan.rvetc.model.LoginSuccessInfo;
import com.jalrovan.rvetc.model.Order_states_information;
import com.jalrovan.rvetc.model.Shoucang_info;
import com.jalrovan.rvetc.utils.LogUtil;
import com.jalrovan.rvetc.utils.MyAnimation;
import com.jalrovan.rvetc.utilsView.AnimaProDialog;
import com.jalrovan.rvetc.utilsView.ToastDialog;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.Animator;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 主界面
 */
public class HomeActivity extends Activity implements Animation.AnimationListener,
		View.OnClickListener, OnGetGeoCoderResultListener, ViewPager.OnPageChangeListener,
		OnGetSuggestionResultListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Button btn;
	private ImageView t_imageView;
	/**
	 * Badge most recently built by showBadge; badgeTop and badgeNote keep the badge of each view
	 * so that a later call can hide it.
	 */
	private BadgeView badge;
	private BadgeView badgeTop,badgeNote;
	// 下面是这个模式就是一个参考，看官方库LocationMode这个枚举类
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Built in baidumap and started there only when a network is up; initView registers myListener
	 * and starts it again.
	 */
	public LocationClient mLocationClient;

	private EditText autoCompleteTextView;
	private Button home_bottom_btn;
	private LinearLayout home_search_list;
	private Button yishi_btn;
	private Button zhuzhiyishi_btn;
	private Button zhuanjia_btn;
	private SharedPreferences_guide_if_first spf_guide_isfirst;
	private RelativeLayout rylayout;
	/**
	 * Doctors from the last search reply; index i is both ViewPager page i and the i-th marker
	 * placed on the map.
	 */
	private ArrayList<Find_DoctorInfo> findArrayList;
	private ViewPager viewPager;
	private ImageView left_imageView;
	private ImageView right_imageView;

	private DrawerLayout mDrawLayout;

	private LinearLayout is_fouce_view;
	private ViewGroup menuLayout;
	private ImageView mImageView_photo;
	private TextView setting_tv, nick_tv, feedback_tv, shoucang_tv,tongzhi_tv,
			exit_login_tv, xieyi_tv, guanyu_tv;

	// popwindow控件
	private RelativeLayout c_rlyout_pop;
	private Button OK_btn;
	private Button cancel_btn;
	private TextView name_tv, code_tv, phone_tv, address_tv, distance_tv,
			sour_tv, working_time;

	private ImageView top_imagebutton;
	private ImageView address_empty;
	/**
	 * One option object is reused for every suggestion request, with its keyword and city
	 * overwritten each time.
	 */
	private SuggestionSearchOption mOption = new SuggestionSearchOption();
	/**
	 * Filled in step with sreachList by onGetSuggestionResult, so row i in the popup is the point
	 * sreachList.get(i).
	 */
	private ArrayList<SugData> suglist = new ArrayList<SugData>();
	private suglistPopupWindow suglistPopupWindow;
	private SugData sugdata;
	private LinearLayout home_search_ly;
	private AnimaProDialog loadingDialog = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private boolean if_canle_click = true;
	private ToastDialog toastDialog;
	private ToastDialog reloadDialog;// 重新登录失败时的对话框
	/**
	 * Gates the waiting reminder: thread only sends message 8 while this is true, and cancelling,
	 * confirming, finishing or searching again clears it.
	 */
	private boolean if_runthread = true;
	/**
	 * True while the current order was started from the favourites screen (resultCode 12); it
	 * switches the handler to shoucangInfo and to the single-doctor panel instead of the pager.
	 */
	private boolean if_shoucan = false;
	/**
	 * Only the first location fix recentres the map and sets home_latLng; later fixes just move
	 * the location dot.
	 */
	boolean isFirstLoc = true;

	private ViewPagerAdapter myAdatpter;

	private Order_states_information order_states_information;
	private Button view_adapter_OKbtn;
	private Button view_adapter_cancel;

	private ArrayList<LatLng> sreachList = new ArrayList<LatLng>();
	/**
	 * Minutes already waited, raised by 3 on each reminder; after two reminders the dialog shows
	 * 6.
	 */
	private int counttime = 0;

	/**
	 * Latest device fix, shared statically; message 32 pans to it and selecting a doctor sends its
	 * coordinates.
	 */
	public static BDLocation mBdLocation;

	/**
	 * Set when the order restored at login is in state "11"; cancel then uses corder_id, and the
	 * panel and its animation are used instead of the pager.
	 */
	private boolean if_statue = false;
	private MyAnimation myAnimation;
	/**
	 * Comma-joined doctor ids handed to Find_doctor; the bottom button resets it to empty and
	 * message INFOMATION appends the doctor just chosen.
	 */
	private String s_doctor_id = "";
	private String select_doctor_id = "";
	private String order_id = "";
	private boolean if_cancel = false;
	/**
	 * Order state from the login reply; it stays "10" until initView copies it from userInfo.
	 */
	private String state = "10";
	private String corder_id;
	private SharedPreferences sharedPreferences;
	private String qualifications;
	private LatLng home_latLng = null;
	private Find_DoctorInfo orderSuccessInfo;
	private String City = "北京";
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * Static gate on polling: order_thread only queries while it is true; onPause, message 70 and
	 * a polled status of "10" clear it.
	 */
	public static boolean is_order_run = true;
	/**
	 * Last order status seen by polling; static so onResume can decide whether to restart polling.
	 */
	private static String pro_status = "";
	/**
	 * True until the first status reply after an order starts; that reply only seeds pro_status
	 * and fires no transition.
	 */
	private boolean is_order_first = true;
	private Shoucang_info shoucangInfo;
	/**
	 * Request code for the notice screen; onActivityResult refreshes both badges when resultCode
	 * is 50.
	 */
	private int requestCode = 50;
	private boolean is_first_select_doctor = true;
	public static final String MESSAGE_RECEIVED_ACTION = "com.jalrovan.rvetc.MESSAGE_RECEIVED_ACTION";
	private GeoCoder mSearch = null;
	private NotificationManager notificationManager;
	public static String jorder_id;
	public static String order_status;
	private String newNotice;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Kept so that later order steps can clear all posted notifications with cancelAll.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The map and location client must exist before initView, which registers the location
		// listener and reads mBaiduMap.
		baidumap();
		sharedPreferences = getSharedPreferences("app_config", Context.MODE_PRIVATE);
		spf_guide_isfirst = new SharedPreferences_guide_if_first(HomeActivity.this);
		// Created before loadUserData below, which shows it at once.
		loadingDialog = Constant.ashowProgDialog(HomeActivity.this);
		reloadDialog = new ToastDialog(HomeActivity.this);
		// Cannot be dismissed by back or outside touch: the user must retry, which calls
		// loadUserData(true) again, or open network settings, which leaves the dialog up.
		reloadDialog.setCancelable(false);
		reloadDialog.setCanceledOnTouchOutside(false);
		reloadDialog.setTitleString("温馨提示");
		reloadDialog.setMessageString("亲,网络不给力,请检查您的网络设置!");
		reloadDialog.addOkBtn("重新加载",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								loadUserData(true);
								dialog.cancel();
							}
						});
		reloadDialog.addCanelBtn("设置网络",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Constant.intentNetWorld(HomeActivity.this);
							}
						});
		// With a cached logged-in user the screen is built at once; otherwise a login round trip
		// fills userInfo and calls initView on success.
		if (RVETCApplication.userInfo != null && !TextUtils.isEmpty(RVETCApplication.userInfo.getUser_id())) {
			initView();
		} else {
			loadUserData(true);
		}
	}

	/**
	 * Sets up the map view and a location client without any listener; results only reach
	 * myListener after initView registers it.
	 */
	private void baidumap() {
		// 初始化地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showScaleControl(false);// 隐藏比例尺
		mMapView.showZoomControls(false);// 隐藏百度缩放按钮
		mBaiduMap = mMapView.getMap();

		// 隐藏百度的LOGO
		View child = mMapView.getChildAt(1);
		if (child != null && child instanceof ImageView) {
			child.setVisibility(View.INVISIBLE);
		}

		btn = (Button) findViewById(R.id.home_map_center_address);
		btn.setOnClickListener(this);
		// Zoom level 18 is applied before the first fix, so the first recentre lands already
		// zoomed in.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f); // 放大的比例
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// 开启定位图层
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		mBaiduMap.setMyLocationEnabled(true); // 定位图层显示方法

		// 定位初始化
		mLocationClient = new LocationClient(this);// 声明LocationClient类

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 开启GPS
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
		// Asks for a fix every 60000 ms, so myListener is called about once a minute after the
		// first one.
		option.setScanSpan(60000);// 可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		mLocationClient.setLocOption(option);

		// Without a network the client is not started here; initView still starts it later.
		if (checkNetwork()) {
			mLocationClient.start();// 开始定位
		}
	}

	/**
	 * Description：查看当前的网络连接并保持网络的连接状态
	 * 
	 * @return true：网络已连接； false：网络已断开。
	 */
	private boolean checkNetwork() {
		// Reports whether an active network exists and is connected; with no active network
		// getActiveNetworkInfo returns null and the method returns false.
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = conn.getActiveNetworkInfo();
		if (net != null && net.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Binds every view, wires the geocoder, suggestion search and drawer, and then picks a start
	 * path from the login state: "13" opens the comment screen, a state other than "10" asks for
	 * the order info, and "10" may offer an app update.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		//添加地图搜索监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// 初始化建议搜索模块，注册建议搜索事件监听
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		// 定位初始化
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mLocationClient.start();

		// state and corder_id describe the order, if any, that was open at login.
		state = RVETCApplication.userInfo.getState();
		corder_id = RVETCApplication.userInfo.getOrder_id();
		

		autoCompleteTextView = (EditText) findViewById(R.id.home_show_address);

		// Each finished pan or drag of the map sets home_latLng to the new centre and
		// reverse-geocodes it.
		mBaiduMap.setOnMapStatusChangeListener(listener);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		home_bottom_btn = (Button) findViewById(R.id.home_bottom_btn);

		home_search_list = (LinearLayout) findViewById(R.id.home_search_list);
		yishi_btn = (Button) findViewById(R.id.home_search_yishi);
		yishi_btn.setOnClickListener(this);

		home_search_ly = (LinearLayout) findViewById(R.id.home_search_layout);
		address_empty = (ImageView) findViewById(R.id.register_address_empty);
		address_empty.setOnClickListener(this);

		zhuzhiyishi_btn = (Button) findViewById(R.id.home_search_zhuzhiyishi);
		zhuzhiyishi_btn.setOnClickListener(this);

		zhuanjia_btn = (Button) findViewById(R.id.home_search_zhuanke);
		zhuanjia_btn.setOnClickListener(this);

		rylayout = (RelativeLayout) findViewById(R.id.rylaout_viewPager);

		home_bottom_btn.setOnClickListener(this);

		left_imageView = (ImageView) findViewById(R.id.home_bottom_left_btn);
		right_imageView = (ImageView) findViewById(R.id.home_bottom_right_btn);
		left_imageView.setOnClickListener(this);
		right_imageView.setOnClickListener(this);

		mDrawLayout = (DrawerLayout) findViewById(R.id.home_draw_layout);
		menuLayout = (ViewGroup) findViewById(R.id.home_menuLayout);
		menuLayout.setOnClickListener(this);

		// 透明画移动
		is_fouce_view = (LinearLayout) findViewById(R.id.ly_is_fouse);

		// 图像设置

		mImageView_photo = (ImageView) findViewById(R.id.home_left_pop_image);
		RVETCApplication.setDefaultImg = false;
		RVETCApplication.IMAGE_CACHE.get(RVETCApplication.userInfo
				.getAvatarUrl(), mImageView_photo);

		// 设置菜单的设置
		setting_tv = (TextView) findViewById(R.id.home_left_pop_setting);
		setting_tv.setOnClickListener(this);

		// 设置菜单的用户名
		nick_tv = (TextView) findViewById(R.id.home_left_pop_nick);
		nick_tv.setText(RVETCApplication.userInfo.getUserName());

		// 设置反馈
		feedback_tv = (TextView) findViewById(R.id.home_left_pop_feedback);
		feedback_tv.setOnClickListener(this);

		// 设置协议说明
		xieyi_tv = (TextView) findViewById(R.id.home_left_pop_xieyi);
		xieyi_tv.setOnClickListener(this);

		// 个人收藏
		shoucang_tv = (TextView) findViewById(R.id.home_left_pop_shoucang);
		shoucang_tv.setOnClickListener(this);

		// 退出登录
		exit_login_tv = (TextView) findViewById(R.id.home_left_pop_exit_login);
		exit_login_tv.setOnClickListener(this);

		// 通知
		tongzhi_tv = (TextView) findViewById(R.id.home_left_pop_tongzhi);
		tongzhi_tv.setOnClickListener(this);
		
		// The same badge check runs for the drawer's notice item and for the top menu button.
		showBadge(this, tongzhi_tv);
		

		// 关于我们
		guanyu_tv = (TextView) findViewById(R.id.home_left_pop_guanyu);
		guanyu_tv.setOnClickListener(this);

		top_imagebutton = (ImageView) findViewById(R.id.home_top_imagbtn);
		top_imagebutton.setOnClickListener(this);

		showBadge(this, top_imagebutton);
		// popwindow布局
		c_rlyout_pop = (RelativeLayout) findViewById(R.id.home_h_pop_content);
		OK_btn = (Button) findViewById(R.id.home_h_pop_okbutton);
		cancel_btn = (Button) findViewById(R.id.home_h_pop_cancalbutton);
		OK_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);

		name_tv = (TextView) findViewById(R.id.home_h_pop_username);
		code_tv = (TextView) findViewById(R.id.home_h_pop_code_id);
		t_imageView = (ImageView) findViewById(R.id.home_h_pop_imageview);
		phone_tv = (TextView) findViewById(R.id.home_h_pop_phone);
		phone_tv.setOnClickListener(this);
		address_tv = (TextView) findViewById(R.id.home_h_pop_hosptal_tv);
		distance_tv = (TextView) findViewById(R.id.home_h_pop_juli);
		sour_tv = (TextView) findViewById(R.id.home_h_pop_start_num);
		working_time = (TextView) findViewById(R.id.home_h_pop_working_time);

		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {

				// Every non-empty edit sends a suggestion request limited to the last city the
				// location client reported; clearing the text hides the clear icon and closes the
				// popup.
				if (cs.length() > 0) {
					address_empty.setVisibility(View.VISIBLE);
					mSuggestionSearch.requestSuggestion(mOption.keyword(
							cs.toString()).city(City));
				} else {
					address_empty.setVisibility(View.INVISIBLE);
					suglistPopupWindow.closePopup();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}

		};
		// The popup owns the text watcher and the row click listener, so suggestion rows and text
		// edits are handled together.
		suglistPopupWindow = new suglistPopupWindow(HomeActivity.this,
				home_search_ly, autoCompleteTextView, suglist, textWatcher,
				onItemClickListener);

		/**
		 * mDrawerLayout的监听
		 */

		mDrawLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {

			}

			@SuppressLint("NewApi")
			@Override
			public void onDrawerSlide(View arg0, float slide) {
			}

			@Override
			public void onDrawerOpened(View arg0) {
				// Opening the drawer hides the soft keyboard of the address field.
				Constant.hideInputMethod(HomeActivity.this, autoCompleteTextView);
			}

			@Override
			public void onDrawerClosed(View arg0) {

			}
		});
		
		// State "13" opens CommentActivity with the login order id and clears notifications; the
		// other states go to the else branch.
		if ("13".equals(state)){
			Intent intent =new Intent(HomeActivity.this, CommentActivity.class);
			notificationManager.cancelAll();
			intent.putExtra("orderId", RVETCApplication.userInfo.getOrder_id());
			startActivity(intent);
		} else {
		if (!state.equals("10")) {

			// Any state other than "10" and "13" fetches that order's details, with the reply
			// delivered to handler.
			WelcomeActivity.RCManager.getOrderinfo(corder_id,
					RVETCApplication.userInfo.getUser_id(), handler);
		} else {
			Intent intent = getIntent();
			// In state "10" a launch intent carrying "url" shows an update dialog whose confirm
			// button opens that url with ACTION_VIEW.
			if (intent.hasExtra("url")) {
				final String url = intent.getStringExtra("url");
				String des = intent.getStringExtra("des");
				final ToastDialog dialog = new ToastDialog(HomeActivity.this);
				dialog.setTitleString("版本更新");
				dialog.setMessageString(des);
				dialog.addOkBtn("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				dialog.addCanelBtn("不，就不更新",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		}
		}
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed and set to null here, so a late location callback finds
		// mMapView null and stops the client.
		mLocationClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		if (mSearch != null) {
			mSearch.destroy();
		}
		mMapView = null;
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (mLocationClient != null) {
			mLocationClient.stop();
		}

		if (toastDialog != null && toastDialog.isShowing()) {
			toastDialog.dismiss();
		}
		if (reloadDialog.isShowing()) {
			reloadDialog.dismiss();
		}
		// Drops every pending post, including queued order_thread polls and reminder runs, so none
		// fire after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
		super.onDestroy();

	}

	/**
	 * Time of the last user reload; onResume reloads user data when more than 600 whole seconds
	 * have passed since it.
	 */
	private long timeFlag = System.currentTimeMillis();

	@Override
	protected void onResume() {
		super.onResume();
		// onPause cleared the polling gate, so it is reopened before any polling resumes.
		HomeActivity.is_order_run = true;
		mMapView.onResume();
		long temp = System.currentTimeMillis();
		// Integer seconds: 600999 ms gives 600 and no reload, 601000 ms gives 601 and a silent
		// reload that then runs order_thread.
		if ((temp - timeFlag) / 1000 > 600L) {
			timeFlag = System.currentTimeMillis();
			loadUserData(false);
		} else {
			// Without a reload, polling restarts only if a status was seen and it is neither "10"
			// nor "13".
			if (!TextUtils.isEmpty(HomeActivity.pro_status)) {
				if (!"10".equals(HomeActivity.pro_status)
						&& !"13".equals(HomeActivity.pro_status)) {
					this.order_thread.run();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		HomeActivity.is_order_run = false;
		mMapView.onPause();
	}

	@Override
	public void onClick(View v) {
		// This intent starts out aimed at SettingActivity; the agreement and feedback cases
		// retarget it with setClass.
		Intent intent = new Intent(HomeActivity.this, SettingActivity.class);
		switch (v.getId()) {
		case R.id.home_top_imagbtn:
			if (mDrawLayout.isDrawerOpen(menuLayout)) {
				mDrawLayout.closeDrawer(menuLayout);
			} else {
				mDrawLayout.openDrawer(menuLayout);
			}
			break;

		case R.id.register_address_empty:

			autoCompleteTextView.setText("");
			break;

		case R.id.home_bottom_btn:

			// A fresh search clears the excluded doctor ids; when the slide-out animation ends,
			// onAnimationEnd shows the qualification list.
			s_doctor_id = "";
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.home_search);
			animation.setAnimationListener(this);
			home_bottom_btn.startAnimation(animation);

			break;
		case R.id.home_search_yishi:
			// Qualification codes "0", "1" and "2" go to Find_doctor; message 29 runs
			// home_bottom_findbtn on the handler.
			qualifications = "0";
			handler.sendEmptyMessage(29);
			break;

		case R.id.home_search_zhuzhiyishi:
			qualifications = "1";
			handler.sendEmptyMessage(29);
			break;
		case R.id.home_search_zhuanke:
			qualifications = "2";
			handler.sendEmptyMessage(29);
			break;
		case R.id.home_bottom_left_btn:
			if (left_imageView.isShown()) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
			}
			break;
		case R.id.home_h_pop_phone:
		    // Calls the favourite doctor's mobile when the order came from favourites, otherwise
		    // the number of the ordered search result.
		    Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+(if_shoucan ? shoucangInfo.getDoctorMobile() : orderSuccessInfo.getMobile())));
		    startActivity(it); 
			break;
		case R.id.home_h_pop_cancalbutton:// popwindow
			// 里的取消按钮
			toastDialog = Constant.ShowCToastDialog("订单已发送给医师,您确定要取消订单?", this,
					handler, 11);
			toastDialog.show();
			break;

		case R.id.home_bottom_right_btn:
			if (right_imageView.isShown()) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
			break;
		case R.id.home_map_center_address:
			//定位到当前地点
			handler.sendEmptyMessage(32);
			
			break;
		case R.id.home_left_pop_setting:
			mDrawLayout.closeDrawer(menuLayout);
			// onActivityResult reloads the drawer avatar when this screen returns resultCode 33.
			startActivityForResult(intent, 33);
			break;
			
		case R.id.home_left_pop_tongzhi:
			mDrawLayout.closeDrawer(menuLayout);
			Intent itent = new Intent(this,TongzhiActivity.class);
			startActivityForResult(itent, requestCode);
			break;
			
		case R.id.home_left_pop_xieyi:
			mDrawLayout.closeDrawer(menuLayout);
			intent.setClass(this, XieyiActivity.class);
			startActivity(intent);
			break;

		case R.id.home_left_pop_guanyu:
			mDrawLayout.closeDrawer(menuLayout);	
			Intent i = new Intent(this, GuanyuActivity.class);
			startActivity(i);
			break;

		case R.id.home_left_pop_shoucang:
			mDrawLayout.closeDrawer(menuLayout);
			Intent ittent = new Intent(this,ShouCang_Activity.class);
			// The favourites screen returns resultCode 12 with a "doctor" extra to start an order
			// with that doctor.
			startActivityForResult(ittent, 12);
			break;

		case R.id.home_left_pop_feedback:
			mDrawLayout.closeDrawer(menuLayout);
			intent.setClass(this, FeedbackActivity.class);
			startActivity(intent);
			break;

		case R.id.home_left_pop_exit_login:
			// Code 24 is the handler case that shows the loading dialog and calls the logout
			// request.
			toastDialog = Constant.ShowCToastDialog("您确定要退出登录？",
					HomeActivity.this, handler, 24);
			toastDialog.show();
			break;
		}

	}

	/**
	 * Runs a doctor search around home_latLng, which holds the first fix, the last map centre or a
	 * picked suggestion; it sends the ids in s_doctor_id and the chosen qualification.
	 */
	private void home_bottom_findbtn() {
		if_cancel = false;
		c_rlyout_pop.setVisibility(View.GONE);
		// A touch listener that returns false consumes nothing, which undoes the listener that
		// blocks paging while an order is pending.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;

			}
		});
		if (home_latLng != null) {
			loadingDialog.show();
			// Argument order is longitude, excluded ids, qualification, latitude; the reply
			// arrives as FIND_DOCOTR or FAILL_FIND_DOCOTR.
			WelcomeActivity.RCManager.Find_doctor(HomeActivity.this, home_latLng.longitude + "", s_doctor_id, qualifications, home_latLng.latitude + "", handler);

		} else {
			Toast.makeText(this, "网络超时,没有找到您当前的位置", Toast.LENGTH_LONG).show();
		}

	}

	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Only the failure case is handled here; a successful forward geocode result is not used.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "没有找到目标经纬度", Toast.LENGTH_LONG)
					.show();
			return;
		}
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(HomeActivity.this, "没有找到目标地理位置",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			// A found address goes through message 18, which closes the suggestion popup and shows
			// the address as the field's hint.
			Message message = handler.obtainMessage();
			message.obj = result.getAddress();
			message.what = 18;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Arrow visibility follows the page: with 3 pages, page 2 shows only the left arrow, page
		// 0 only the right one, and page 1 both.
		if (position == myAdatpter.getCount() - 1) {
			left_imageView.setVisibility(View.VISIBLE);
			right_imageView.setVisibility(View.INVISIBLE);
		}
		if (position == 0 && findArrayList.size() > 0) {
			left_imageView.setVisibility(View.INVISIBLE);
			right_imageView.setVisibility(View.VISIBLE);
		}
		if (position != myAdatpter.getCount() - 1 && position != 0) {
			left_imageView.setVisibility(View.VISIBLE);
			right_imageView.setVisibility(View.VISIBLE);
		}
		// Message 28 then pans the map to the doctor on the selected page.
		Message msg = handler.obtainMessage();
		msg.obj = position;
		msg.what = 28;
		handler.sendMessage(msg);

	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (mMapView == null) {
				mLocationClient.stop();
				return;
			}
			if (mMapView != null && location != null) {
				if (mMapView != null && location == null) {
					// 重定位

					mLocationClient.requestLocation();

				}

				// The accuracy circle uses the fix radius, and the heading is fixed at 100.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()) // 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				mBdLocation = location;
				// The last reported city scopes later suggestion searches.
				City = location.getCity();
				// The first fix becomes the search position, recentres the map, reverse-geocodes
				// it to fill the address hint, and sends message 32 to pan to mBdLocation again.
				if (isFirstLoc) {
					home_latLng = new LatLng(
							mBdLocation.getLatitude(),
							mBdLocation.getLongitude());
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(ll));
					handler.sendEmptyMessage(32);
				}
			}
		}
	}

	/**
	 * Every screen transition runs through this handler on the main thread: RCManager replies,
	 * dialogs given the handler, and this class's own posts all arrive here keyed by what.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// Shows whatever dialog toastDialog holds at that moment.
				toastDialog.show();
				break;
			case Constant.FIND_DOCOTR:
				// The doctor-pick guide dialog appears once; the preference flag is then stored as
				// false so later searches skip it.
				if (spf_guide_isfirst.getisfirstIn("select_doctor")) {
					is_first_select_doctor = true;
				} else {
					is_first_select_doctor = false;
				}
				if (is_first_select_doctor) {
					Constant.isSelect_doctorDialog(HomeActivity.this);
					spf_guide_isfirst.setIsfirstIn("select_doctor",false);
					is_first_select_doctor = false;
				}
				ArrayList<Find_DoctorInfo> found = (ArrayList<Find_DoctorInfo>) msg.obj;
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}

				// A non-empty list replaces the search list with the pager, clears old markers,
				// and shows the right arrow only when there is more than one doctor.
				if (found != null && !found.equals("")
						&& found.size() != 0) {
					findArrayList = found;

					home_search_list.setVisibility(View.GONE);
					mBaiduMap.clear();
					if (findArrayList.size() > 1) {
						right_imageView.setVisibility(View.VISIBLE);
						// 显示底边的右边箭头
						AnimationDrawable animationDrawable = (AnimationDrawable) HomeActivity.this.right_imageView
								.getDrawable();
						if (animationDrawable != null) {
							animationDrawable.start();
						}
					} else {
						right_imageView.setVisibility(View.INVISIBLE);
					}
					left_imageView.setVisibility(View.INVISIBLE);
					btn.setVisibility(View.GONE);

					home_bottom_btn.setVisibility(View.GONE);
					rylayout.setVisibility(View.VISIBLE);
					viewPager.setVisibility(View.VISIBLE);
					myAdatpter = new ViewPagerAdapter(HomeActivity.this,
							findArrayList, onclicklistener);
					viewPager.setAdapter(myAdatpter);
					viewPager.setOnPageChangeListener(HomeActivity.this);

					// 构建Marker图标
					BitmapDescriptor bdAb = BitmapDescriptorFactory
							.fromResource(R.drawable.icon_geo);
					// One flat marker per doctor, parsed from its latitude and longitude strings;
					// Double.valueOf throws NumberFormatException on text that is not a number.
					// The map pans to the first doctor only.
					for (int i = 0; i < findArrayList.size(); i++) {
						// 构建MarkerOption，用于在地图上添加Marker
						LatLng lat = new LatLng(Double
								.valueOf(findArrayList.get(i).getLatitude()),
								Double.valueOf(findArrayList.get(i)
										.getLongitude()));
						OverlayOptions ooAb = new MarkerOptions()
								.position(lat).icon(bdAb).zIndex(9)
								.draggable(false);
						// 添加在地图上
						Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooAb));
						mMarkerA.setFlat(true);
						if (i == 0) {
							MapStatusUpdate msu = MapStatusUpdateFactory
									.newLatLng(lat);
							mBaiduMap.animateMapStatus(msu);
						}
					}
				} else {
				   toastDialog = Constant
							.ShowToastDialog("非常抱歉,您附近暂无空闲的医师", HomeActivity.this);
					toastDialog.show();
				}
				break;

			case Constant.FAILL_FIND_DOCOTR:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}
				String faill_find_docotr = (String) msg.obj;
				toastDialog = Constant.ShowToastDialog(faill_find_docotr,
						HomeActivity.this);
				toastDialog.show();
				break;
			// The order was placed: polling flags are reset, one status poll runs at once, and the
			// first waiting reminder is set for 180000 ms, three minutes.
			case Constant.SELECT_ORDER:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}

				is_order_first = true;
				is_order_run = true;
				order_id = (String) msg.obj;
				if_cancel = true;
				if_runthread = true;
				counttime = 0;
				order_thread.run();

				toastDialog = Constant.ShowToastDialog("您的订单已经发送给医师,请稍等片刻!",
						HomeActivity.this);
				handler.postDelayed(thread, 180000L);
				// cancel is the pager cancel button recorded by onclicklistener; when set, the OK
				// button is hidden and MyAnimation widens cancel over the OK button's width.
				if (cancel != null) {
					left_imageView.destroyDrawingCache();
					right_imageView.destroyDrawingCache();
					right_imageView.setVisibility(View.INVISIBLE);
					left_imageView.setVisibility(View.INVISIBLE);
					view_adapter_OKbtn.setVisibility(View.GONE);
					cancel.setClickable(true);

					myAnimation = new MyAnimation(cancel,
							view_adapter_OKbtn.getWidth(),
							new AccelerateInterpolator());
					myAnimation.startAnimation();
				}
				toastDialog.show();
				break;

			case Constant.FAILL_ORDER:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}
				if (toastDialog != null && toastDialog.isShowing()) {
					toastDialog.dismiss();
				}
				String FAILL_ORDER = (String) msg.obj;
				toastDialog = Constant.ShowToastDialog(FAILL_ORDER,
						HomeActivity.this);
				toastDialog.show();
				break;
			case Constant.EXIT_ORDER:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}
				is_order_first = true;
				is_order_run = false;
				if (toastDialog != null && toastDialog.isShowing()) {
					toastDialog.dismiss();
				}
				// The reverse animation matches the layout in use: the pager buttons for a search
				// order, the single-doctor panel for a favourite or restored order.
				if (if_statue == false) {
					if (if_shoucan) {
						c_cancle();
					} else {
						cancle();
					}
				} else {
					c_cancle();
				}
				// Cancelling stops the reminder chain and re-enables paging.
				handler.removeCallbacks(thread);
				if_runthread = false;
				if_cancel = false;
				toastDialog = Constant.ShowToastDialog("您的订单已经取消",
						HomeActivity.this);
				toastDialog.show();
				viewPager.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				if (if_shoucan) {
					c_rlyout_pop.setVisibility(View.GONE);
					btn.setVisibility(View.VISIBLE);
					home_bottom_btn.setVisibility(View.VISIBLE);
				}
				// A restored or favourite order returns the screen to search mode by hiding the
				// panel and showing the search buttons.
				if (if_statue) {
					if_statue = false;
					c_rlyout_pop.setVisibility(View.GONE);
					btn.setVisibility(View.VISIBLE);
					home_bottom_btn.setVisibility(View.VISIBLE);
				}
				if_shoucan = false;
				break;
			case Constant.FAILL_EXIT_ORDER:

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}

				String FAILL_EXIT_ORDER = (String) msg.obj;
				if (toastDialog != null && toastDialog.isShowing()) {
					toastDialog.dismiss();
				}
				toastDialog = Constant.ShowToastDialog(FAILL_EXIT_ORDER,
						HomeActivity.this);
				toastDialog.show();
				break;

			case Constant.FAILL_SELECT_ORDER:

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}
				viewPager.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});

				String FAILL_SELECT_ORDER = (String) msg.obj;
				toastDialog = Constant.ShowToastDialog(FAILL_SELECT_ORDER,
						HomeActivity.this);
				toastDialog.show();
				break;
			// Shows the single-doctor panel for either a favourite (if_shoucan) or the restored
			// order passed as a Find_DoctorInfo, swaps OK for cancel, and runs one status poll.
			case Constant.ORDER:

				is_order_first = true;
				is_order_run = true;
				OK_btn.setVisibility(View.GONE);

				myAnimation = new MyAnimation(cancel_btn,
						OK_btn.getWidth(), new AccelerateInterpolator());
				myAnimation.startAnimation();
				rylayout.setVisibility(View.VISIBLE);
				left_imageView.setVisibility(View.INVISIBLE);
				right_imageView.setVisibility(View.INVISIBLE);
				viewPager.setVisibility(View.GONE);

				home_bottom_btn.setVisibility(View.GONE);
				btn.setVisibility(View.GONE);
				c_rlyout_pop.setVisibility(View.VISIBLE);
				order_thread.run();

				if (if_shoucan) {
					home_search_list.setVisibility(View.GONE);
					Log.e("handler_if_shoucang", if_shoucan + "");
					name_tv.setText(shoucangInfo.getDoctorName());
					code_tv.setText("");
					distance_tv.setText("");
					working_time.setText("从业年限:  " + shoucangInfo.getDoctorWorking());
					sour_tv.setText(shoucangInfo.getDoctorScore());
					address_tv.setText(shoucangInfo.getDcotorHospital());
					if ((shoucangInfo.getDoctorAvatar() != null) && (!(shoucangInfo.getDoctorAvatar().equals("")))) {
						RVETCApplication.setDefaultImg = false;
						RVETCApplication.IMAGE_CACHE.get(shoucangInfo.getDoctorAvatar(), t_imageView);
					}
					// A favourite order goes straight on to SELECT_ORDER, which starts polling and
					// the reminders.
					handler.sendEmptyMessage(Constant.SELECT_ORDER);
				} else {
					orderSuccessInfo = (Find_DoctorInfo) msg.obj;
					name_tv.setText(orderSuccessInfo.getUsername());
					code_tv.setText(orderSuccessInfo.getCertificate_code());
					order_id = orderSuccessInfo.getId();
					// Distance comes in metres as a string: "1500" shows as "1.5Km".
					distance_tv.setText(Float.valueOf(orderSuccessInfo.getDistance()) / 1000 + "Km");
					working_time.setText("从业年限:  " + orderSuccessInfo.getWorking_time());
					sour_tv.setText(orderSuccessInfo.getScore());
					address_tv.setText(orderSuccessInfo.getHospital());
					if (orderSuccessInfo.getAvatar() != null && (!(orderSuccessInfo.getAvatar().equals("")))) {
						RVETCApplication.setDefaultImg = false;
					}
					RVETCApplication.IMAGE_CACHE.get(orderSuccessInfo.getAvatar(), t_imageView);
					// The login state decides the next step: "12" locks the cancel button, "14"
					// asks about a visit through 39, "15" goes to REVICE_CZ_POST, and "11" replays
					// SELECT_ORDER with corder_id.
					if (state.equals("12")) {

						if (toastDialog != null && toastDialog.isShowing()) {
							toastDialog.dismiss();
						}
						toastDialog = Constant.ShowToastDialog("订单已生效,请您等候医师的答复",
								HomeActivity.this);
						toastDialog.show();
						cancel_btn.setClickable(false);
						cancel_btn.setText("医生已确认,服务开始");
						cancel_btn.setBackgroundResource(R.drawable.can_false_btn);
					}
					if (state.equals("14")) {

						cancel_btn.setClickable(false);
						cancel_btn.setText("医生已确认,服务开始");
						cancel_btn
								.setBackgroundResource(R.drawable.can_false_btn);
						handler.sendEmptyMessage(39);
					}
					if (state.equals("15")) {
						handler.sendEmptyMessage(Constant.REVICE_CZ_POST);
					}
					if (state.equals("11")) {
						if_statue = true;
						Message o_msg = handler.obtainMessage();
						o_msg.what = Constant.SELECT_ORDER;
						o_msg.obj = corder_id;
						handler.sendMessage(o_msg);
					}
				}
				break;
			// Cancel confirmed: the order id is corder_id for a restored order, the favourite's
			// order id for a favourite, and otherwise the id stored by SELECT_ORDER.
			case 11:
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				if (if_statue == false) {
					if (if_shoucan) {
						order_id = shoucangInfo.getOrder_id();
					}
				} else {
					order_id = corder_id;
				}

				if_runthread = false;
				String user_id = RVETCApplication.userInfo.getUser_id();
				WelcomeActivity.RCManager.EXIT_order(order_id, user_id, handler);
			
				break;

			// A reminder fired: the wait grows by 3 minutes (third reminder shows 9) and message 9
			// at once queues the next reminder in 180000 ms.
			case 8:
				handler.removeCallbacks(thread);

				if (toastDialog != null && toastDialog.isShowing()) {
					toastDialog.dismiss();
				}
				counttime = counttime + 3;
				toastDialog = Constant.ShowTToastDialog("您已经等候了"
						+ counttime + "分钟,是否还要继续等候?", HomeActivity.this,handler);
				handler.sendEmptyMessage(9);
				toastDialog.show();

				break;
			case 9:
				handler.postDelayed(thread, 180000L);
				break;
			// Searches again and leaves out the doctor just chosen: with s_doctor_id "" and a
			// chosen "a" it becomes "a"; then "b" makes it "a,b". A restored order uses the
			// ordered doctor's id instead.
			case Constant.INFOMATION:
				handler.removeCallbacks(thread);
				counttime = 0;
				if_runthread = false;
				if (HomeActivity.this.if_statue) {
					s_doctor_id = orderSuccessInfo.getId();
				} else {
					if (s_doctor_id != null && !(s_doctor_id.equals(""))) {
						s_doctor_id = s_doctor_id+ ","+ select_doctor_id;
					}
					if (s_doctor_id.equals("")) {
						s_doctor_id = select_doctor_id;
					}
				}
				home_bottom_findbtn();
				break;

			// Status moved to "12": reminders stop and whichever cancel button is visible, on the
			// panel or on the pager page, is locked with the confirmed text.
			case 12:
				handler.removeCallbacks(thread);
				if_runthread = false;
				if_canle_click = false;
				if (toastDialog != null && toastDialog.isShowing()) {
					toastDialog.dismiss();
				}
				if (if_shoucan) {
					cancel_btn.setClickable(false);
					cancel_btn.setText("医生已确认,服务开始");
					cancel_btn.setBackgroundResource(R.drawable.can_false_btn);
				} else {
					if (cancel_btn.isShown()) {
						cancel_btn.setClickable(false);
						cancel_btn.setText("医生已确认,服务开始");
						cancel_btn.setBackgroundResource(R.drawable.can_false_btn);
					} else {
						handler.removeCallbacks(thread);

						view_adapter_cancel.setClickable(false);
						view_adapter_cancel.setText("医生已确认,服务开始");
						view_adapter_cancel.setBackgroundResource(R.drawable.can_false_btn);
					}

				}
				toastDialog = Constant.ShowToastDialog("订单已生效,请您耐心等候",
						HomeActivity.this);
				toastDialog.addOkBtn("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						notificationManager.cancelAll();
						dialog.dismiss();
					}
				});
				toastDialog.show();

				break;
			// Status moved to "13": the comment screen gets the favourite's or the login order id
			// if the panel is showing, else the id carried in the message, and the search view is
			// restored.
			case 13:
				mBaiduMap.clear();
				jorder_id = (String) msg.obj;
				if_runthread = false;
				if (toastDialog != null && toastDialog.isShowing()) {
					toastDialog.dismiss();
				}
				Intent it = new Intent(HomeActivity.this, CommentActivity.class);
				if (c_rlyout_pop.isShown()) {
					if (if_shoucan) {
						it.putExtra("orderId", shoucangInfo.getOrder_id());
					} else {
						it.putExtra("orderId", corder_id);
					}
					c_rlyout_pop.setVisibility(View.GONE);
				} else {
					it.putExtra("orderId", jorder_id);
				}
				viewPager.setVisibility(View.GONE);
				btn.setVisibility(View.VISIBLE);
				home_bottom_btn.setVisibility(View.VISIBLE);
				notificationManager.cancelAll();
				startActivity(it);

				break;

			// Logout succeeded: the push alias is cleared, the stored user id is blanked, userInfo
			// is dropped, and the login screen replaces this one.
			case Constant.EXIT_LOGIN:

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}
				JPushInterface.setAliasAndTags(getApplicationContext(), "", null,
						RVETCApplication.mAliasCallback);
				Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(intent);
				sharedPreferences.edit().putString("user_id", "").commit();
				RVETCApplication.userInfo = null;
				finish();
				break;
			// The choice dialog maps its two buttons to codes 40 (accept the visit) and 41
			// (decline), both handled below.
			case 39:
				
				if (toastDialog!= null && toastDialog.isShowing()){
					toastDialog.dismiss();
				}
				
				toastDialog = Constant.ShowRTToastDialog("医师请求出诊,请选择", HomeActivity.this,handler,40,41);
				toastDialog.show();
				notificationManager.cancelAll();
				break;
			case 40:
				if (if_shoucan) {
					order_id = shoucangInfo.getOrder_id();
				}
				WelcomeActivity.RCManager.Revice_cz_post(order_id, handler);
				break;
			case 41:
				if (if_shoucan) {
					order_id = shoucangInfo.getOrder_id();
				}
				WelcomeActivity.RCManager.No_cz_post(order_id, handler);
				break;
			case Constant.REVICE_CZ_POST:
				if (toastDialog != null && toastDialog.isShowing()) {
					toastDialog.dismiss();
				}
				if (viewPager.isShown()) {
					view_adapter_cancel.setText("医生已确认,静候医生到来");
					view_adapter_cancel.setBackgroundResource(R.drawable.can_false_btn);
				} else {
					cancel_btn.setClickable(false);
					cancel_btn.setText("双方已确认,静候医生到来");
					cancel_btn.setBackgroundResource(R.drawable.can_false_btn);
				}
				toastDialog = Constant.ShowToastDialog("医师已经出发,请您静候医师的到来!",HomeActivity.this);
				toastDialog.show();
				break;
			// A failed accept or decline reopens the choice dialog through code 39.
			case Constant.FAILL_REVICE_CZ_POST:
				String FAILL_REVICE_CZ_POST = (String) msg.obj;
				toastDialog = Constant.ShowOToastDialog(FAILL_REVICE_CZ_POST, HomeActivity.this,handler,39);
				toastDialog.show();
				break;
			case Constant.FAILL_NO_CZ_POST:
				String FAILL_NO_CZ_POST = (String) msg.obj;
				toastDialog = Constant.ShowOToastDialog(FAILL_NO_CZ_POST, HomeActivity.this,handler, 39);
				toastDialog.show();
				break;
			case Constant.NO_CZ_POST:
				handler.sendEmptyMessage(60);
				break;
			// Returns to search mode: markers, arrows and the pager are removed and the search
			// buttons come back.
			case 60:
				btn.setVisibility(View.VISIBLE);
				mBaiduMap.clear();
				left_imageView.destroyDrawingCache();
				right_imageView.destroyDrawingCache();
				right_imageView.setVisibility(View.GONE);
				left_imageView.setVisibility(View.GONE);
				rylayout.setVisibility(View.GONE);
				home_bottom_btn.setVisibility(View.VISIBLE);
				break;
			case 18:
				String str = (String) msg.obj;
				suglistPopupWindow.closePopup();
				autoCompleteTextView.setText("");
				autoCompleteTextView.setHint(str);
				address_empty.setVisibility(View.INVISIBLE);
				is_fouce_view.setFocusable(true);
				break;

			case 70:
				is_order_run = false;
				break;
			// A picked suggestion becomes the search position; the resulting pan also fires the
			// map listener, which reverse-geocodes the new centre.
			case 25:
				mBaiduMap.clear();
				LatLng latlng = (LatLng) msg.obj;
				home_latLng = latlng;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
				mBaiduMap.animateMapStatus(u);
				break;
			case 24:
				loadingDialog.show();
				WelcomeActivity.RCManager.eixt_loginOut(handler);

				break;
				
			case Constant.FAILL_GET_ORDER_INFOR:
				Toast.makeText(HomeActivity.this, "网络不稳定",Toast.LENGTH_SHORT).show();
				// A failed poll retries after 3000 ms, even while the gate is shut; the retry then
				// does nothing.
				handler.postDelayed(order_thread, 3000);
				break;
			case Constant.OUT_LOGIN_TAG:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.hide();
				}
				break;
			case Constant.GET_ORDER_INFOR:
				order_states_information = (Order_states_information) msg.obj;
				
				// The first reply after an order starts only seeds pro_status; later replies act
				// only when the status changes. With "11" seen first, a later "12" sends message
				// 12 once, and repeated "12" replies do nothing.
				if (is_order_first) {
					pro_status = order_states_information.getStatus();
						is_order_first = false;
				} 
				// 暂停时onPause已停止查询, 回到前台时onResume重新开始
				if ("10".equals(order_states_information.getStatus())) {
					is_order_run = false;
				}
				if (!is_order_first) {
					if (!pro_status.equals(order_states_information .getStatus())) {
						pro_status = order_states_information.getStatus();
						if ("12".equals(order_states_information.getStatus())) {
							handler.sendEmptyMessage(12);
						}
						if ("13".equals(order_states_information.getStatus())) {
							Message mg =  handler.obtainMessage();
							mg.obj = order_states_information.getOrder_id();
							mg.what = 13;
							handler.sendMessage(mg);
						}
						if ("14".equals(order_states_information.getStatus())) {
							LogUtil.e("LW", "get_order_status_handler14");
							handler.sendEmptyMessage(39);
						}
						if ("15".equals(order_states_information.getStatus())) {
							handler.sendEmptyMessage(Constant.REVICE_CZ_POST);
						}
					}
				}
				// The poll loop goes on by reposting itself every 3000 ms; it ends once
				// is_order_run is false, since order_thread.run then sends no request.
				handler.postDelayed(order_thread, 3000);
				break;
			case 28:
				// position is the page index, so it indexes findArrayList, which backs the pager.
				int position = (Integer) msg.obj;
				MapStatusUpdate udate = MapStatusUpdateFactory
						.newLatLng(new LatLng(Double.valueOf(findArrayList
								.get(position).getLatitude()), Double
								.valueOf(findArrayList.get(position)
										.getLongitude())));
				mBaiduMap.animateMapStatus(udate);
				break;

			case 29:
				home_bottom_findbtn();
				break;
			case 32:
				// Nothing happens before the first fix.
				if (mBdLocation == null) {
					break;
				}
				MapStatusUpdate u2= MapStatusUpdateFactory.newLatLng(
						new LatLng(mBdLocation.getLatitude(),
				mBdLocation.getLongitude()));
				mBaiduMap.animateMapStatus(u2);
				break;
			case 35:
				WelcomeActivity.RCManager.userLogin(
						RVETCApplication.userInfo.getMobile(),
						RVETCApplication.userInfo.getPassword(),
						handler);
			
			   break;
			}
		}
	};

	/**
	 * Cancel button of the pager page whose OK was pressed; SELECT_ORDER animates it and case 12
	 * locks it through view_adapter_cancel.
	 */
	private Button cancel;

	private View.OnClickListener onclicklistener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			// Pager buttons carry a MyBtnData tag for the OK button or an Integer page index for
			// the phone and cancel buttons.
			if (obj instanceof MyBtnData) {
				MyBtnData TAG = (MyBtnData) obj;
				// 选择哪个医生
				int position = TAG.getPosition();
				// 取消的Button
				cancel = TAG.getmButton();
				view_adapter_cancel = cancel;
				switch (v.getId()) {
				case R.id.home_pop_okbutton:
					loadingDialog.show();
					view_adapter_OKbtn = (Button) v;
					// While the order request is pending, a consuming touch listener stops the
					// user from paging to another doctor.
					viewPager.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
					String doctor_id = findArrayList.get(position).getId();
					select_doctor_id = doctor_id;
					// The order sends the device fix, not the chosen map centre; mBdLocation is
					// read directly, so a fix must already have arrived.
					double longitude = mBdLocation.getLongitude();
					double latitude = mBdLocation.getLatitude();

					WelcomeActivity.RCManager.Select_doctor(HomeActivity.this,
							doctor_id, String.valueOf(longitude),
							String.valueOf(latitude), handler);
					LogUtil.e("rvetc", "点击的是第" + position + "页");
					break;

				}

			} else if (obj instanceof Integer) {
				int position = (Integer) obj;
				switch (v.getId()) {
				case R.id.home_pop_phone:
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + findArrayList.get(position).getMobile()));
					startActivity(intent);
					break;
				case R.id.home_pop_cancalbutton:
					// if_cancel is true only after SELECT_ORDER, so before an order exists the
					// cancel button just returns to search mode.
					if (if_cancel) {
						toastDialog = Constant.ShowCToastDialog( "订单已发送给医师,您确定要取消订单?", HomeActivity.this,handler, 11);
						toastDialog.show();
					} else {
						handler.sendEmptyMessage(60);
					}
					break;
				}
			}

		}
	};
	// 等候thread
	Thread thread = new Thread(new Runnable() {

		@Override
		public void run() {
			// Used only as a Runnable posted with postDelayed, so this runs on the main thread and
			// only sends message 8 while the reminder gate is open.
			if (if_runthread) {
				handler.sendEmptyMessage(8);

			}

		}
	});

	BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
		}

		@Override
		public void onMapStatusChange(MapStatus arg0) {
		}

		@SuppressLint("NewApi")
		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			// Any pan or drag makes the new centre the search position and looks up its address
			// for the hint.
			Constant.hideInputMethod(HomeActivity.this, autoCompleteTextView);
			LogUtil.e("LW", "地图状态改变了" + status.target);
			home_latLng = status.target;
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
			autoCompleteTextView.setActivated(false);
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			address_empty.setVisibility(View.INVISIBLE);
			suglistPopupWindow.closePopup();
			Message message = handler.obtainMessage();
			// sreachList is aligned with the popup rows, so the same position gives the picked
			// point.
			message.obj = sreachList.get(position);
			message.what = 25;
			handler.sendMessage(message);

		}
	};

	/**
	 * 获取订单信息 如果是手动选择、自动选择
	 */
	Thread order_thread = new Thread(new Runnable() {

		@Override
		public void run() {
			// Like thread, this is only called directly or posted to the handler; it sends one
			// status request, whose reply comes back as GET_ORDER_INFOR or FAILL_GET_ORDER_INFOR.
			if (HomeActivity.is_order_run) {
				WelcomeActivity.RCManager.Get_order_infor(HomeActivity.this,handler);
			}
		}
	});

	/**
	 * Runs the pager cancel-button animation backwards; when it ends or is cancelled, endAnimation
	 * shows the OK button again and drops the animation.
	 */
	private void cancle() {
		if (myAnimation != null) {
			myAnimation.Reverse(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {

				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					endAnimation();
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
					endAnimation();
				}
			}).startAnimation();
		}
	}

	private void endAnimation() {
		if (myAnimation != null) {
			myAnimation.clearValue();
		}
		if (view_adapter_OKbtn != null) {
			view_adapter_OKbtn.setVisibility(View.VISIBLE);
		}
		myAnimation = null;
	}

	/**
	 * Panel version of cancle: reversing the cancel-button animation ends in c_endAnimation, which
	 * shows the panel's OK button again.
	 */
	private void c_cancle() {
		if (myAnimation != null) {
			myAnimation.Reverse(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {

				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					c_endAnimation();
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
					c_endAnimation();
				}
			}).startAnimation();
		}
	}

	/**
	 * Needs myAnimation to be set; it is only reached from c_cancle after that null check.
	 */
	private void c_endAnimation() {
		myAnimation.clearValue();
		OK_btn.setVisibility(View.VISIBLE);
		myAnimation = null;

	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}

		// Both lists are cleared and refilled together; entries with a null key are skipped in
		// both, so their indexes stay aligned.
		suglist.clear();
		sreachList.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null) {
				sugdata = new SugData();
				sugdata.setSugName(info.key);
				sugdata.setSugDistrict(info.district);
				suglist.add(sugdata);
				sreachList.add(info.pt);
			}
		}
		suglistPopupWindow.showPopup(suglist);

	}

	/**
	 * @param context
	 *            展示待测小红点
	 */
	public void showBadge(Context context, View view) {
		// Any value other than "0" in the user's newNotice builds a new red badge on the view; "0"
		// hides the stored badge for that view, but only once both badges exist.
		if (RVETCApplication.userInfo == null || RVETCApplication.userInfo.getNewNotice() == null ) {
			return ;
		} else {
			newNotice = RVETCApplication.userInfo.getNewNotice();
			if (!"0".equals(newNotice)) {
			badge = new BadgeView(context, view);
			badge.setBadgeBackgroundColor(Color.RED);
			badge.setTextColor(Color.WHITE);
			badge.setTextSize(7);
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			int bg_w_size = getResources().getDimensionPixelSize(R.dimen.gd_w_size);
			int bg_h_size = getResources().getDimensionPixelSize(R.dimen.gd_h_size);
			badge.setBadgeMargin(bg_w_size,bg_h_size);
			badge.show();
				// The view decides which field keeps the badge, so a later "0" can hide the right
				// one.
				if  (view.equals(tongzhi_tv)){
					badgeNote = badge;
				} else {
					badgeTop = badge;
				}
			} else {
				//隐藏掉小圆点
				if (badgeNote != null && badgeTop != null) {
					if  (view.equals(tongzhi_tv)){
						badgeNote.hide();
					} else {
						badgeTop.hide();
					}
				}
			}	
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Second half of the bottom button click: the button is hidden and the qualification list
		// slides in.
		home_bottom_btn.setVisibility(View.INVISIBLE);

		Animation two_animation = AnimationUtils.loadAnimation(this,
				R.anim.home_search_in);
		home_search_list.setVisibility(View.VISIBLE);
		home_search_list.startAnimation(two_animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode: 12 starts a favourite order from the "doctor" extra, 33
		// reloads the drawer avatar, and 50 refreshes both badges.
		if (resultCode ==12) {
			//添加收藏后返回数据
			if_shoucan = true;
			LogUtil.e("rvetc", if_shoucan + "---返回数据到homeActivity");
			shoucangInfo = (Shoucang_info) data.getExtras().getSerializable("doctor");
			handler.sendEmptyMessage(Constant.ORDER);
		} else if (resultCode == 33){
			//修改用户信息
			if(RVETCApplication.userInfo != null) {
				RVETCApplication.setDefaultImg = false;
				RVETCApplication.IMAGE_CACHE.get(RVETCApplication.userInfo.getAvatarUrl(), mImageView_photo);
			}
		} else if (resultCode == 50){
			//更新消息提醒
			showBadge(this, tongzhi_tv);
			showBadge(this, top_imagebutton);
		} 
	}

	/**
	 * Time of the last back press; a second press within 2000 ms exits, so presses at t and t+1500
	 * exit, while t+2500 shows the hint again and resets the time.
	 */
	long mBackTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if ((System.currentTimeMillis() - mBackTime < 2000)) {
				// userInfo is dropped before the default back handling closes the activity, so the
				// next launch logs in again.
				RVETCApplication.userInfo = null;
				flag = super.onKeyDown(keyCode, event);
				// 退出
			} else {
				Toast.makeText(this, "再次按返回键退出程序", Toast.LENGTH_SHORT).show();
				mBackTime = System.currentTimeMillis();
			}
		} else {
			flag =  super.onKeyDown(keyCode, event) ;
		}
		return flag ;
	}
	
	/**
	 * Logs in again with the stored mobile and password and replaces RVETCApplication.userInfo
	 * with the reply; needRefreshUI true builds the screen with initView, and false only runs one
	 * status poll. Any failure shows reloadDialog, whose retry calls this again with true.
	 */
	private void loadUserData(final boolean needRefreshUI){
		//重新登录,获取用户信息
		loadingDialog.show();
		RequestParams params=new RequestParams();
		params.add("mobile", sharedPreferences.getString("user_mobile_phone",""));
		params.add("password",sharedPreferences.getString("user_pwd",""));
		RCManagerImpl.APICall(HomeActivity.this,"users/login",params, new RCManagerImpl.APICallback(){
			@Override
			public void onSuccess(JSONObject object) throws JSONException {
				LoginSuccessInfo info=new LoginSuccessInfo();
				// getString throws JSONException when a key is missing, so every listed field must
				// be present in the reply.
				info.setAvatarUrl(object.getString("avatarUrl"));
				info.setEmail(object.getString("email"));
				info.setOrder_id(object.getString("order_id"));
				info.setState(object.getString("status"));
				info.setUser_id(object.getString("id"));
				info.setUserName(object.getString("username"));
				info.setNewNotice(object.getString("newNotice"));
				LogUtil.e("rvetc","loginsucess"+object.getString("newNotice"));
				info.setPassword(sharedPreferences.getString("user_pwd",""));
				info.setMobile(sharedPreferences.getString("user_mobile_phone",""));
				RVETCApplication.userInfo=info;
				if(needRefreshUI){
					initView();
				}else{
					order_thread.run();
				}
				loadingDialog.hide();
			}

			@Override
			public void onFailure(Throwable error, JSONObject content) {
				loadingDialog.hide();
				reloadDialog.show();
			}
		});

	}
}
