/*
 * Pages a list of doctor records through a ViewPager, inflating one detail card per position and
 * filling it with the doctor's name, certificate code, distance, working years, score, hospital
 * and avatar. All clickable parts of a card (phone, confirm, cancel) share the single listener
 * passed in, and each carries a tag so the listener can tell which page it came from. Pages are
 * cached by position in a map while attached, so instantiateItem and destroyItem must stay paired:
 * destroyItem removes both the view and its map entry.
 */
package com.jalrovan.rvetc.activity.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.model.Find_DoctorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewPagerAdapter extends PagerAdapter {
     
    private Context context;
	private ArrayList<Find_DoctorInfo> finList;
	/**
	 * Attached page views keyed by pager position; an entry exists only between instantiateItem
	 * and destroyItem for that position.
	 */
	private Map<Integer, View> Views;
	private View.OnClickListener onclickListener;
    
    public ViewPagerAdapter(Context ctx,ArrayList<Find_DoctorInfo> finList,View.OnClickListener onclickListener) {
        context = ctx;
        this.finList=finList;
        Views = new HashMap <Integer, View> ();
        this.onclickListener=onclickListener;
      
    }
   
    @Override
    public int getCount() {
       // A null list is treated as an empty pager rather than failing.
       return finList!=null?finList.size():0;
    }
     
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        // Reuse the cached card when the position is still attached; only a missing entry triggers
        // inflation, binding and adding to the container.
        View view = Views.get(position);
        if (view == null) {
			
            view = LayoutInflater.from(context).inflate(R.layout.home_popwindows, null);
        	 Find_DoctorInfo find_DoctorInfo = finList.get(position);
        	final TextView name_tv = (TextView) view.findViewById(R.id.home_pop_username);
 	        final TextView code_tv = (TextView) view.findViewById(R.id.home_pop_code_id);
 	        final ImageView t_imageView = (ImageView) view
 					.findViewById(R.id.home_pop_imageview);
 	        
 	        TextView phone_tv = (TextView) view.findViewById(R.id.home_pop_phone);
 	        // The phone and cancel views are tagged with the bare position, while the confirm
 	        // button below gets a MyBtnData, so the shared listener must check the tag type per
 	        // view.
 	        phone_tv.setTag(position);
 	        phone_tv.setOnClickListener(onclickListener);
 	        final TextView address_tv = (TextView) view.findViewById(R.id.home_pop_hosptal_tv);

 	        TextView distance_tv = (TextView) view.findViewById(R.id.home_pop_juli);
 	        TextView sour_tv = (TextView) view.findViewById(R.id.home_pop_start_num);
 	        TextView working_time=(TextView)view.findViewById(R.id.home_pop_working_time);
 	        Button  okbtn= (Button) view.findViewById(R.id.home_pop_okbutton);
 	        okbtn.setOnClickListener(onclickListener);
 	       
 	        Button  cancel= (Button) view.findViewById(R.id.home_pop_cancalbutton);
 	        cancel.setTag(position);
 	       // Bundles the cancel button with the position so the confirm click can reach both, e.g.
 	       // to change the cancel button of that same page.
 	       MyBtnData btnData = new MyBtnData();
 	       btnData.setmButton(cancel);
 	       btnData.setPosition(position);
 	       okbtn.setTag(btnData);
 	        cancel.setOnClickListener(onclickListener);
 	        
 	        name_tv.setText(find_DoctorInfo.getUsername());
 	        code_tv.setText(find_DoctorInfo.getCertificate_code());
 	        // The distance is divided by 1000 before the unit is appended; a distance of 2500 is
 	        // shown as "2.5Km".
 	        distance_tv.setText(Float.valueOf(find_DoctorInfo.getDistance()) / 1000 + "Km");
 	        working_time.setText("从业年限:  "+find_DoctorInfo.getWorking_time());
 	        sour_tv.setText(find_DoctorInfo.getScore());
 	        Log.e("address+pageview", find_DoctorInfo.getCertificate_code()+"---"+find_DoctorInfo.getWorking_time()+find_DoctorInfo.getMobile()+"---"+find_DoctorInfo.getUsername());
 	        address_tv.setText(find_DoctorInfo.getHospital());
 	        
 	        // Only a non-null, non-empty avatar clears the application-wide setDefaultImg flag;
 	        // nothing in this class sets it back to true.
 	        if ((find_DoctorInfo.getAvatar() != null) && !(find_DoctorInfo.getAvatar().equals("")))
 	        {
 	            RVETCApplication.setDefaultImg = false;
 	        }
 	        
 	        // The avatar URL and the target image view are handed to the application's shared
 	        // image cache to fill in.
 	        RVETCApplication.IMAGE_CACHE.get(find_DoctorInfo.getAvatar(), t_imageView);
 	        ((ViewGroup)container).addView(view);
 	       Views.put(position, view);
        }
        return view;
    }
      
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(Views.get(position));
        Views.remove(position);
    }
  
}
