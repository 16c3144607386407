/*
 * First-run guide made of a three-page ViewPager, a cloud image that drifts behind it as pages
 * scroll, a background color blended between a pair of colors per page, and a row of page dots.
 * onPageScrolled drives both the drift and the color, and onPageSelected moves and hides the dots.
 * Leaving through the start button or Back records a flag in preferences and opens the login
 * screen.
 */
package com.jalrovan.rvetc.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.login.LoginActivity;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;

public class Guide_UI_Activity extends Activity implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;

	private GuideAdapter mAdapter;

	private BgAnimationView mBgAnimationView;

	private PagerPointView mPagerPointView;

	private int[] images = { R.drawable.yindaoye1, R.drawable.yingdaoye2,
			R.drawable.yingdaoye3 };

	/**
	 * Row i holds the start and end background colors for scrolling from page i toward page i+1;
	 * onPageScrolled indexes it by position, so it needs one row per page.
	 */
	private int[][] colors = { { -3318969, -8540599 },
			{ -8540599, -8691797 }, { -8691797, -8691797 } };// 渐变色

	/**
	 * Page the color animator was last built for; onPageScrolled compares against it to know when
	 * to rebuild.
	 */
	private int currtentPosition = 0;

	// 背景渐变动画
	private ObjectAnimator colorAnimation;
	// 动画时间
	private final int animTime = 3 *1000;
	// 记录用户首次使用本软件
	private SharedPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		initView();
	}

	private View.OnClickListener startBtnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.start_btn) {
				toNextActivity();
			}
		}
	};

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mBgAnimationView = (BgAnimationView) findViewById(R.id.bgAnimationView);
		mPagerPointView = (PagerPointView) findViewById(R.id.pagerPointView);
		mAdapter = new GuideAdapter(this, images);

		mAdapter.setOnClickListener(startBtnClick);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		mBgAnimationView.setImageResources(R.drawable.yun);
		mBgAnimationView.setBackgroundColor(colors[0][0]);
		initAnimation(colors[0][0], colors[0][1]);
		currtentPosition = 0;
		mPagerPointView.setPosition(PagerPointView.POSITION_HORIZONTAL);
		mPagerPointView.setPointBitmap(getResources(), R.drawable.dot2);
		mPagerPointView.setSelectPointBitmap(getResources(), R.drawable.dot1);
		mPagerPointView.setMaxCount(mAdapter.getCount());
		mPagerPointView.setCurrentIndex(0);

		int padding = getResources().getDimensionPixelSize(
				R.dimen.paper_point_padding);
		mPagerPointView.setPointPadding(padding);
	}

	/**
	 * 引导页面点完进入下个页面
	 */
	public void toNextActivity() {
		// Stores first_login = 1 with a synchronous commit before leaving, then finishes so Back
		// from the login screen does not return here.
		mPreferences = getSharedPreferences("app_config", MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("first_login", 1);
		editor.commit();
		Intent intent = new Intent(Guide_UI_Activity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int arg2) {
		float mw = mBgAnimationView.getBitmapWidth();
		// Example: with a 900 px image, page 1 and offset 0.5 give (1.5 × 900) / 3 = 450, then ×
		// 0.3 = 135 px of shift.
		float moveX = ((positionOffset + position) * mw) / 3;

		mBgAnimationView.setMoveX(moveX * 0.3f);

		// Rebuild the animator with the new page's color pair whenever the base page changes.
		if (position != currtentPosition) {

			initAnimation(colors[position][0], colors[position][1]);
		}
		updataAnimation(positionOffset);

		currtentPosition = position;
	}

	@Override
	public void onPageSelected(int position) {
		mPagerPointView.setCurrentIndex(position);
		// With three pages, position 2 satisfies 3 - 1 <= 2, so the dots are hidden on the last
		// page.
		if (mAdapter.getCount() - 1 <= position) {
			mPagerPointView.setVisibility(View.GONE);
		} else {
			mPagerPointView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 背景变换渐变色
	 */
	private ArgbEvaluator evaluator = new ArgbEvaluator();

	public void initAnimation(int startData, int endData) {
		colorAnimation = ObjectAnimator.ofObject(mBgAnimationView,
				"backgroundColor", evaluator, startData, endData);
		colorAnimation.setDuration(animTime);
		// The animator is never started; it is only scrubbed by setting its play time, so the
		// color follows the finger.
		colorAnimation.setCurrentPlayTime(0);
	}

	public void updataAnimation(float positionOffset) {
		if (colorAnimation != null) {
			// Offset 0.5 sets 1500 ms of 3000, giving the color halfway between the current pair.
			colorAnimation.setCurrentPlayTime((int) (positionOffset * animTime));
		}
	}

	/**
	 * 判断用户点击后退按钮事件
	 */
	@Override
	public void onBackPressed() {
		// Back acts like the start button: it marks the guide as seen and goes to login.
		toNextActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBgAnimationView.destroyDrawingCache();
	}

}
