/*
 * Dialog with its own style whose medicine_detail layout is set in the constructor; a touch
 * outside the dialog closes it.
 */
package com.jalrovan.rvetc.utilsView;

import android.app.Dialog;
import android.content.Context;

import com.jalrovan.rvetc.R;

/**
 * 用药明细对话框; 布局在构造时设置, 显示之前就可以findViewById
 */
public class MedicineDialog extends Dialog {

	public MedicineDialog(Context context) {
		super(context, R.style.my_dialog_style);
		setContentView(R.layout.medicine_detail);
		setCanceledOnTouchOutside(true);
	}
}
