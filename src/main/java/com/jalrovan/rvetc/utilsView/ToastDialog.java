/*
 * Builds a message dialog with an optional title, message and up to two buttons, each hidden when
 * its text is null or empty. Setters store text and listeners in fields and call initValue, which
 * copies them into the views. initValue does nothing until onCreate has found the views, and
 * onCreate calls it once the layout is set, so the setters work both before and after the dialog
 * is shown. Button clicks pass this dialog and the clicked view's id to the stored listener.
 */
package com.jalrovan.rvetc.utilsView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalrovan.rvetc.R;

public class ToastDialog extends Dialog {
	private Button okBtn;
	private Button canelBtn;
	private TextView title;
	private TextView content;
	private TextView line;
	
	private String okString;
	private String canelString;
	private String titleString;
	private String contentString;
	
	private DialogInterface.OnClickListener canelClick;
	private DialogInterface.OnClickListener okClick;
	/**
	 * Holds this dialog so the anonymous click listeners can pass it as the DialogInterface
	 * argument.
	 */
	private ToastDialog my;
	private Activity mActivity;
	
	public ToastDialog(Activity activity) {
		super(activity,R.style.my_dialog_style);
		mActivity = activity;
		initDialog();
	}

	public ToastDialog(Context context, int theme) {
		super(context, theme);
		initDialog();
	}

	protected ToastDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toast_dialog_layout);
		okBtn = (Button)findViewById(R.id.ok_btn);
		canelBtn = (Button)findViewById(R.id.canel_btn);
		title = (TextView)findViewById(R.id.title);
		content = (TextView)findViewById(R.id.content);
		line = (TextView)findViewById(R.id.line2);
		initValue();
		windowDeploy(0, 0);
	}
	
	private void initDialog(){
	    my=this;
	}
	
	private void initValue(){
		// okBtn stays null until onCreate runs, so setter calls made before that only store
		// values.
		if(okBtn != null){
			okBtn.setVisibility(isStringEnpty(okString) ? View.GONE : View.VISIBLE);
			canelBtn.setVisibility(isStringEnpty(canelString) ? View.GONE : View.VISIBLE);
			content.setVisibility(isStringEnpty(contentString) ? View.GONE : View.VISIBLE);
			title.setVisibility(isStringEnpty(titleString) ? View.GONE : View.VISIBLE);
			
			okBtn.setText(okString);
			canelBtn.setText(canelString);
			title.setText(titleString);
			content.setText(contentString);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A button without a listener does nothing and does not dismiss the dialog by
					// itself.
					if(okClick != null)
					okClick.onClick(my, v.getId());
				}
			});
			canelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(canelClick != null)
					canelClick.onClick(my, v.getId());
				}
			});
			// The divider shows only when both buttons are visible. In that case they get left and
			// right backgrounds, while a single button gets the bottom background.
			line.setVisibility(View.GONE);
			// For example, calling addOkBtn alone leaves canelString null, so the OK button takes
			// the full-width bottom background.
			if(isStringEnpty(canelString) && !isStringEnpty(okString)){
				okBtn.setBackgroundResource(R.drawable.dialog_btn_bottom);
			}else if(!isStringEnpty(canelString) && !isStringEnpty(okString)){
				okBtn.setBackgroundResource(R.drawable.dialog_btn_right);
				canelBtn.setBackgroundResource(R.drawable.dialog_btn_left);
				line.setVisibility(View.VISIBLE);
			}else if(!isStringEnpty(canelString) && isStringEnpty(okString)){
				canelBtn.setBackgroundResource(R.drawable.dialog_btn_bottom);
			}
		}
	}
	
	private boolean isStringEnpty(String value){
		// Null and empty are treated alike; a string of only spaces counts as text.
		return  value == null || value.length() <= 0;
	}
	
	/**
	 * 设置显示在屏幕的位置 ，x y 偏移量
	 */
	public void windowDeploy(int x, int y) {

		Window window = getWindow();
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = x;
		wl.y = y;
		wl.gravity = Gravity.CENTER;
        // Unlike the other dialogs, this one spans the full window width.
        wl.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(wl);
	}

	public void setTitleString(String title) {
		this.titleString = title;
		initValue();
	}
	
	public void setTitleString(int resId) {
		setTitleString(getContext().getResources().getString(resId));
	}

	public void setMessageString(String content) {
		this.contentString = content;
		initValue();
	}
	public void setMessageString(int resId) {
		setMessageString(getContext().getResources().getString(resId));
	}
	
	public void addOkBtn(String str,DialogInterface.OnClickListener l) {
		// A null or empty label falls back to "ok", so every call to addOkBtn makes the button
		// visible.
		this.okString = isStringEnpty(str) ? "ok" : str;
		okClick = l;
        initValue();
	}
	public void addOkBtn(int resId ,DialogInterface.OnClickListener l) {
		addOkBtn(getContext().getResources().getString(resId),l);
	}
	
	public void addCanelBtn(String str,DialogInterface.OnClickListener l) {
		// The same fallback applies here with "canel", so the cancel button always becomes
		// visible.
		this.canelString = isStringEnpty(str) ? "canel" : str;
		canelClick = l;
		initValue();
	}
	public void addCanelBtn(int resId ,DialogInterface.OnClickListener l) {
		addCanelBtn(getContext().getResources().getString(resId),l);
	}
	
	@Override
	public void show() {
		// only the Activity constructor sets mActivity
		while (mActivity != null && mActivity.getParent() != null) {
			mActivity = mActivity.getParent();
		}
		super.show();
	}
}
