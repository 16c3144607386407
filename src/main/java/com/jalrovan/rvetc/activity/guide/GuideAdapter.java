/*
 * Pages over a fixed array of image resource ids and inflates one page per position. The start
 * button is shown only on the last page. Set the click listener before pages are created, because
 * each page copies the listener into its button at creation.
 */
package com.jalrovan.rvetc.activity.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrovan.rvetc.R;

/**
 * 引导页的adapter, 最后一页显示开始按钮
 */
public class GuideAdapter extends PagerAdapter {

	private Context context;
	private int[] images;
	private View.OnClickListener onClickListener;

	public GuideAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the root view that instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_guide_pager, container, false);
		((ImageView) view.findViewById(R.id.img)).setImageResource(images[position]);
		View startBtn = view.findViewById(R.id.start_btn);
		// With three images, only position 2 shows the button; the rest are GONE and take no
		// space.
		startBtn.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
		startBtn.setOnClickListener(onClickListener);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem added for this position.
		container.removeView((View) object);
	}
}
