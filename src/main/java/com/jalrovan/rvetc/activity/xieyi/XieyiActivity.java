/*
 * Same screen as GuanyuActivity with the xieyi layout, so that layout needs a guanyu_back view.
 */
package com.jalrovan.rvetc.activity.xieyi;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.guanyu.GuanyuActivity;

/**
 * 服务协议, 返回键与关于我们相同 (guanyu_back)
 */
public class XieyiActivity extends GuanyuActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.xieyi;
	}
}
