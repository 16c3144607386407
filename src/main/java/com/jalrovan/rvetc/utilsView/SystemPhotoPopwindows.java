/*
 * Shows a popup below an anchor view with two rows wired to the caller's click listener and a
 * third row that closes it. The popup is built lazily: the first showPopup inflates, configures
 * and displays it, and later calls reuse the stored window. closePopup dismisses a showing popup
 * and clears the field, so the next showPopup builds a fresh one.
 */
package com.jalrovan.rvetc.utilsView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.utils.LogUtil;

public class SystemPhotoPopwindows {
	private TextView Okbtn;
	private TextView photo_select;
	private TextView Nobtn;
	private Activity context;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int PHOTO_RESULT = 2;
	private PopupWindow mPopupWindow;
	private View view;
	private View contentView;
	private View.OnClickListener mClick;
	public SystemPhotoPopwindows(Activity context, View view,View.OnClickListener mClick) {
		this.context = context;
		this.view = view;
		this.mClick = mClick;
	}

	@SuppressWarnings("deprecation")
	private void initPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the PopupWindow's width and height below size the content.
		contentView = inflater.inflate(R.layout.popwindwos_photo, null);
		mPopupWindow = new PopupWindow(contentView,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Okbtn = (TextView) contentView.findViewById(R.id.photo_ok_tv);
		photo_select = (TextView) contentView.findViewById(R.id.photo_title);
		Nobtn = (TextView) contentView.findViewById(R.id.photo_no_tv);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		mPopupWindow.setBackgroundDrawable(dw);
		// Focusable together with outside-touchable lets a touch outside the popup or the back key
		// dismiss the window.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		// The popup is displayed here, so initPopupWindow both builds and shows it.
		mPopupWindow.showAsDropDown(view);
		
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// Both rows share the caller's listener, which can tell them apart by view id.
		photo_select.setOnClickListener(mClick);
		Okbtn.setOnClickListener(mClick);
		Nobtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopup();
			}
		});
	}
	
	public void closePopup() {
		LogUtil.e("cmPopupWindow", mPopupWindow + "");
		// The field is cleared only when the window is showing; after an outside-touch dismissal
		// it keeps the old window, and showPopup shows that window again.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			LogUtil.e("关闭popwindows", mPopupWindow + "");
			mPopupWindow.dismiss();
			LogUtil.e("关闭popwindows后", mPopupWindow + "");
			mPopupWindow = null;
		}
	}
	
	public void showPopup(){
		LogUtil.e("smPopupWindow", mPopupWindow + "");
		if (mPopupWindow == null) {
			initPopupWindow();
		} else {
			mPopupWindow.showAsDropDown(view);
		}
	}

}
