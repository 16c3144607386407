/*
 * Screen for a finished order: the user rates the doctor with one to five stars, may add a tip of
 * 5, 10 or 15 yuan, and then either pays through the Alipay SDK or, when the total is zero,
 * submits the score directly. onCreate wires the views and dialogs and calls loadData, whose
 * "order/detail" response fills the doctor card, the prices, the medicine list and the pay button
 * label. The fields pay, mCharge and starNum carry that response and the user's taps into the
 * tv_final_pay handler. Payment runs on a worker thread and posts its result to mHandler, which on
 * status "9000" sends "order/score" and closes the screen.
 */
package com.jalrovan.rvetc.activity.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.alipay.AlipayModel;
import com.jalrovan.rvetc.alipay.PayResult;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.config.Constant;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.db.SharedPreferences_guide_if_first;
import com.jalrovan.rvetc.model.Find_DoctorInfo;
import com.jalrovan.rvetc.model.MedicineModel;
import com.jalrovan.rvetc.utilsView.AnimaProDialog;
import com.jalrovan.rvetc.utilsView.MedicineDialog;
import com.jalrovan.rvetc.utilsView.ToastDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends Activity implements View.OnClickListener {
	private TextView mComplain;
	private TextView mPay;
	private TextView mPrice1;
	private TextView mPrice2;
	private TextView mShouldPay;
	private TextView mFinalPay;
	private View mCheckMore;
	private TextView mScore;
	private TextView mYear;
	private TextView mPhone;
	private TextView mHospital;
	private TextView mDoctorNum;
	private TextView mDoctorName;
	private TextView mTvCollect;
	/**
	 * Mirrors the server's is_collect flag and decides whether a tap on tv_collect calls
	 * "collection/create" or "collection/delete".
	 */
	private boolean mIsCollected = false;
	private ImageView mImgIcon;
	private LinearLayout mStarlayout;
	private View mFiveYuan;
	private View mTenYuan;
	private View mFifteenYuan;
	private Intent mIntent;
	/**
	 * Taken from the "orderId" intent extra and left null when that extra is absent; every request
	 * on this screen sends it as order_id.
	 */
	private String mOrderId;
	/**
	 * The what code that the payment thread uses to post the raw SDK result to mHandler;
	 * handleMessage only acts on this code.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private Handler mHandler;
	private AnimaProDialog mProgDialog = null;// 加载框
	private List<MedicineModel> mListMedicine;
	private Find_DoctorInfo mDoctorInfo;
	private SharedPreferences_guide_if_first spf_guide_isfirst;
	/**
	 * Set from the persisted "comment" first-in flag so the guide dialog appears only on the first
	 * successful load, ever.
	 */
	private boolean is_first_comment = true;
	/**
	 * The selected tip in yuan: 0, 5, 10 or 15. The three tip buttons keep at most one selected,
	 * so this never holds a sum of tips.
	 */
	private int mCharge = 0;
	/**
	 * Total sent to payment, computed as pay + mCharge at tap time; e.g. pay 20.0 with the 10 tip
	 * gives 30.0.
	 */
	private float finalPay = (float) 0.00;
	private String mOrderNO;
	/**
	 * The order's real_pay parsed from order/detail; it stays 0 until that load succeeds.
	 */
	private float pay;
	/**
	 * The doctor's case text from the response's "content" field; together with the medicine list
	 * it decides whether the check-more button opens the dialog.
	 */
	private String mStrCase;
	/**
	 * Starts at 5 to match the five stars that onCreate pre-selects; a star tap rewrites it.
	 */
	private int starNum = 5;
	private MedicineDialog medicineDialog;
	private ToastDialog mToastDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity);
		spf_guide_isfirst = new SharedPreferences_guide_if_first(this);
		mTvCollect = (TextView) findViewById(R.id.tv_collect);
		mTvCollect.setOnClickListener(this);
		mImgIcon = (ImageView) findViewById(R.id.img_icon);
		mImgIcon.setOnClickListener(this);
		mDoctorNum = (TextView) findViewById(R.id.tv_doctor_num);
		mDoctorName = (TextView) findViewById(R.id.tv_name);
		mYear = (TextView) findViewById(R.id.tv_year);
		mPhone = (TextView) findViewById(R.id.tv_phone);
		mHospital = (TextView) findViewById(R.id.tv_hospital);
		mScore = (TextView) findViewById(R.id.tv_level);
		mCheckMore = findViewById(R.id.img_check_more);
		mCheckMore.setOnClickListener(this);
		mPrice1 = (TextView) findViewById(R.id.tv_price_1);
		mPrice2 = (TextView) findViewById(R.id.tv_price2);
		mShouldPay = (TextView) findViewById(R.id.tv_should_pay);
		mPay = (TextView) findViewById(R.id.tv_pay);
		mStarlayout = (LinearLayout) findViewById(R.id.ll_star_content);
		// Takes the first five children of ll_star_content as stars, so that layout must have at
		// least five children, or getChildAt returns null and the next line fails.
		mStar = new View[5];
		for (int i = 0; i < 5; i++) {
			mStar[i] = mStarlayout.getChildAt(i);
			mStar[i].setSelected(true);
			// Final copy of the loop index, so each listener keeps its own star position.
			final int temp = i;
			mStar[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the star at index 2 sets starNum to 3 and selects indices 0 to 2
					// while clearing 3 and 4.
					starNum = temp + 1;
					for (int j = 0; j < 5; j++) {
						if (j <= temp) {
							mStar[j].setSelected(true);
						} else {
							mStar[j].setSelected(false);
						}
					}
				}
			});
		}
		mComplain = (TextView) findViewById(R.id.tv_complain);
		mComplain.setOnClickListener(this);
		mFinalPay = (TextView) findViewById(R.id.tv_final_pay);
		mFinalPay.setOnClickListener(this);
		mFiveYuan = findViewById(R.id.img_five);
		mFiveYuan.setOnClickListener(this);
		mTenYuan = findViewById(R.id.img_ten);
		mTenYuan.setOnClickListener(this);
		mFifteenYuan = findViewById(R.id.img_fifteen);
		mFifteenYuan.setOnClickListener(this);

		mListMedicine = new ArrayList<MedicineModel>();
		mIntent = getIntent();
		if (mIntent.hasExtra("orderId")) {
			mOrderId = mIntent.getStringExtra("orderId");
		}

		mDoctorInfo = new Find_DoctorInfo();
		// Not cancelable, so the user cannot dismiss the loading dialog while a request is still
		// running.
		mProgDialog = Constant.ashowProgDialog(CommentActivity.this);
		mProgDialog.setCancelable(false);
		// Created before loadData, because loadMedicineDetail writes the case text and the
		// medicine rows into this dialog's views.
		medicineDialog = new MedicineDialog(this);
		loadData();
		mToastDialog = new ToastDialog(this);
		mToastDialog.setCancelable(false);
		mToastDialog.setCanceledOnTouchOutside(false);
		mToastDialog.setTitleString("提示");
		mToastDialog.setMessageString("网络错误，点击确定重新加载数据");
		// The only retry path: OK reruns loadData after a failed load, and the dialog cannot be
		// closed any other way.
		mToastDialog.addOkBtn("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				loadData();
				dialog.dismiss();
			}
		});
		// Built on the main thread in onCreate, so handleMessage runs on the UI thread and can
		// show toasts and finish the activity for the payment thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);

					String resultStatus = payResult.getResultStatus();

					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(CommentActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						// 支付成功之后触发评价网络请求
						RequestParams params = new RequestParams();
						// On this path real_pay is the order's pay without the tip; the tip goes
						// separately as exceptional. The zero-total path instead sends finalPay as
						// real_pay.
						params.add("order_id", mOrderId);
						params.add("exceptional", mCharge + "");
						params.add("real_pay", pay + "");
						params.add("score", starNum + "");
						RCManagerImpl.APICall(CommentActivity.this,
								"order/score", params,
								new RCManagerImpl.APICallback() {

									@Override
									public void onSuccess(JSONObject content) {
									}

									@Override
									public void onFailure(Throwable error,
											JSONObject content) {
										// 加载失败 提示用户评价未提交
										Toast.makeText(CommentActivity.this, "网络异常请稍后重试",
												Toast.LENGTH_SHORT).show();
									}
								});
						finish();
						// Marks the user's state as "10" after a successful payment. The
						// zero-total path sets the same value once its score request succeeds.
						RVETCApplication.userInfo.setState("10");
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(CommentActivity.this, "支付结果确认中",
									Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(CommentActivity.this, "支付失败",
									Toast.LENGTH_SHORT).show();

						}
					}
					break;
				}

				default:
					break;
				}
				super.handleMessage(msg);
			};

		};
	}

	/**
	 * Shows the progress dialog and GETs order/detail for mOrderId and the current user. On
	 * success it fills the views, the shared pay field and mListMedicine. On failure it shows the
	 * retry dialog. Both callbacks close the progress dialog.
	 */
	private void loadData() {
		mProgDialog.show();// 打开加载动画
		RequestParams params = new RequestParams();
		params.add("order_id", mOrderId);
		params.add("user_id", RVETCApplication.userInfo.getUser_id());
		RCManagerImpl.APICallGet(this, "order/detail", params,
				new RCManagerImpl.APICallback() {
					@Override
					public void onSuccess(JSONObject content) {
						try {
							// Only a response with ok == 1 updates the screen; any other value
							// just closes the progress dialog and leaves the defaults in place.
							if (content.getInt("ok") == 1) {
								// 重进这个页面不显示评论提示
								if (spf_guide_isfirst
										.getisfirstIn("comment") == true) {
									is_first_comment = true;
								} else {
									is_first_comment = false;
								}
								if (is_first_comment) {
									Constant.isCommentDialog(CommentActivity.this);
									// Persists false right after the guide is shown, so later
									// visits skip it.
									spf_guide_isfirst
											.setIsfirstIn(
													"comment",
													false);
									is_first_comment = false;
								}

								// The label and background are set here so the collect button
								// reflects the server state before the user touches it.
								mIsCollected = content.getInt("is_collect") == 1 ? true
										: false;
								if (mIsCollected) {
									mTvCollect.setText("已收藏");
									mTvCollect.setBackgroundColor(getResources()
											.getColor(R.color.t_gray));
								} else {
									mTvCollect.setText("收藏医生");
									mTvCollect.setBackgroundColor(getResources()
											.getColor(R.color.font_ff7e00));
								}
								mDoctorName.setText(content.get("username")
										.toString());
								mDoctorInfo.setUsername(content.get("username")
										.toString());

								mDoctorNum.setText(content.get(
										"certificate_code").toString());
								mDoctorInfo.setCertificate_code(content.get(
										"certificate_code").toString());
								mHospital.setText(content.get("hospital")
										.toString());
								mDoctorInfo.setHospital(content.get("hospital")
										.toString());
								mPhone.setText(content.get("mobile").toString());
								mDoctorInfo.setDoctorId(content
										.getString("doctor_id"));
								RVETCApplication.setDefaultImg = false;
								RVETCApplication.IMAGE_CACHE.get(content.get(
										"avatarUrl").toString(), mImgIcon);
								mPay.setText(content.get("real_pay").toString()
										+ "元");
								mShouldPay.setText("应付:"
										+ content.get("cope_with").toString()
										+ "元");
								mScore.setText(content.get("score").toString());
								mYear.setText("医生从业年限:"
										+ content.get("working_time")
												.toString());
								// The shared amount that the tip buttons and the pay button later
								// add to; e.g. real_pay "20" becomes 20.0.
								pay = Float.parseFloat(content.get("real_pay")
										.toString());
								// Provisional label; the branch on pay below replaces it.
								mFinalPay.setText("合计：" + pay + "元，快去支付");
								// Each drug entry becomes one MedicineModel with num, name, price
								// and specifications, appended to mListMedicine for the pay
								// subject and the detail dialog.
								JSONArray jsonArray = content.getJSONArray("drug");
								int length = jsonArray.length();

								for (int i = 0; i < length; i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									MedicineModel medicineModel = new MedicineModel(
											jsonObject.getInt("num"),
											jsonObject.get("name").toString(),
											jsonObject.get("price").toString(),
											jsonObject.get("specifications")
													.toString());
									mListMedicine.add(medicineModel);
								}
								mPrice1.setText(content.get("registration")
										.toString() + "元");
								mPrice2.setText(content.get("medicine")
										.toString() + "元");
								Log.e("aaa", "price1:"
										+ content.get("registration")
										+ "price2:"
										+ content.get("medicine"));

								// The order number passed as the trade number to
								// AlipayModel.getPayInfo, separate from mOrderId, which the score
								// request uses.
								mOrderNO = content.get("order_no").toString();
								loadMedicineDetail(mListMedicine,
										content.get("content").toString());

								// A zero amount removes the Alipay icon and shows the submit-score
								// label, matching the direct-request branch of the pay button.
								if (pay == 0) {
									mFinalPay.setCompoundDrawablesWithIntrinsicBounds(
											null, null, null, null);
									mFinalPay.setText("点击提交评分");
								} else {
									mFinalPay.setText("合计:" + pay + "元，快去支付");
									mFinalPay.setCompoundDrawablesWithIntrinsicBounds(
											getResources().getDrawable(
													R.drawable.alipay), null,
											null, null);
								}
							}
						} catch (JSONException e) {
							// A missing or mistyped field stops the fill at that point; views set
							// before it keep their values, and the dialog below still closes.
							e.printStackTrace();
						}
						mProgDialog.cancel();
					}

					@Override
					public void onFailure(Throwable error, JSONObject content) {
						mToastDialog.show();
						mProgDialog.cancel();
					}
				});

	}

	private View[] mStar;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Never calls super, so Activity's default key handling is skipped for every key.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the detail dialog only when there is at least one medicine or some case text;
		// otherwise the tap does nothing.
		case R.id.img_check_more: {
			if (mListMedicine.size() > 0 || !TextUtils.isEmpty(mStrCase)) {
				medicineDialog.show();

			}
		}
			break;
		case R.id.tv_complain: {
			Intent intent = new Intent(this, ComplainActivity.class);
			intent.putExtra("doctor_id", mDoctorInfo.getDoctorId());
			startActivity(intent);
		}

			break;
		// Toggles the 5 tip and clears the other two. Selecting it with pay 20.0 shows a total of
		// 25.0. Deselecting it resets mCharge to 0 and restores the label for the plain pay
		// amount.
		case R.id.img_five: {
			mFifteenYuan.setSelected(false);
			mFiveYuan.setSelected(mFiveYuan.isSelected() ? false : true);
			mTenYuan.setSelected(false);
			if (mFiveYuan.isSelected()) {
				mFinalPay.setText("合计:" + (pay + 5) + "元，快去支付");
				mFinalPay.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.alipay), null, null, null);
				mCharge = 5;
			} else {
				// With no tip and a zero amount the label goes back to the submit-score text, so
				// the pay button will take the direct-request branch.
				if (pay == 0) {
					mFinalPay.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
					mFinalPay.setText("点击提交评分");
				} else {
					mFinalPay.setText("合计:" + pay + "元，快去支付");
					mFinalPay.setCompoundDrawablesWithIntrinsicBounds(getResources()
							.getDrawable(R.drawable.alipay), null, null, null);
				}
				mCharge = 0;
			}
		}

			break;
		// Same toggle as the 5 button, with a tip of 10; selecting it deselects the 5 and 15
		// buttons.
		case R.id.img_ten: {
			mFifteenYuan.setSelected(false);
			mFiveYuan.setSelected(false);
			mTenYuan.setSelected(mTenYuan.isSelected() ? false : true);
			if (mTenYuan.isSelected()) {
				mFinalPay.setText("合计:" + (pay + 10) + "元，快去支付");
				mFinalPay.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.alipay), null, null, null);
				mCharge = 10;
			} else {
				if (pay == 0) {
					mFinalPay.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
					mFinalPay.setText("点击提交评分");
				} else {
					mFinalPay.setText("合计:" + pay + "元，快去支付");
					mFinalPay.setCompoundDrawablesWithIntrinsicBounds(getResources()
							.getDrawable(R.drawable.alipay), null, null, null);
				}
				mCharge = 0;
			}
		}

			break;
		// Same toggle with a tip of 15; the order of the three setSelected calls does not matter,
		// since only this button is toggled.
		case R.id.img_fifteen: {
			mFifteenYuan.setSelected(mFifteenYuan.isSelected() ? false : true);
			mFiveYuan.setSelected(false);
			mTenYuan.setSelected(false);
			if (mFifteenYuan.isSelected()) {
				mFinalPay.setText("合计:" + (pay + 15) + "元，快去支付");
				mFinalPay.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.alipay), null, null, null);
				mCharge = 15;
			} else {
				if (pay == 0) {
					mFinalPay.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
					mFinalPay.setText("点击提交评分");
				} else {
					mFinalPay.setText("合计:" + pay + "元，快去支付");
					mFinalPay.setCompoundDrawablesWithIntrinsicBounds(getResources()
							.getDrawable(R.drawable.alipay), null, null, null);
				}
				mCharge = 0;
			}
		}

			break;
		case R.id.tv_final_pay: {
			// Worked case: pay 0.0 with no tip gives 0, which takes the direct score request; pay
			// 0.0 with the 5 tip gives 5.0 and goes to Alipay.
			finalPay = pay + mCharge; // finalPay 最后需要支付的总价格
			if (finalPay > 0) {

				// Subject shape: the medicine label, then name*num*￥price for each drug with no
				// separator, then the tip label and the tip in brackets, e.g. "[10]".
				StringBuffer paySubject = new StringBuffer();
				paySubject.append("用药情况："); // 购买药物
				int length = mListMedicine.size();
				for (int i = 0; i < length; i++) {
					MedicineModel model = mListMedicine.get(i);
					paySubject.append(model.getName()).append("*")
							.append(model.getNum()).append("*￥")
							.append(model.getPrice());
				}
				paySubject.append("打赏：").append("[").append(mCharge).append("]"); // 打赏金额
				String payInfo = AlipayModel.getPayInfo("示例宠物医疗服务APP",
						paySubject.toString(), mOrderNO, finalPay + "");
				Log.e("aaa", "payinfo:" + paySubject.toString());
				final String orderInfo = payInfo;
				// 启动支付客户端
				Runnable payRunnable = new Runnable() {

					// PayTask.pay blocks until the Alipay flow ends, so it runs on this new
					// thread, and only the result string goes back to the UI thread through
					// mHandler.
					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(CommentActivity.this);
						// 调用支付接口，获取支付结果
						String result = alipay.pay(orderInfo);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				// 在子线程中调用支付
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			} else {
				// 合计金额为0 直接触发网络请求
				mProgDialog.show();

				// With no amount to pay, the score is posted straight away; the screen closes only
				// on success, so a failure leaves the user on it to retry.
				RequestParams params = new RequestParams();
				params.add("order_id", mOrderId);
				params.add("exceptional", mCharge + "");
				params.add("real_pay", finalPay + "");
				params.add("score", starNum + "");
				RCManagerImpl.APICall(this, "order/score", params,
						new RCManagerImpl.APICallback() {

							@Override
							public void onSuccess(JSONObject json)
									throws JSONException {
								RVETCApplication.userInfo.setState("10");
								mProgDialog.dismiss();
								finish();
							}

							@Override
							public void onFailure(Throwable error,
									JSONObject json) throws JSONException {
								mProgDialog.dismiss();
								Toast.makeText(CommentActivity.this, "网络异常请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
						});

			}
		}

			break;
		case R.id.tv_collect: {
			if (!mIsCollected) {
				// Disabled until the request ends, so repeated taps cannot send overlapping create
				// requests; both callbacks turn it back on.
				mTvCollect.setClickable(false);
				RequestParams params = new RequestParams();
				// The create call sends the doctor id as "did", while the delete call below sends
				// it as "doctor_id".
				params.add("did", mDoctorInfo.getDoctorId());
				RCManagerImpl.APICall(this, "collection/create", params,
						new RCManagerImpl.APICallback() {

							@Override
							public void onSuccess(JSONObject json)
									throws JSONException {
								mTvCollect.setText("已收藏");
								mTvCollect.setBackgroundColor(getResources()
										.getColor(R.color.t_gray));
								mIsCollected = true;
								mTvCollect.setClickable(true);
								Toast.makeText(getApplicationContext(),
										"收藏成功", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFailure(Throwable error,
									JSONObject json) throws JSONException {
								mTvCollect.setClickable(true);
								Toast.makeText(getApplicationContext(),
										"网络异常，收藏失败", Toast.LENGTH_SHORT).show();
							}
						});
			} else {
				// Same guard for the delete request; mIsCollected changes only after the server
				// confirms.
				mTvCollect.setClickable(false);
				RequestParams params = new RequestParams();
				params.add("doctor_id", mDoctorInfo.getDoctorId());
				RCManagerImpl.APICall(this, "collection/delete", params,
						new RCManagerImpl.APICallback() {

							@Override
							public void onSuccess(JSONObject json)
									throws JSONException {
								mTvCollect.setText("收藏医生");
								mIsCollected = false;
								mTvCollect.setClickable(true);
								mTvCollect.setBackgroundColor(getResources()
										.getColor(R.color.font_ff7e00));
								Toast.makeText(getApplicationContext(),
										"取消收藏成功", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFailure(Throwable error,
									JSONObject json) throws JSONException {
								mTvCollect.setClickable(true);
								Toast.makeText(getApplicationContext(),
										"网络异常，取消收藏失败", Toast.LENGTH_SHORT).show();
							}
						});
			}
		}
			break;
		default:
			break;
		}

	}

	/**
	 * Stores the case text for the check-more test, puts it into the detail dialog, and appends
	 * one inflated row per medicine showing its name, description and "num x price元". For example,
	 * 2 of a 15.5 item reads "2 x 15.5元".
	 */
	@SuppressLint("InflateParams")
	private void loadMedicineDetail(List<MedicineModel> listMedicine,
			String content) {
		mStrCase = content;
		TextView tvDoctorContent = (TextView) medicineDialog
				.findViewById(R.id.tv_doctor_content);
		tvDoctorContent.setText(content);

		LinearLayout llLayout = (LinearLayout) medicineDialog
				.findViewById(R.id.content_layout);
		int length = listMedicine.size();
		for (int i = 0; i < length; i++) {
			MedicineModel model = listMedicine.get(i);
			// Inflated with a null root, so each row gets LinearLayout's default layout params
			// when added below.
			View view = LayoutInflater.from(this).inflate(
					R.layout.medicine_detail_item, null);
			((TextView) view.findViewById(R.id.tv_name)).setText(model
					.getName());
			((TextView) view.findViewById(R.id.tv_des)).setText(model.getDes());
			((TextView) view.findViewById(R.id.tv_price)).setText(model
					.getNum()
					+ " x " + model.getPrice() + "元");

			llLayout.addView(view);
		}
	}
}
