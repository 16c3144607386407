/*
 * Shows a drop-down list of search suggestions anchored to an input field, with a text watcher
 * attached at construction and item clicks routed to the caller's listener. The PopupWindow is
 * built lazily on the first showPopup call, because it takes its width from the parent layout's
 * measured size, which is only known after layout. showPopup then places the list below the field
 * when the field sits in the upper half of the screen, and above it otherwise.
 */
package com.jalrovan.rvetc.activity.home;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrovan.rvetc.R;

import java.util.ArrayList;
import java.util.List;

public class suglistPopupWindow {
	private Context mContext;
	private PopupWindow mPopupWindow;
	private int width;
	private ListView mListView;
	private SugAdapter mAdapter;
	/**
	 * 整个父布局
	 */
	private LinearLayout superLyout;
	/**
	 * PopupWindow布局
	 */
	private View contentView;
	/**
	 * 输入框
	 */
	private EditText mEditText;
	private ArrayList<SugData> suglist = new ArrayList<SugData>();
	private TextWatcher textWatcher;
	private AdapterView.OnItemClickListener OnitemClick;
	private int height;

	/**
	 * The watcher is attached right away, so typing reaches the caller before any popup exists.
	 */
	public suglistPopupWindow(Context mContext,LinearLayout superLyout,EditText mEditText,
			List<SugData> suglist,TextWatcher textWatcher,AdapterView.OnItemClickListener OnitemClick) {
		this.mEditText = mEditText;
		this.mContext = mContext;
		this.textWatcher=textWatcher;
		this.OnitemClick=OnitemClick;
		this.superLyout=superLyout;
	      if (mEditText == null) {
	            throw new NullPointerException("EditText 不能为空!");
	        }
		mEditText.addTextChangedListener(textWatcher);
	}

	// 提词的实现
    private void initPopupWindow() {
   		// Measured sizes are zero until the parent has been laid out, which is why this runs from
   		// showPopup rather than the constructor.
   		width = superLyout.getMeasuredWidth();
		height = superLyout.getMeasuredHeight();
		// 获取LayoutInflater实例
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.sugpopwindow, null);
		// 创建PopupWindow实例
		mPopupWindow = new PopupWindow(contentView, width, 500);
		// A background drawable is set so that touches outside the popup can dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		//点击外部popueWindow消失
		mPopupWindow.setOutsideTouchable(true);
		// popueWindow聚焦问题
		mPopupWindow.setFocusable(false);   
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);

		initView();
	}

	/**
	 *初始化布局
	 */
	public void initView() {
		mListView=(ListView) contentView.findViewById(R.id.listView);
		//通过适配器加载数据		
		mAdapter = new SugAdapter(mContext, suglist);
		mListView.setAdapter(mAdapter);
		// 设置点击事件
		mListView.setOnItemClickListener(OnitemClick);
	}
	
	public void closePopup() {
		
		// Does nothing if the popup has never been shown.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
	//显示区域
	public void showPopup(ArrayList<SugData> suglist) {
		// The list is stored before the lazy init, so on the first call the adapter is built over
		// this list.
		this.suglist = suglist;
		if (mPopupWindow == null) {
			initPopupWindow();
		}
		mAdapter.notifyDataSetChanged();
		
        int screenheight = ((WindowManager)mContext.getSystemService
        		(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

		int[] location = new int[2];
		mEditText.getLocationOnScreen(location);

        Rect r = new Rect();
        //获取输入框的可见区域矩形（左，顶，右，底）
        mEditText.getLocalVisibleRect(r);
        // Example: on a 1920-pixel screen, a field at y=800 with visible bottom 100 gives
        // 800+50=850, which is at most 960, so the list is placed at y=900 just under the field.
        if((location[1]+r.bottom/2)<=screenheight/2){
        	mPopupWindow.showAtLocation(mEditText, Gravity.NO_GRAVITY, location[0],location[1] +r.bottom );
        }else{
        	 // Measuring with 0,0 (unspecified) yields the content's natural height, which is then
        	 // used to lift the popup above the field.
        	 contentView.measure(0, 0);
              int   popupHeight = contentView.getMeasuredHeight();
        	mPopupWindow.showAtLocation(mEditText, Gravity.NO_GRAVITY, location[0],location[1] -popupHeight-r.bottom );
        }
	}
}
