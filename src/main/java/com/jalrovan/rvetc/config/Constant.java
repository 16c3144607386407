/*
 * Collects app-wide static helpers: integer codes used as Handler Message.what values, regex
 * checks for phone numbers and email addresses, pulling an SMS verification code from the inbox,
 * MD5 hashing and a Base64-wrapped request signature, factories for non-cancelable dialogs whose
 * buttons post codes to a caller's Handler, and Intent shortcuts. The only non-final static state
 * is the cached imm and the YZMLENGTH and JTPHONE fields, which getsmsyzm reads on every call.
 */
package com.jalrovan.rvetc.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalrovan.rvetc.activity.comment.FirstComment;
import com.jalrovan.rvetc.activity.home.FirstSelect_doctor;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.utilsView.AnimaProDialog;
import com.jalrovan.rvetc.utilsView.ProgDialog;
import com.jalrovan.rvetc.utilsView.ToastDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Constant {
	/*-----------------请求码定义-----------------*/
	public static final int USERLOGIN=1;//用户的登录请求
	public static final int FAIL_USERLOGIN=2;//用户的登录请求(失败)
	public static final int FIND_DOCOTR=3;//寻找医生(成功)--
	public static final int SELECT_ORDER=4;//选择医生(成功)--
	public static final int DOCOTR_SOURS=5;//医生打分
	public static final int EXIT_ORDER=6;//中断订单
	public static final int ORDER=7;//获取订单(成功)--
	public static final int GETCODE=8;//获取验证码(成功)--
	public static final int REGISTER=9;//注册(成功)--
	public static final int INFOMATION=10;//用户信息(成功)--
	public static final int ALTER_INFOMATION=11;//修改信息(成功)--
	public static final int ALTER_PHOTO=12;//修改用户头像(成功)--
	public static final int FAILL_GETCODE=13;//获取验证码(失败)--
	public static final int FAILL_INFOMATION=14;//用户信息(失败)--
	public static final int FAILL_ORDER=15;//获取订单(失败)--
	public static final int FAILL_FIND_DOCOTR=16;//寻找医生(失败)--
	public static final int FAILL_SELECT_ORDER=17;//选择医生(失败)--
	public static final int FAILL_DOCOTR_SOURS=18;//医生打分(失败)
	public static final int FAILL_EXIT_ORDER=19;//中断订单(失败)
	public static final int FAILL_REGISTER=20;//注册(失败)--
	public static final int FAILL_ALTER_PHOTO=21;//修改用户头像(失败)--
	public static final int FAILL_ALTER_INFOMATION=22;//修改信息(失败)--
	public static final int EXIT_LOGIN=23;//退出登录
	public static final int NOTATION=26;//公告的
	public static final int FAILL_GET_ORDER_INFOR=66;//获取是否有进行中订单的(失败)
	public static final int GET_ORDER_INFOR=27;//获取是否有进行中订单的
	public static final int SHOUCANG=28;//收藏
	public static final int SHOUCANG_LIST=29;//收藏列表
	public static final int FAILL_SHOUCANG_LIST=52;//收藏列表(失败)
	public static final int REVICE_CZ_POST=50;//初诊接收
	public static final int NO_CZ_POST=51;//初诊拒绝
	public static final int FAILL_REVICE_CZ_POST=53;//初诊接收(失败)
	public static final int FAILL_NO_CZ_POST=54;//初诊拒绝(失败)
	public static final int GET_TOKEN=30;
	
	public static final int LOGINOUTTIME=70;
	public static final int OUT_LOGIN_TAG=80;
	
	/*-------------------------数据校验的方法的定义-----------------------------------*/
	// 判断电话号码是否合理
	public static boolean isMobileNO(String mobiles) {
		// Accepts 11 digits: 13 plus any digit, 15 plus any digit but 4, or 18 plus 0 or 5–9, then
		// 8 more digits. The result is negated, so true means invalid: "13812345678" yields false
		// and "14012345678" yields true.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return !m.matches();
	}

	public static boolean isEmailNo(String values){
		// Uses the same inverted convention as isMobileNO. If anything throws, such as a null
		// argument, isMatch stays false, the same result as for a well-formed address.
		boolean isMatch=false;
		try {
			String check = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(values);
			if(matcher.matches()){

				isMatch=false;
			}else{
				isMatch=true;
			}
		} catch (Exception e) {

		}
		return isMatch;
	}
	   /*-------------------------数据校验的方法的定义---------------------------------*/

	public static InputMethodManager imm;

	/**
	 * Fetches the manager on the first call, then reuses the cached static copy even for a
	 * different Context. Hides the keyboard tied to the EditText's window token with no flags.
	 */
	public static InputMethodManager hideInputMethod(Context context,
			EditText editext) {
		if (imm == null) {
			imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
		}
		imm.hideSoftInputFromWindow(editext.getWindowToken(), 0);
		return imm;
	}
	/**
	 * Computed once at class initialisation, with a trailing slash so file names can be appended.
	 */
	public static final String SD_PATH=Environment.getExternalStorageDirectory() + "/";

	//短信验证码个数
	public static int YZMLENGTH = 5;
	//聚通短信验证码的号码
	public static String JTPHONE="1069015359260797";

	/*---------------------------短信验证码的自动获取--------------------------*/
	public static String getsmsyzm(Activity activity) {
		// Returns the code from the newest inbox SMS sent by JTPHONE. It returns null if the query
		// yields no cursor, no such message exists, or no token of YZMLENGTH characters is found.
		// managedQuery ties the cursor to the activity's lifecycle.
		Uri uri = Uri.parse("content://sms/inbox");

		String[] projection = new String[] { "address", "person", "body" };

		String selection = " address='"+JTPHONE+"' ";
		// Empty because the address is spliced into the selection string instead of being bound as
		// a ? parameter.
		String[] selectionArgs = new String[0];

		// Newest first, so moveToFirst picks the latest message.
		String sortOrder = "date desc";

		Cursor cur = activity.managedQuery(uri, projection, selection,
				selectionArgs, sortOrder);
		if (cur == null) {
			return null;
		}
		if (cur != null && cur.getCount() > 0) {

			cur.moveToFirst();
			String body = cur.getString(cur.getColumnIndex("body"))
					.replaceAll("\n", " ");
			// The cursor is closed here only below API 14; on later versions it is left to the
			// managing activity.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				cur.close();// 4.0以后不关
			return getyzm(body,YZMLENGTH);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			cur.close();// 4.0以后不关
		return null;
	}


	public static String getyzm(String body,int YZMLENGTH) {
		// Matches the first run of exactly YZMLENGTH letters or digits with no letter or digit on
		// either side. With length 5, "code: 8A3F2" yields "8A3F2", and a six-character run like
		// "123456" is skipped. Any earlier five-character word would win instead.
		Pattern p = Pattern.compile("(?<![a-zA-Z0-9])([a-zA-Z0-9]{"+YZMLENGTH+"})(?![a-zA-Z0-9])");
		Matcher m = p.matcher(body);
		if (m.find()) {
			System.out.println(m.group());
			return m.group(0);
		}

		return null;

	}
	/**
	 * 得到MD5加密之后的字符串
	 * 
	 * @param sSecret  密码
	 */
	public static String getMd5Value(String sSecret) {
		// Hashes the default-charset bytes of sSecret into 32 lowercase hex digits, two per digest
		// byte. It returns "" only if MD5 is unavailable, and a null input throws.
		try {
			MessageDigest bmd5 = MessageDigest.getInstance("MD5");
			bmd5.update(sSecret.getBytes());
			int i;
			StringBuffer buf = new StringBuffer();
			byte[] b = bmd5.digest();
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Bytes are signed, so adding 256 maps −128…−1 to 128…255; for example −1 becomes
				// 255, which prints as "ff".
				if (i < 0)
					i += 256;
				// toHexString drops leading zeros, so without this pad 10 would give "a" instead
				// of "0a".
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	@SuppressLint("NewApi")
	public static String md5andbase32(String url) {

		// The signature is built from the token in preference "token" (empty if absent) and the
		// current millisecond time. sign = MD5(token + url + time), and the token and time are
		// each Base64-encoded. The three values go into JSON {sign, token, key}, which is
		// Base64-encoded again, and the url only feeds the hash.
		String result = "";
		Long l = System.currentTimeMillis();

		String time = String.valueOf(l);
		String token = RVETCApplication.sp.getString("token", "");//获取token

		String s = Constant.getMd5Value(token + url + time);

		String t = Base64.encodeToString(token.getBytes(), Base64.DEFAULT);
		String r = Base64.encodeToString(time.getBytes(), Base64.DEFAULT);

		Log.e("l-r", l+"---"+time+s+r);
		JSONObject json = new JSONObject();
		try {
			// Base64.DEFAULT wraps lines and appends a newline, so newlines are stripped here and
			// from the final result.
			t=t.replace("\n","");
			r=r.replace("\n","");
			json.put("sign", s);
			json.put("token", t);
			json.put("key", r);
			result = Base64.encodeToString(json.toString().getBytes(), Base64.DEFAULT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If building the JSON fails, result stays "" and that is returned.
		return result.replaceAll("\n", "");
	}

/*---------------------------对话框的显示--------------------------*/
	
	//弹出一个ToastDialog对象
	public static ToastDialog ShowToastDialog(String value,final  Activity context){
											  
		// The dialog is built with cancel-on-back and touch-outside turned off and is returned
		// without being shown, so the caller must call show. The OK button only dismisses it.
		ToastDialog toastDialog=new ToastDialog(context);
		toastDialog.setCancelable(false);
		toastDialog.setCanceledOnTouchOutside(false);
		toastDialog.setTitleString("提示");
		toastDialog.setMessageString(value);
		toastDialog.addOkBtn("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
					
			}
		});
		return toastDialog;
		
	}
	//设置提示切换
	public static ToastDialog ShowTToastDialog(String value,final  Activity context,final Handler handler){
		
		// The switch button dismisses and then posts Constant.INFOMATION; the wait button only
		// dismisses and posts nothing.
		ToastDialog toastDialog=new ToastDialog(context);
		toastDialog.setCancelable(false);
		toastDialog.setCanceledOnTouchOutside(false);
		toastDialog.setTitleString("温馨提示:");
		toastDialog.setMessageString(value);
		toastDialog.addOkBtn("切换医师", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				handler.sendEmptyMessage(Constant.INFOMATION);
				
			}
		});
		toastDialog.addCanelBtn("继续等待", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		return toastDialog;
		
	}
	//终诊接诊
	public static ToastDialog ShowRTToastDialog(String value,final  Activity context, final Handler handler,final int what,final int what_no){
		
		// Accept posts what and reject posts what_no, each after dismissing, so the caller's
		// handler decides both outcomes.
		ToastDialog toastDialog=new ToastDialog(context);
		toastDialog.setCancelable(false);
		toastDialog.setCanceledOnTouchOutside(false);
		toastDialog.setTitleString("温馨提示:");
		toastDialog.setMessageString(value);
		toastDialog.addOkBtn("接受", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				handler.sendEmptyMessage(what);
				
			}
		});
		toastDialog.addCanelBtn("拒绝", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				handler.sendEmptyMessage(what_no);
				
			}
		});
		return toastDialog;
		
	}/**
	  * 复诊函的对话框
	  * @param value
	  * @param context
	  * @param handler
	  * @param what
	  * @return
	  */
	 public static ToastDialog ShowCToastDialog(String value,final  Activity context, final Handler handler,final int what){
	  
	  // Only confirm reaches the handler; cancel just dismisses.
	  ToastDialog toastDialog=new ToastDialog(context);
	  toastDialog.setCancelable(false);
	  toastDialog.setCanceledOnTouchOutside(false);
	  toastDialog.setTitleString("温馨提示");
	  toastDialog.setMessageString(value);
	  toastDialog.addOkBtn("确定", new DialogInterface.OnClickListener() {
	   
	   @Override
	   public void onClick(DialogInterface dialog, int which) {
		   
		   dialog.dismiss();
	    handler.sendEmptyMessage(what);
	    
	   }
	  });
	  toastDialog.addCanelBtn("取消", new DialogInterface.OnClickListener() {
	   
	   @Override
	   public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	    
	   }
	  });
	  return toastDialog;
	  
	 }
	 //系统提示
		public static ToastDialog ShowOToastDialog(String value,final  Activity context, final Handler handler,final int what){
			
			// The single button dismisses and posts what.
			ToastDialog toastDialog=new ToastDialog(context);
			toastDialog.setCancelable(false);
			toastDialog.setCanceledOnTouchOutside(false);
			toastDialog.setTitleString("温馨提示");
			toastDialog.setMessageString(value);
			toastDialog.addOkBtn("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					handler.sendEmptyMessage(what);
					
				}
			});
			return toastDialog;
			
		}
		
		public static ToastDialog ShowNetOToastDialog(String value,final  Activity context, final Handler handler,final int what){
			
			ToastDialog toastDialog=new ToastDialog(context);
			toastDialog.setCancelable(false);
			toastDialog.setCanceledOnTouchOutside(false);
			toastDialog.setTitleString("提示");
			toastDialog.setMessageString(value);
			toastDialog.addOkBtn("重新加载", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Uses cancel instead of dismiss, so a cancel listener set on the dialog also
					// fires before what is posted as the reload request.
					dialog.cancel();
					handler.sendEmptyMessage(what);
				}
			});
			
			return toastDialog;
			
		}
		
	/**
	 * 定义进度对话框的显示
	 * 
	 * return 返回一个进度对话框
	 */
	public static AnimaProDialog ashowProgDialog(final Context context) {
		// Returned non-cancelable and unshown, so the caller must show it and later dismiss it.
		AnimaProDialog  amProgDialog=new AnimaProDialog(context);
		amProgDialog.setCancelable(false);
		return amProgDialog;
	}
	/**
	 * 定义进度对话框的显示
	 * 
	 * return 返回一个进度对话框
	 */
	public static ProgDialog showProgDialog(final Context context,String message) {
		// Same contract as ashowProgDialog, with a message passed in.
		ProgDialog  mProgDialog=new ProgDialog(context,message);
		mProgDialog.setCancelable(false);
		return mProgDialog;
		
	}
	/**
	 *定义handler的发送信息
	 *
	 */
	public static void sendSuccessMsg(Handler handler, int index, Object object) {
		// obtainMessage takes a pooled Message already targeted at this handler. Any code can be
		// sent, including the FAILL_ ones.
		Message msg = handler.obtainMessage();
		msg.obj = object;
		msg.what = index;
		handler.sendMessage(msg);
	}

	public static void isSelect_doctorDialog(Context context) {
		// NEW_TASK lets a non-Activity context start the screen, and CLEAR_TOP removes activities
		// stacked above an existing FirstSelect_doctor.
		Intent intent=new Intent(context, FirstSelect_doctor.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	public static void isCommentDialog(Context context) {
		// Same flags as isSelect_doctorDialog, for FirstComment.
		Intent intent=new Intent(context, FirstComment.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/*-----------------定义跳转的方法
	 * boolean if_no_network=true
	 * 没网络的跳-------------*/
	public static void IntentActivity(Context  context,Class<?> cls,boolean b){
		// The target must read this exact extra key. No NEW_TASK flag is set, so the context
		// should be an Activity.
		Intent it=new Intent(context,cls);
		Bundle bundle=new Bundle();
		bundle.putBoolean("if_no_network", b);
		it.putExtras(bundle);
		context.startActivity(it);
	}
	public static void intentNetWorld(Context context)
	{
	// Opens the root system Settings screen, not a specific network page.
	Intent intent = new Intent(Settings.ACTION_SETTINGS);
	context.startActivity(intent);
	}
}
