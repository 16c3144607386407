/*
 * Reuses the touch-to-close hint screen, swapping in only the first_comment layout.
 */
package com.jalrovan.rvetc.activity.comment;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.home.FirstSelect_doctor;

/**
 * 第一次评价时的提示, 点击关闭
 */
public class FirstComment extends FirstSelect_doctor {

	@Override
	protected int getLayoutId() {
		return R.layout.first_comment;
	}
}
