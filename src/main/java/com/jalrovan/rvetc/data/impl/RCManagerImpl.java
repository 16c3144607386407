/*
 * Wraps a clinic app's HTTP API behind IRCManager and delivers each reply to an Android Handler.
 * Every request method builds a fresh AsyncHttpClient on a shared, lazily built SchemeRegistry and
 * attaches a shared PersistentCookieStore. Each one adds a csrf-token header derived from the
 * request path, sends its arguments as form or query parameters, and gets the reply through a
 * ResponseHandler. On a reply, sendErrorMsg reads the JSON ok field and either forwards the server
 * msg under a failure code, or lets the method parse the body and send a success code. Some calls,
 * and the static APICall helpers, treat ok 401 as an expired session and show a dialog that blanks
 * user_id and opens LoginActivity. The static APICall and APICallGet pass JSONObjects to an
 * APICallback, while APISyncCall and APISyncCallGet block and return the raw body.
 */
package com.jalrovan.rvetc.data.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jalrovan.rvetc.activity.login.LoginActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.config.Constant;
import com.jalrovan.rvetc.data.inteface.IRCManager;
import com.jalrovan.rvetc.data.json.JsonErrorParse;
import com.jalrovan.rvetc.data.json.JsonSuccessParse;
import com.jalrovan.rvetc.model.ErrorInfo;
import com.jalrovan.rvetc.model.Find_DoctorInfo;
import com.jalrovan.rvetc.model.LoginSuccessInfo;
import com.jalrovan.rvetc.model.Myinfomation;
import com.jalrovan.rvetc.model.Order_states_information;

import com.jalrovan.rvetc.utils.LogUtil;
import com.jalrovan.rvetc.utilsView.ToastDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.io.FileNotFoundException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance serves every caller, and every field it relies on except TAG is static, so
 * state such as cookies and the registry is common to all screens.
 */
public class RCManagerImpl implements IRCManager{
	/**
	 * Built by getSchemeRegistry on first use and then reused by every client here except
	 * Alter_photo's; if the build returns null, the next call tries again because of the null
	 * check.
	 */
	private static SchemeRegistry mSchemeRegistry;
	/**
	 * Shared cookie jar that most methods create from mContext when it is still null and attach to
	 * their client, so cookies set by one reply, such as the login session, go out with later
	 * requests.
	 */
	public static PersistentCookieStore myCookieStore;
	/**
	 * Holds the Context from the latest getInstance call; it is read only when a method first
	 * creates myCookieStore.
	 */
	private static Context mContext;
	/**
	 * The single IRCManager handed out by getInstance.
	 */
	private static IRCManager service = null;
	/**
	 * The "app_config" preferences, loaded again on every getInstance call; the re-login dialogs
	 * blank its user_id entry.
	 */
	static SharedPreferences sharedPreferences;
	/**
	 * Application context taken from RVETCApplication when the class loads; it is used for the
	 * preferences, the registry and the Toasts shown when an activity is already finishing.
	 */
	public static Context context = RVETCApplication.getInstance().getApplicationContext();
	
	private String TAG = RCManagerImpl.class.getSimpleName();
	
	/**
	 * Each call reloads sharedPreferences and replaces mContext, even after the instance exists,
	 * and only the first call creates service. Example: getInstance(a) and then getInstance(b)
	 * return the same object, but mContext is now b.
	 */
	public  static IRCManager getInstance(Context c) {
		// The preferences come from the application context, not from c, so they do not depend on
		// which screen calls.
		sharedPreferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		mContext=c; 
		if(service == null) {
			synchronized (RCManagerImpl.class) {
				service = new RCManagerImpl();
			}
		}
		return service;
	}

	/**
	 * Takes a message from the handler's pool and queues it, so the handler processes it on its
	 * own looper thread; what tells the receiver which request and which outcome this is.
	 */
	private void sendSuccessMsg(Handler handler, int what, Object content) {
		Message msg = handler.obtainMessage();
		msg.obj = content;
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Same body as sendSuccessMsg; the failure paths put a String in obj, either the server msg or
	 * a fixed network text.
	 */
	private void sendFailMsg(Handler handler, int what, Object content) {
		Message msg = handler.obtainMessage();
		msg.obj = content;
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * 如果后台返回来的ok是0， 就把返回来的msg发送给handler，表示服务器出现异常
	 * 
	 * @param handler
	 * @param what
	 * @param content
	 * @return true表示后台返回错误msg或返回内容为空， false表示后台没有错误msg
	 */
	private boolean sendErrorMsg(Handler handler, int what, String content) {
		// Starts true, so an empty or null body counts as an error and makes the caller skip
		// success, even though no message is sent to the handler for it.
		boolean b = true;
		if(!TextUtils.isEmpty(content)) {
			ErrorInfo errorInfo = JsonErrorParse.getErrorInfo(content);
			// Only an ok that parses to 0 is an error. An ok of "0" sends its msg and returns
			// true, while an ok of "1", "401" or an empty ok returns false and lets the caller
			// parse the body as success. ok must be empty or a decimal integer for parseInt.
			if (!TextUtils.isEmpty(errorInfo.getOk()) && (Integer.parseInt(errorInfo.getOk()) == 0)) {
				sendFailMsg(handler, what, errorInfo.getMsg());
			} else {
				b = false;
			}

		}
		return b;
	}
	// 登录接口
			@Override
			@SuppressLint("NewApi")
			public void userLogin(final String username, final String password,final Handler handler ) {
				// Every request method repeats this setup: reuse the shared registry, give each
				// request a new client but the same cookie store, so the session cookies from this
				// login reply are stored and sent by the later calls.
				if (mSchemeRegistry == null) {
					mSchemeRegistry=getSchemeRegistry(context);
				}
				AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
				if (myCookieStore == null) {
		            myCookieStore = new PersistentCookieStore(mContext);
		        }
		        
				 myCookieStore.getCookies();
				client.setCookieStore(myCookieStore);

				String url = "https://api.clinic-app.example/users/login";
				String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
				client.addHeader("csrf-token", csrfToken);
				// Each request client here uses a 30 second timeout.
				client.setTimeout(30000);
				RequestParams params = new RequestParams();
				// The username argument is sent as the mobile form field.
				params.put("mobile",username);
				params.put("password", password);
				client.post(url, params, new ResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
					}
					
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.d(TAG, "登录接口成功: " + content);
						LoginSuccessInfo info = new LoginSuccessInfo();
						// Login reports success as what USERLOGIN with a LoginSuccessInfo; both server
						// errors and network failure use what FAIL_USERLOGIN with a String.
						if (!sendErrorMsg(handler, Constant.FAIL_USERLOGIN, content)) {
							info = JsonSuccessParse.userLogin(content);
							sendSuccessMsg(handler, Constant.USERLOGIN, info);
						}
						
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Any transport or HTTP error ends here with the fixed network text, never
						// the server body.
						sendFailMsg(handler, Constant.FAIL_USERLOGIN,"网络连接失败,请检查网络");
					}
				});
			}
		//获取验证码接口
	@Override
	public void userGetVerification(final String moble,final Handler handler ) {
				if (mSchemeRegistry == null) {
					mSchemeRegistry=getSchemeRegistry(context);
				}
				AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
				if (myCookieStore == null) {
		            myCookieStore = new PersistentCookieStore(mContext);
		        }
						
				 myCookieStore.getCookies();
				client.setCookieStore(myCookieStore);

				String url = "https://api.clinic-app.example/site/captcha";
				String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
				client.addHeader("csrf-token", csrfToken);
				client.setTimeout(30000);
				RequestParams params = new RequestParams();
				// The moble argument is sent as the mobile form field.
				params.put("mobile", moble);
				client.post(url, params, new ResponseHandler() {
					
				
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.d(TAG, "获取验证码接口成功: " + content);
						// A sent captcha is reported as what GETCODE with no data; errors and network
						// failure use FAILL_GETCODE.
						if (!sendErrorMsg(handler, Constant.FAILL_GETCODE, content)) {
							sendSuccessMsg(handler, Constant.GETCODE, null);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						sendFailMsg(handler, Constant.FAILL_GETCODE,"网络连接失败,请检查网络");
					}
				});
			}
	  //用户详情接口
					 @Override
					 public void getMyinfo(final String uid,final Handler handler){
						 if (mSchemeRegistry == null) {
							 mSchemeRegistry=getSchemeRegistry(context);
						 }
							AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
							if (myCookieStore == null) {
					            myCookieStore = new PersistentCookieStore(mContext);
					        }
							LogUtil.e("login_myCookieStore", myCookieStore.toString());
					        myCookieStore.getCookies();
					        client.setCookieStore(myCookieStore);

							String url = "https://api.clinic-app.example/users/view";
							String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
							client.addHeader("csrf-token", csrfToken);
							client.setTimeout(30000);
							RequestParams params = new RequestParams();
							params.put("user_id",uid);
							// A GET, so user_id travels in the query string rather than the body.
							client.get(url, params, new ResponseHandler() {
							
							
								@Override
								public void onSuccess(String content) {
								super.onSuccess(content);
								LogUtil.d(TAG, "用户详情接口成功: " + content);
								Myinfomation info = new Myinfomation();
								// Success is what INFOMATION with a Myinfomation object; errors use FAILL_INFOMATION.
								if (!sendErrorMsg(handler, Constant.FAILL_INFOMATION, content)) {
									info = JsonSuccessParse.getMyInfo(content);
      							    sendSuccessMsg(handler, Constant.INFOMATION, info);
									}
								}

								@Override
								public void onFailure(Throwable error, String content) {
									super.onFailure(error, content);
									sendFailMsg(handler, Constant.FAILL_INFOMATION,"网络连接失败,请检查网络");
								}
							});
					   }
	                //订单详情
	                  @Override
	                  public void getOrderinfo(final String order_id,final String user_id,final Handler handler){
					  if (mSchemeRegistry == null) {
						  mSchemeRegistry=getSchemeRegistry(context);
					  }
						AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
						if (myCookieStore == null) {
				            myCookieStore = new PersistentCookieStore(mContext);
				        }
						LogUtil.e("login_myCookieStore", myCookieStore.toString());
				        myCookieStore.getCookies();
				        client.setCookieStore(myCookieStore);

						String url = "https://api.clinic-app.example/order/view";
						String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
						client.addHeader("csrf-token", csrfToken);
						client.setTimeout(30000);
						RequestParams params = new RequestParams();
						params.put("order_id", order_id);
						params.put("user_id", user_id);
						// GET with both order_id and user_id in the query string.
						client.get(url, params, new ResponseHandler() {
						
						
							@Override
							public void onSuccess(String content) {
							super.onSuccess(content);
							LogUtil.e("LW", "订单详情接口成功: " + content);
						    // The order detail is held in a Find_DoctorInfo, the type
						    // JsonSuccessParse.getOrder returns.
						    Find_DoctorInfo info=new Find_DoctorInfo();
							// Success is what ORDER with the object returned by getOrder; errors use
							// FAILL_ORDER.
							if (!sendErrorMsg(handler, Constant.FAILL_ORDER, content)) {
								info = JsonSuccessParse.getOrder(content);
								sendSuccessMsg(handler, Constant.ORDER, info);
							}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);
								sendFailMsg(handler, Constant.FAILL_ORDER,"网络连接失败,请检查网络");
							}
						});
				   }
	     //寻找医师接口
					 @Override
					 public void Find_doctor(final Activity activity, final String longitude,final String doctor_ids,final String qualifications,final String latitude,
								final Handler handler ) {
					                   if (mSchemeRegistry == null) {
					                          mSchemeRegistry = getSchemeRegistry(context);
					                   }
					                   AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
					                   if (myCookieStore == null) {
					                          myCookieStore = new PersistentCookieStore(mContext);
					                    }
					                    Log.e("login_myCookieStore", myCookieStore.toString());
					                      myCookieStore.getCookies();
					                      client.setCookieStore(myCookieStore);
			                                 // Posts coordinates plus doctor_ids and
			                                 // qualifications to order/create. The reply is read
			                                 // here before sendErrorMsg so that ok 401 can be
			                                 // handled first.
			                                 String url = "https://api.clinic-app.example/order/create";
					                         String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
					                           client.addHeader("csrf-token",csrfToken);
					                        client.setTimeout(30000);
				 RequestParams params = new RequestParams();
					 params.put("longitude",longitude); 
							params.put("doctor_ids", doctor_ids); 
							params.put("qualifications",qualifications); 
								 params.put("latitude",latitude); 
				        client.post(url, params, new ResponseHandler() {
									
									@Override
									public void onSuccess(String content) {
										super.onSuccess(content);
										try {
											JSONObject get = new JSONObject(content);
											 // getInt throws JSONException if "ok" is missing or
											 // not numeric, or if the body is not a JSON object.
											 // The catch below then sends the failure what FAILL_FIND_DOCOTR.
											 int code = get.getInt("ok");
											// The ok == 401 check runs before sendErrorMsg, so an
											// expired session never reaches the normal error or
											// success path. The handler still receives what OUT_LOGIN_TAG
											// first, whether or not the dialog can be shown.
											if (code==401) {
													handler.sendEmptyMessage(Constant.OUT_LOGIN_TAG);
												// The dialog needs a window from a live activity.
												// When the activity is finishing, only a Toast on
												// the application context is shown, and the handler
												// has already had OUT_LOGIN_TAG.
												if(!activity.isFinishing()) {
													ToastDialog dialog = new ToastDialog(activity);
													dialog.setTitleString("温馨提示");
													dialog.setMessageString("亲，由于您长时间没有使用软件，需要您重新登录");
													dialog.addOkBtn("重新登录", new DialogInterface.OnClickListener() {
														
														@Override
														public void onClick(DialogInterface dialog, int which) {
															// Blanking user_id in app_config marks the user as
															// logged out before LoginActivity opens; commit
															// writes it synchronously, so the login screen reads
															// the blank value.
															sharedPreferences.edit().putString("user_id", "").commit();
															Intent intent = new Intent(activity, LoginActivity.class);
                                                          	// The login screen is started as a new task, and the
                                                          	// current activity is finished so the back button
                                                          	// does not return to it.
                                                          	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
															activity.startActivity(intent);
															activity.finish();
															dialog.cancel();
														}
													});
													dialog.show();
												} else {
												Toast.makeText(context, "用户名和密码失效，需要重新登录", Toast.LENGTH_SHORT).show();
												}
												
											}else {
												LogUtil.d(TAG, "寻找医师接口成功: " + content);
												ArrayList<Find_DoctorInfo> listinfo = new ArrayList<Find_DoctorInfo>();
												// Success is what FIND_DOCOTR with an ArrayList of
												// Find_DoctorInfo; errors and network failure use
												// FAILL_FIND_DOCOTR.
												if (!sendErrorMsg(handler, Constant.FAILL_FIND_DOCOTR, content)) {
													 listinfo = JsonSuccessParse.find_doctorInfo(content);
													sendSuccessMsg(handler, Constant.FIND_DOCOTR, listinfo);
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
											// A body that is not JSON or has no numeric ok gets
											// this text, which differs from the network-failure
											// text below.
											sendFailMsg(handler, Constant.FAILL_FIND_DOCOTR,"服务器或网络繁忙!");
											
										}
										
									}
					
									@Override
									public void onFailure(Throwable error, String content) {
										super.onFailure(error, content);
										sendFailMsg(handler, Constant.FAILL_FIND_DOCOTR,"网络连接失败,请检查网络");
									}
								});
							}
		//选择医师接口
					 @Override
					 public void Select_doctor(final Activity activity, final String doctor_id, final String longitude,final String latitude,final Handler handler){
					 if (mSchemeRegistry == null) {
						 mSchemeRegistry = getSchemeRegistry(context);
					 }
	                   AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
	                  if (myCookieStore == null) {
	                         myCookieStore = new PersistentCookieStore(mContext);
	                    }
	                    LogUtil.e("login_myCookieStore", myCookieStore.toString());
	                      myCookieStore.getCookies();
	                      client.setCookieStore(myCookieStore);
                            // Posts doctor_id and coordinates to order/confirm, with the same 401
                            // handling as Find_doctor.
                            String url = "https://api.clinic-app.example/order/confirm";
	                         String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
	                           client.addHeader("csrf-token", csrfToken);
	                        client.setTimeout(30000);
				 RequestParams params = new RequestParams();
					 params.put("doctor_id", doctor_id); 
						 params.put("longitude",longitude); 
						 params.put("latitude",latitude); 
				        client.post(url, params, new ResponseHandler() {
									
									@Override
									public void onSuccess(String content) {
										super.onSuccess(content);
										try {
											JSONObject get = new JSONObject(content);
											 int code = get.getInt("ok");
											// An ok of 401 sends OUT_LOGIN_TAG and then shows the
											// re-login dialog or Toast; neither FAILL_SELECT_ORDER
											// nor SELECT_ORDER is sent for it.
											if (code==401) {
												handler.sendEmptyMessage(Constant.OUT_LOGIN_TAG);
											if(!activity.isFinishing()) {
												ToastDialog dialog = new ToastDialog(activity);
												dialog.setTitleString("温馨提示");
												dialog.setMessageString("亲，由于您长时间没有使用软件，需要您重新登录");
												dialog.addOkBtn("重新登录", new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(DialogInterface dialog, int which) {
														sharedPreferences.edit().putString("user_id", "").commit();
														Intent intent = new Intent(activity, LoginActivity.class);
														intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														activity.startActivity(intent);
														activity.finish();
														dialog.cancel();
													}
												});
												dialog.show();
											} else {
											Toast.makeText(context, "用户名和密码失效，需要重新登录", Toast.LENGTH_SHORT).show();
											}
											}else {
											LogUtil.d("LW", "选择医师接口成功: " + content);
											// Success is what SELECT_ORDER with the String returned by
											// saveSelect_doctor; errors use FAILL_SELECT_ORDER.
											if (!sendErrorMsg(handler, Constant.FAILL_SELECT_ORDER, content)) {
												String string=null;
												string = JsonSuccessParse.saveSelect_doctor(content);
												sendSuccessMsg(handler, Constant.SELECT_ORDER, string);
											}
										}
										} catch (JSONException e) {
											e.printStackTrace();
											// Bodies that are not JSON or lack a numeric ok are
											// reported under FAILL_SELECT_ORDER with the busy
											// text.
											sendFailMsg(handler, Constant.FAILL_SELECT_ORDER,"服务器或网络繁忙!");
											
										}
										
									}
										@Override
									public void onFailure(Throwable error, String content) {
										super.onFailure(error, content);
										LogUtil.d("LW", "选择医师接口失败: " + content);
										// The raw failure body is shown as a Toast on the
										// application context before the handler gets the fixed
										// network text.
										Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
										sendFailMsg(handler, Constant.FAILL_SELECT_ORDER,"网络连接失败,请检查网络");
									}
								});
							}
		//医师打分接口
					 @Override
					 public void Doctor_score(final String score,final String evaluate,String order_id,String user_id,final Handler handler){
						  if (mSchemeRegistry == null) {
							  mSchemeRegistry = getSchemeRegistry(context);
						  }
						   AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
						    if (myCookieStore == null) {
						     myCookieStore = new PersistentCookieStore(mContext);
						  }
						     LogUtil.e("login_myCookieStore", myCookieStore.toString());
						     myCookieStore.getCookies();
						     client.setCookieStore(myCookieStore);
						     String url = "https://api.clinic-app.example/order/score";
						    String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
						      client.addHeader("csrf-token", csrfToken);
						      client.setTimeout(30000);
						   RequestParams params = new RequestParams();
							 params.put("score", score); 
								 params.put("evaluate",evaluate); 
								 params.put("order_id", order_id); 
								 params.put("user_id",user_id);
						        // Posts score, evaluate, order_id and user_id. There is no 401
						        // check here, so an ok of 401 is not 0 for sendErrorMsg and is
						        // reported as DOCOTR_SOURS success.
						        client.post(url, params, new ResponseHandler() {
											
											@Override
											public void onSuccess(String content) {
												super.onSuccess(content);
												LogUtil.d(TAG, "医师打分接口成功: " + content);
												// Success is what DOCOTR_SOURS with no data; server errors use
												// FAILL_DOCOTR_SOURS.
												if (!sendErrorMsg(handler, Constant.FAILL_DOCOTR_SOURS, content) ) {
													sendSuccessMsg(handler, Constant.DOCOTR_SOURS,null);
												}
											}
						
											@Override
											public void onFailure(Throwable error,
													String content) {
												super.onFailure(error, content);
												sendFailMsg(handler, Constant.FAILL_DOCOTR_SOURS,"网络连接失败,请检查网络");
											}
										});
				}
				//医师取消订单接口
				      
						 @Override
						 public void EXIT_order(String order_id,String user_id,final Handler handler){
						        if (mSchemeRegistry == null) {
						               mSchemeRegistry = getSchemeRegistry(context);
						        }
						   AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
						  if (myCookieStore == null) {
						         myCookieStore = new PersistentCookieStore(mContext);
						      }
						    LogUtil.e("login_myCookieStore", myCookieStore.toString());
						     myCookieStore.getCookies();
						      client.setCookieStore(myCookieStore);
						       String url = "https://api.clinic-app.example/order/exit";
						       String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
						       client.addHeader("csrf-token", csrfToken);
						        client.setTimeout(30000);
						    RequestParams params = new RequestParams();
							 params.put("order_id", order_id);  
								 params.put("user_id",user_id);  
						        // Posts order_id and user_id to order/exit. As in Doctor_score,
						        // only ok 0 or an empty body keeps EXIT_ORDER from being sent.
						        client.post(url, params, new ResponseHandler() {
											
											@Override
											public void onSuccess(String content) {
												super.onSuccess(content);
												LogUtil.d(TAG, "取消订单接口成功: " + content);
												// Success is what EXIT_ORDER with no data; errors use FAILL_EXIT_ORDER.
												if (!sendErrorMsg(handler, Constant.FAILL_EXIT_ORDER, content) ) {
													sendSuccessMsg(handler, Constant.EXIT_ORDER,null);
												}
											}
						
											@Override
											public void onFailure(Throwable error,
													String content) {
												super.onFailure(error, content);
												sendFailMsg(handler, Constant.FAILL_EXIT_ORDER,"网络连接失败,请检查网络");
												}
							     });
				}
				//注册接口
						 @Override
						 public void userRegister(String username,final String code,final String mobile,final String email,final String password, final Handler handler){
							 if (mSchemeRegistry == null) {
								 mSchemeRegistry = getSchemeRegistry(context);
							 }
						AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
						if (myCookieStore == null) {
			            myCookieStore = new PersistentCookieStore(mContext);
						}
			     LogUtil.e("login_myCookieStore", myCookieStore.toString());
			     myCookieStore.getCookies();
			     client.setCookieStore(myCookieStore);
			     String url = "https://api.clinic-app.example/users/signup";
				String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
			      client.addHeader("csrf-token", csrfToken);
			      client.setTimeout(30000);
				RequestParams params = new RequestParams();
					 // username, code, mobile, email and password all go as form fields to
					 // users/signup; the reply body is not parsed on success.
					 params.put("username", username); 
						 params.put("code",code);  
						 params.put("mobile", mobile);
						 params.put("email", email); 
						 params.put("password", password);
		        client.post(url, params, new ResponseHandler() {
				
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					// Success is what REGISTER with no data; errors use FAILL_REGISTER.
					if (!sendErrorMsg(handler, Constant.FAILL_REGISTER, content) ) {
						LogUtil.e("注册接口成功后准备解析数据", "注册接口成功后准备解析数据");
					    sendSuccessMsg(handler, Constant.REGISTER,null);
					}
				}

				@Override
				public void onFailure(Throwable error,
						String content) {
					super.onFailure(error, content);
				
					sendFailMsg(handler, Constant.FAILL_REGISTER,"网络连接失败,请检查网络");
				}
			});
		}
						 
		//修改头像接口
						 @Override
						 public void Alter_photo(File file,final Handler handler) {
							   // Builds a new registry for this upload instead of the shared
							   // mSchemeRegistry, and attaches the shared cookie store so the
							   // session goes with the file.
							   AsyncHttpClient client = new AsyncHttpClient(getSchemeRegistry(context));
			          		   client.setTimeout(30000);
                                String url = "https://api.clinic-app.example/users/avatar";
			                      String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
			                     client.addHeader("csrf-token", csrfToken);
			                      client.setCookieStore(myCookieStore);
			                    RequestParams params = new RequestParams();
			                     try {
			                     	// The file is sent as a multipart part named file. A
			                     	// FileNotFoundException is only printed, and the post still
			                     	// goes out without that part.
			                     	params.put("file",file);
			                   } catch (FileNotFoundException e) {
			                       e.printStackTrace();
			                   }
			                     Log.d(TAG, url + "?" + params);
			                    client.post(url, params, new ResponseHandler() {
						
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							Log.d(TAG, "上传列表接口成功: " + content);
							// Success and server error both use what ALTER_PHOTO. A success carries null in
							// obj, and an error carries the server msg String. A network failure
							// uses FAILL_ALTER_INFOMATION.
							if (!sendErrorMsg(handler, Constant.ALTER_PHOTO, content) ) {
								// JsonSuccessParse.alter reads the body before the success message
								// is sent. What it returns is not put into the message, which
								// carries null.
								JsonSuccessParse.alter(content);
							sendSuccessMsg(handler, Constant.ALTER_PHOTO,null);
							}
						}

						@Override
						public void onFailure(Throwable error,
								String content) {
							super.onFailure(error, content);
							sendFailMsg(handler, Constant.FAILL_ALTER_INFOMATION,"服务器或网络繁忙!");
						}
					});
				}
						 
	//修改用户信息接口
						 @Override
						 public void Alter_Myinfo(final String username,final String code,final String mobile,final String email,final String password, final Handler handler){
						if (mSchemeRegistry == null) {
							mSchemeRegistry = getSchemeRegistry(context);
						}
						AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
					      if (myCookieStore == null) {
					   myCookieStore = new PersistentCookieStore(mContext);
					}
					// The cookie store is attached after the csrf header here; the order does not
					// matter as long as both happen before post.
					myCookieStore.getCookies();
			                 String url = "https://api.clinic-app.example/users/setting";
			                 String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
			                 client.addHeader("csrf-token", csrfToken);
			                client.setCookieStore(myCookieStore);
			                client.setTimeout(30000);
			             RequestParams params = new RequestParams();
						 // Sends the same five fields as userRegister, but to users/setting.
						 params.put("username", username); 
						 params.put("code",code);  
						 params.put("mobile", mobile);
						 params.put("email", email); 
						 params.put("password", password);
			                 Log.d(TAG, url);
			                 client.post(url, params, new ResponseHandler() {
						
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// Success is what ALTER_INFOMATION with no data; both server errors and network
							// failure use FAILL_ALTER_INFOMATION, the same code as the avatar upload's network
							// failure.
							if (!sendErrorMsg(handler, Constant.FAILL_ALTER_INFOMATION, content) ) {
								Log.e("修改用户信息接口成功后准备解析数据", "修改用户信息接口成功后准备解析数据");
								sendSuccessMsg(handler, Constant.ALTER_INFOMATION, null);
								}
						   }
						@Override
						public void onFailure(Throwable error,
								String content) {
							super.onFailure(error, content);
							
							sendFailMsg(handler, Constant.FAILL_ALTER_INFOMATION,"网络连接失败,请检查网络");
						}
					});
				 
			
		}	

	//退出登录
					@Override
					public void eixt_loginOut(final Handler handler){
					                   if (mSchemeRegistry == null) {
					                        mSchemeRegistry = getSchemeRegistry(context);
					                   }
					                   AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
				                   if (myCookieStore == null) {
				                        myCookieStore = new PersistentCookieStore(mContext);
				                }
				                    String url = "https://api.clinic-app.example/users/logout";
				                String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
				                   client.addHeader("csrf-token", csrfToken);
				                  client.setTimeout(30000);
				                 client.setCookieStore(myCookieStore);
				                   Log.d(TAG, url);
				               // Posts with no form parameters, so the request carries only the
				               // shared cookies and the csrf-token header.
				               client.post(url,  new ResponseHandler() {
								
								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);
									// Success and server error share what EXIT_LOGIN, told apart by a null
									// obj on success versus the msg String on error. A network
									// failure uses FAILL_ALTER_INFOMATION.
									if (!sendErrorMsg(handler, Constant.EXIT_LOGIN, content) ) {
										sendSuccessMsg(handler, Constant.EXIT_LOGIN, null);
										}
								}
								@Override
								public void onFailure(Throwable error,
										String content) {
									super.onFailure(error, content);
									sendFailMsg(handler, Constant.FAILL_ALTER_INFOMATION,"服务器或网络繁忙!");
								}
							});
					}
		
					 //点击通知详情	                 
					 @Override
					 public void Notation(String user_id,String notice_id,final Handler handler ){
					if (mSchemeRegistry == null) {
						mSchemeRegistry = getSchemeRegistry(context);
					}
                  AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
                   if (myCookieStore == null) {
                     myCookieStore = new PersistentCookieStore(mContext);
                  }
                  myCookieStore.getCookies();
                  client.setCookieStore(myCookieStore);
                  String url = "https://api.clinic-app.example/notice/view";
                  String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
                  client.addHeader("csrf-token", csrfToken);
                  client.setTimeout(30000);
                  RequestParams params = new RequestParams();
				  params.put("user_id",user_id); 
					 params.put("notice_id", notice_id); 
                  Log.d(TAG, url + "?" + params);
                  // Posts user_id and notice_id to notice/view; the body is not parsed on success.
                  client.post(url, params, new ResponseHandler() {
					
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// Success, server error and network failure share what NOTATION; obj is null on
						// success and the msg String on error.
						if (!sendErrorMsg(handler, Constant.NOTATION, content) ) {
						    Log.e("通知接口成功后准备解析数据", "通知接口成功后准备解析数据");
						   sendSuccessMsg(handler, Constant.NOTATION, null);
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						sendFailMsg(handler, Constant.NOTATION,"网络连接失败,请检查网络");
					}
				});
     }
					//获取订单状态信息接口
					 
					@Override
					public void Get_order_infor(final Activity activity,final Handler handler ) {
						    if (mSchemeRegistry == null) {
						        mSchemeRegistry = getSchemeRegistry(context);
						    }
						     AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
						      if (myCookieStore == null) {
						        myCookieStore = new PersistentCookieStore(mContext);
						      }
							     Log.e("login_myCookieStore", myCookieStore.toString());
							     myCookieStore.getCookies();
							       client.setCookieStore(myCookieStore);
							     String url = "https://api.clinic-app.example/users/status";
				              String csrfToken =Constant.md5andbase32(url.split("example/")[1]);
				              client.addHeader("csrf-token", csrfToken);
				            client.setTimeout(30000);
			Log.d(TAG, url );
			// Posts with null params, so only the cookies and the csrf-token header go with the
			// request; the reply must carry a numeric ok for the 401 check.
			client.post(url,null,new ResponseHandler() {
									
							@Override
							public void onSuccess(String content) {
							super.onSuccess(content);
									try {
										JSONObject get = new JSONObject(content);
										 int code = get.getInt("ok");
										if (code==401) {
											// As in Find_doctor, OUT_LOGIN_TAG is sent first and
											// then the dialog or Toast is shown.
											handler.sendEmptyMessage(Constant.OUT_LOGIN_TAG);
										if(!activity.isFinishing()) {
											ToastDialog dialog = new ToastDialog(activity);
											dialog.setTitleString("温馨提示");
											dialog.setMessageString("亲，由于您长时间没有使用软件，需要您重新登录");
											dialog.addOkBtn("重新登录", new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													sharedPreferences.edit().putString("user_id", "").commit();
													Intent intent = new Intent(activity, LoginActivity.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													activity.startActivity(intent);
													activity.finish();
													dialog.cancel();
								 				}
											});
											dialog.show();
										} else {
										Toast.makeText(context, "用户名和密码失效，需要重新登录", Toast.LENGTH_SHORT).show();
										}
										}else {
											Order_states_information info=new Order_states_information();
											// Server errors go out as what 12121, success as GET_ORDER_INFOR
											// with an Order_states_information, and network
											// failure as FAILL_GET_ORDER_INFOR.
											if (!sendErrorMsg(handler, 12121, content) ) {
											    Log.e("获取订单状态信息接口成功后准备解析数据", "获取订单状态信息接口成功后准备解析数据");
											  // The parsed status and username are logged before
											  // the object is sent under GET_ORDER_INFOR.
											  info=JsonSuccessParse.getOrder_states_information(content);
											   Log.e("LW", "获取订单状态信息"+info.getStatus()+"---"+info.getUsername());
								                sendSuccessMsg(handler, Constant.GET_ORDER_INFOR, info);
								            }
										
									}
									} catch (JSONException e) {
										e.printStackTrace();
										// A body that is not JSON or lacks a numeric ok is
										// reported with the network text under
										// FAILL_GET_ORDER_INFOR, the same message as a real
										// network failure.
										sendFailMsg(handler, Constant.FAILL_GET_ORDER_INFOR,"网络连接失败,请检查网络");
										}
									}
						
									@Override
									public void onFailure(Throwable error, String content) {
										super.onFailure(error, content);
										sendFailMsg(handler, Constant.FAILL_GET_ORDER_INFOR,"网络连接失败,请检查网络");
									}
							});
				             }
					//收藏接口
					 @Override
					 public void shouchang(String doctor_id,final Handler handler ){
						 if (mSchemeRegistry == null) {
							 mSchemeRegistry = getSchemeRegistry(context);
						 }
						 AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
						    if (myCookieStore == null) {
						      myCookieStore = new PersistentCookieStore(mContext);
						    }
						  myCookieStore.getCookies();
						   client.setCookieStore(myCookieStore);
						  String url = "https://api.clinic-app.example/collection/create";
						  String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
						  client.addHeader("csrf-token", csrfToken);
						  client.setTimeout(30000);
					        RequestParams params = new RequestParams();
						  params.put("doctor_id",doctor_id); 
						  Log.d(TAG, url );
						  // Posts doctor_id to collection/create.
						  client.post(url, params, new ResponseHandler() {
							
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								// Success, server error and network failure share what 28; obj is
								// null on success and the msg String on error.
								if (!sendErrorMsg(handler, 28, content) ) {
									Log.e("收藏接口成功后准备解析数据", "收藏接口成功后准备解析数据");
									sendSuccessMsg(handler, 28, null);
								}
							}
							@Override
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);
								sendFailMsg(handler, 28,"网络连接失败,请检查网络");
							}
							});
						}
		//收藏列表接口
						 @Override
						 public void shouchangList(final String page,final String pageSize,final  Handler handler){
						     if (mSchemeRegistry == null) {
						              mSchemeRegistry = getSchemeRegistry(context);
						     }
						     AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
						     if (myCookieStore == null) {
						              myCookieStore = new PersistentCookieStore(mContext);
						     }
						   myCookieStore.getCookies();
						   client.setCookieStore(myCookieStore);
						    String url = "https://api.clinic-app.example/collection/index";
						 String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
						    client.addHeader("csrf-token", csrfToken);
						   client.setTimeout(30000);
						  RequestParams params = new RequestParams();
						    // page and pageSize are passed as strings in the query string of this
						    // GET.
						    params.put("page",page); 
						     params.put("pageSize",pageSize); 
						Log.d(TAG, url + "?" + params);
						 client.get(url, params, new ResponseHandler() {
						    @Override
						    public void onSuccess(String content) {
						        super.onSuccess(content);
						        Log.d(TAG, "收藏列表接口成功: " + content);
						        // Errors and network failure use what 52 with a String. Success
						        // uses 29 with a null obj, sent after
						        // JsonSuccessParse.jsonChoucangList has read the body.
						        if (!sendErrorMsg(handler, 52, content) ) {
									Log.e("收藏列表接口成功后准备解析数据", "收藏列表接口成功后准备解析数据");
						            JsonSuccessParse.jsonChoucangList(content);
						           sendSuccessMsg(handler, 29, null);
						        }
						}
						       @Override
						       public void onFailure(Throwable error, String content) {
						           super.onFailure(error, content);
						           sendFailMsg(handler, 52,"网络连接失败,请检查网络");
						       }
			          });
			        }
				//获取token接口
						 @Override
						 public void getToken(final Handler handler){
					if (mSchemeRegistry == null) {
						mSchemeRegistry = getSchemeRegistry(context);
					}
			  AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
			if (myCookieStore == null) {
			 myCookieStore = new PersistentCookieStore(mContext);
			}
				String url ="https://api.clinic-app.example/site/token";
			// Unlike the other calls, this GET sets no cookie store, csrf-token header or timeout
			// on its client, and sends no parameters.
			client.get(url,null, new ResponseHandler() {
										
										@Override
										public void onSuccess(String content) {
										super.onSuccess(content);
										Log.d(TAG, "获取token接口成功: " + content);
										// Success, server error and network failure all use what
										// 30, and all carry a String: the parsed token on success
										// and the msg on error. The handler cannot tell them apart
										// by the type of obj.
										if (!sendErrorMsg(handler, 30, content) ){
										  Log.e("获取token接口成功后准备解析数据", "获取token接口成功后准备解析数据");
										  String string=JsonSuccessParse.json_tokenImpl(content);
										  sendSuccessMsg(handler, 30,string);
									}
											
								}
										@Override
										public void onFailure(Throwable error, String content) {
										super.onFailure(error, content);
										sendFailMsg(handler, 30,"网络连接失败,请检查网络");
									}
								});
		}
						 
			 //接受医师出诊请求接口
						  @Override
						  public void Revice_cz_post(String order_id,final Handler handler){
						 if (mSchemeRegistry == null) {
							 mSchemeRegistry = getSchemeRegistry(context);
						 }
						 AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
						    if (myCookieStore == null) {
						      myCookieStore = new PersistentCookieStore(mContext);
						      }
						    myCookieStore.getCookies();
								 client.setCookieStore(myCookieStore);
								 String url = "https://api.clinic-app.example/order/visit";
								 String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
								  client.addHeader("csrf-token", csrfToken);
								        client.setTimeout(30000);
								RequestParams params = new RequestParams();
								  params.put("order_id",order_id); 
						        Log.d(TAG, url + "?" + params);
						     client.post(url, params, new ResponseHandler() {
								
								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);
									Log.d(TAG, "接受医师出诊请求接口成功: " + content);
									// Server errors use what 53 with the msg and success uses what
									// 50 with null. A network failure also uses 53.
									if (!sendErrorMsg(handler, 53, content) ){
										Log.e("接受医师出诊请求接口成功后准备解析数据", "接受医师出诊请求接口成功后准备解析数据");
										sendSuccessMsg(handler, 50, null);
									}
								}
								@Override
								public void onFailure(Throwable error, String content) {
									super.onFailure(error, content);
									sendFailMsg(handler, 53,"网络连接失败,请检查网络");
								}
							});
								}
						  
				  //拒绝医师出诊请求接口
						  @Override
						  public void No_cz_post(String order_id,final Handler handler){
						        if (mSchemeRegistry == null) {
						               mSchemeRegistry = getSchemeRegistry(context);
						        }
						        AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
						      if (myCookieStore == null) {
						             myCookieStore = new PersistentCookieStore(mContext);
						    }
						         myCookieStore.getCookies();
						          client.setCookieStore(myCookieStore);
						      String url = "https://api.clinic-app.example/order/refuse";
						     String csrfToken = Constant.md5andbase32(url.split("example/")[1]);
						      client.addHeader("csrf-token", csrfToken);
						      client.setTimeout(30000);
						      RequestParams params = new RequestParams();
						      params.put("order_id",order_id); 
						     Log.d(TAG, url + "?" + params);
								 client.post(url, params, new ResponseHandler() {
												
												@Override
												public void onSuccess(String content) {
													super.onSuccess(content);
													Log.d(TAG, "拒绝医师出诊请求接口成功: " + content);
													// Server errors use what 54 with the msg and success
													// uses what 51 with null. A network failure also
													// uses 54.
													if (!sendErrorMsg(handler, 54, content) ){
														Log.e("拒绝医师出诊请求接口成功后准备解析数据", "拒绝医师出诊请求接口成功后准备解析数据");
														sendSuccessMsg(handler, 51, null);
													}
												}
												@Override
												public void onFailure(Throwable error, String content) {
													super.onFailure(error, content);
													sendFailMsg(handler, 54,"网络连接失败,请检查网络");
												}
											});
		             }
		
	/**
	 * Maps http to plain sockets on port 80 and https to the default SSLSocketFactory on port 443.
	 * Any exception while building makes it return null, and callers then store null and try again
	 * on their next request.
	 */
	public static SchemeRegistry getSchemeRegistry(Context context) {
		SchemeRegistry registry;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			Log.e("registry", registry.toString());
		} catch (Exception e) {
			registry = null;
		}
		return registry;
	}
	
	
	/**
	 * Generic POST to the API root plus method; for example, method "order/view" posts to
	 * .../order/view. The csrf-token is computed from method itself, which equals the path the
	 * named methods split out of their URLs. Results go to callback instead of a Handler.
	 */
	public static void APICall(final Activity activity, final String method, RequestParams params, final APICallback callback) {
    	 if(mSchemeRegistry == null)
    		 mSchemeRegistry = getSchemeRegistry(context);
 		AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
 		if (myCookieStore == null) {
             myCookieStore = new PersistentCookieStore(mContext);
         }
 		 myCookieStore.getCookies();
        client.setCookieStore(myCookieStore);
       String csrfToken = Constant.md5andbase32(method);
       client.addHeader("csrf-token", csrfToken);
      client.setTimeout(30000);
    client.post("https://api.clinic-app.example/" + method, params, new ResponseHandler() {
												
												@Override
												public void onSuccess(String content) {
												super.onSuccess(content);
												LogUtil.e ("aaa","api success:"+content);
												
												try {
													JSONObject get = new JSONObject(content);
													 int code = get.getInt("ok");
													 // Stricter than sendErrorMsg: only ok exactly 1 is
													 // success. ok 401 and every other value, including 0
													 // and 2, go to onFailure with the parsed object and
													 // a null error.
													 if (code == 1) {
													        callback.onSuccess(get);
													 } else if (code == 401) {
														 // The callback hears of the expired session before
														 // the dialog opens, so it runs while the activity is
														 // still on screen.
														 callback.onFailure(null, get);
														if(!activity.isFinishing()) {
															ToastDialog dialog = new ToastDialog(activity);
															dialog.setTitleString("温馨提示");
															dialog.setMessageString("亲，由于您长时间没有使用软件，需要您重新登录");
															dialog.addOkBtn("重新登录", new DialogInterface.OnClickListener() {
																
																@Override
																public void onClick(DialogInterface dialog, int which) {
																	sharedPreferences.edit().putString("user_id", "").commit();
																	Intent intent = new Intent(activity, LoginActivity.class);
																	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																	activity.startActivity(intent);
																	activity.finish();
																	dialog.cancel();
												 				}
															});
															dialog.show();
															
														} else {
														Toast.makeText(context, "用户名和密码失效，需要重新登录", Toast.LENGTH_SHORT).show();
														}
													 }else {
														 callback.onFailure(null, get);
														 LogUtil.e ("aaa","api error:"+get);
													 }
												} catch (JSONException e) {
												e.printStackTrace();
													try {
														callback.onFailure(null,null);
													} catch (JSONException e1) {
														e1.printStackTrace();
													}
												}
												
										}

												@Override
												public void onFailure(Throwable error,
														String content) {
													super.onFailure(error, content);
													LogUtil.e("aaa","api error no connection:"+content);
													JSONObject jo =  null;
													try {
													// On a network or HTTP failure, jo is the parsed
													// response text when content is non-null and valid
													// JSON, and null otherwise. The finally block makes
													// sure onFailure is called either way.
													if(content != null) {
														try {
															jo= new JSONObject(content);
														} catch (Exception e) {
															e.printStackTrace();
															LogUtil.e ("aaa","catchException:"+e.getMessage());
															jo = null;
														}
													}
													} finally {
														try {
															callback.onFailure(error, jo);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												}
											});
		}
		
	/**
	 * GET counterpart of APICall, with params in the query string. One difference: on ok 401 with
	 * a finishing activity it calls onFailure but shows no Toast.
	 */
	public static void APICallGet(final  Activity activity,  final String method, RequestParams params, final APICallback callback) {
    	 if(mSchemeRegistry == null)
    		 mSchemeRegistry = getSchemeRegistry(context);
 		AsyncHttpClient client = new AsyncHttpClient(mSchemeRegistry);
 		if (myCookieStore == null) {
             myCookieStore = new PersistentCookieStore(mContext);
         }
 		 myCookieStore.getCookies();
        client.setCookieStore(myCookieStore);
       String csrfToken = Constant.md5andbase32(method);
       client.addHeader("csrf-token", csrfToken);
      client.setTimeout(30000);
    client.get("https://api.clinic-app.example/" + method, params, new ResponseHandler() {
												
												@Override
												public void onSuccess(String content) {
												super.onSuccess(content);
												LogUtil.e ("aaa","api success:"+content);
												
												try {
													JSONObject get = new JSONObject(content);
													 int code = get.getInt("ok");
													 if (code == 1) {
													        // Outcomes match APICall: 1 goes to onSuccess, 401
													        // to onFailure plus the dialog, and any other value
													        // to onFailure with the parsed object.
													        callback.onSuccess(get);
													 } else if (code == 401) {
														 callback.onFailure(null, get);
														if(!activity.isFinishing()) {
															ToastDialog dialog = new ToastDialog(activity);
															dialog.setTitleString("温馨提示");
															dialog.setMessageString("亲，由于您长时间没有使用软件，需要您重新登录");
															dialog.addOkBtn("重新登录", new DialogInterface.OnClickListener() {
																
																@Override
																public void onClick(DialogInterface dialog, int which) {
																	sharedPreferences.edit().putString("user_id", "").commit();
																	Intent intent = new Intent(activity, LoginActivity.class);
																	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																	activity.startActivity(intent);
																	activity.finish();
																	dialog.cancel();
												 				}
															});
															dialog.show();
															
														}
													 }else {
														 callback.onFailure(null, get);
														 LogUtil.e ("aaa","api error:"+get);
													 }
												} catch (JSONException e) {
												e.printStackTrace();
													// The callback gets null for both the error and the
													// content when the body could not be read as a JSON
													// object with a numeric ok.
													try {
														callback.onFailure(null,null);
													} catch (JSONException e1) {
														e1.printStackTrace();
													}
												}
												
											}

												@Override
												public void onFailure(Throwable error,
														String content) {
													super.onFailure(error, content);
													LogUtil.e("aaa","api error no connection:"+content);
													JSONObject jo =  null;
													try {
													// As in APICall, the failure body is parsed here.
													// If it is not valid JSON, jo falls back to null and
													// onFailure still runs.
													if(content != null) {
														try {
															jo= new JSONObject(content);
														} catch (JSONException e) {
															e.printStackTrace();
															LogUtil.e ("aaa","catchException:"+e.getMessage());
															jo = null;
														}
													}
													} finally {
														try {
															callback.onFailure(error, jo);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												}
											});
		}
		/**
		 * Blocks the calling thread until the GET completes or times out, so it must run off the
		 * Android main thread. It returns the raw body with no ok check and no 401 handling.
		 */
		public static String APISyncCallGet(final String method, RequestParams params) {
	    	 if(mSchemeRegistry == null)
	    		 mSchemeRegistry = getSchemeRegistry(context);
	 		SyncHttpClient client = new SyncHttpClient(mSchemeRegistry);
	 		if (myCookieStore == null) {
	             myCookieStore = new PersistentCookieStore(mContext);
	         }
	 		 myCookieStore.getCookies();
	        client.setCookieStore(myCookieStore);
	       String csrfToken = Constant.md5andbase32(method);
	       client.addHeader("csrf-token", csrfToken);
	      client.setTimeout(30000);
	    // A failed request leaves the body null, so callers must handle a null String.
	    SyncBody body = new SyncBody();
	    // SyncHttpClient runs the request and its handler callbacks before get returns, so
	    // body.content is already set, or still null, when it is read.
	    client.get("https://api.clinic-app.example/" + method, params, body);
	    return body.content;
	    
		}
		
		/**
		 * POST counterpart of APISyncCallGet, with the same blocking, the same csrf-token rule and
		 * the same null result on failure.
		 */
		public static String APISyncCall(final String method, RequestParams params) {
	    	 if(mSchemeRegistry == null)
	    		 mSchemeRegistry = getSchemeRegistry(context);
	 		SyncHttpClient client = new SyncHttpClient(mSchemeRegistry);
	 		if (myCookieStore == null) {
	             myCookieStore = new PersistentCookieStore(mContext);
	         }
	 		 myCookieStore.getCookies();
	        client.setCookieStore(myCookieStore);
	       String csrfToken = Constant.md5andbase32(method);
	       client.addHeader("csrf-token", csrfToken);
	      client.setTimeout(30000);
	    SyncBody body = new SyncBody();
	    client.post("https://api.clinic-app.example/" + method, params, body);
	    return body.content;
	    
		}
		
		/**
		 * android-async-http 1.4.4 reaches a response handler only through a WeakReference once its
		 * request is sent, so a handler that nothing else holds can be collected and its answer lost.
		 * Each one is kept here from its creation until its request has finished.
		 */
		public static class ResponseHandler extends AsyncHttpResponseHandler {
			/**
			 * Synchronized because handlers are added where a request is made and removed in
			 * onFinish, which may run on another thread.
			 */
			private static final Set<ResponseHandler> pending = Collections.synchronizedSet(new HashSet<ResponseHandler>());

			/**
			 * Registering in the constructor holds every anonymous handler above from the moment
			 * it is created, before it is passed to get or post.
			 */
			public ResponseHandler() {
				pending.add(this);
			}

			/**
			 * The library calls onFinish after onSuccess or onFailure. No subclass here overrides
			 * it, so each request's handler is released once its request ends.
			 */
			@Override
			public void onFinish() {
				pending.remove(this);
			}
		}

		/** Keeps the body of a successful synchronous request; it stays null on failure. */
		private static class SyncBody extends AsyncHttpResponseHandler {
			/**
			 * Body of the last successful response; it is read by the APISyncCall methods right
			 * after their blocking call.
			 */
			String content;

			@Override
			public void onSuccess(String content) {
				this.content = content;
			}
		}

		/**
		 * Both methods may throw JSONException. APICall and APICallGet catch throws from
		 * onFailure; a throw from onSuccess lands in their parse catch and is followed by
		 * onFailure(null, null).
		 */
		public interface APICallback {
			public void onSuccess(JSONObject t) throws JSONException;
			public void onFailure(Throwable error, JSONObject content) throws JSONException;
		}
}
