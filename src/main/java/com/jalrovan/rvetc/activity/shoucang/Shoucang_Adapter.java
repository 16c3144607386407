/*
 * List adapter for the favourites screen: each row shows a doctor's avatar, name, grade and
 * hospital, with call and cancel buttons. The row's Shoucang_info is set as the tag of both
 * buttons, and the click listener comes from the activity, which reads that tag to know which
 * doctor was tapped.
 */
package com.jalrovan.rvetc.activity.shoucang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.model.Shoucang_info;

import java.util.ArrayList;

/**
 * @Description: 收藏adapter
 */
public class Shoucang_Adapter extends BaseAdapter {

    private Context mcontext;
    private ArrayList<Shoucang_info> arraylist;
    private View.OnClickListener onclicklistener;

    @Override
    public int getCount() {
        return arraylist.size();
    }

    public Shoucang_Adapter(Context context,
                            ArrayList<Shoucang_info> Arraylist, View.OnClickListener onClickListener) {

        mcontext = context;
        // The list is kept by reference, so changes to this same list object appear after
        // notifyDataSetChanged.
        arraylist = Arraylist;
        onclicklistener = onClickListener;

    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return position < arraylist.size() ? arraylist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Shoucang_info item = arraylist.get(position);
        // The row index is stored in the item itself each time the row is drawn.
        item.setPosition(position);
        LayoutInflater mInflater = LayoutInflater.from(mcontext);
        String str = "";
        ItemViewHolder holder = null;
        // Reuses convertView when one is given; the holder in its tag then saves the findViewById
        // lookups.
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.listview_item, parent, false);
        holder = (ItemViewHolder) view.getTag();
        if (holder == null) {
            holder = new ItemViewHolder();
            holder.mbutton = (Button) view.findViewById(R.id.shoucang_item_hujiao);
            holder.imageView = (ImageView) view.findViewById(R.id.shoucang_item_image);
            holder.username = (TextView) view.findViewById(R.id.shoucang_item_name);
            holder.dengji = (TextView) view.findViewById(R.id.shoucang_item_dengji);
            holder.hosptil = (TextView) view.findViewById(R.id.shoucang_item_hosptol);
            view.setTag(holder);
            holder.cancelButton = (Button) view.findViewById(R.id.shoucang_item_cancelcollet);
        }
        // 复用的行也要绑定当前条目
        holder.mbutton.setTag(item);
        holder.cancelButton.setTag(item);
        if (item != null) {
            // Only rows with a non-null avatar ask the image cache to load into the row's image
            // view.
            if (item.getDoctorAvatar() != null) {
                RVETCApplication.setDefaultImg = true;
                RVETCApplication.IMAGE_CACHE.get(item.getDoctorAvatar(), holder.imageView);
            }
            // Grade codes: "2" maps to 专家, "1" to 主治医师 and "0" to 医师; any other value or null
            // leaves the grade text empty. Calling equals on the literal avoids a null check.
            if ("2".equals(item.getDoctorQualifications())) {
                str = "专家";
            }

            if ("1".equals(item.getDoctorQualifications())) {
                str = "主治医师";
            }

            if ("0".equals(item.getDoctorQualifications())) {
                str = "医师";
            }
            holder.username.setText(item.getDoctorName());
            holder.dengji.setText(str);
            holder.hosptil.setText(item.getDcotorHospital());
            holder.mbutton.setOnClickListener(onclicklistener);
            holder.cancelButton.setOnClickListener(onclicklistener);
        }
        return view;
    }

    /**
     * Kept in the row view's tag so that reused rows skip the widget lookups.
     */
    public class ItemViewHolder {

        private TextView username, dengji, hosptil;
        private ImageView imageView;
        private Button mbutton, cancelButton;
    }
}
