/*
 * Shows a fixed layout whose back view finishes the activity. Subclasses that replace getLayoutId
 * must keep a guanyu_back view, because onCreate looks it up without a null check.
 */
package com.jalrovan.rvetc.activity.guanyu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalrovan.rvetc.R;

/**
 * 关于我们
 */
public class GuanyuActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		findViewById(R.id.guanyu_back).setOnClickListener(this);
	}

	protected int getLayoutId() {
		return R.layout.guanyu;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
