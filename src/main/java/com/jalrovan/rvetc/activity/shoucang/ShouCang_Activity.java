/*
 * Favourites screen listing the doctors the user has collected. Loading goes through
 * WelcomeActivity.RCManager.shouchangList, which reports to the shared handler, where results, row
 * clicks and the confirmation dialog all meet. Tapping call on a row asks Select_doctor for an
 * order at the current location and returns the doctor, with the order id set, to the caller as
 * result 12. Tapping cancel asks for confirmation through message 20, deletes the favourite
 * through collection/delete and reloads the list.
 */
package com.jalrovan.rvetc.activity.shoucang;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrovan.rvetc.R;
import com.jalrovan.rvetc.activity.home.HomeActivity;
import com.jalrovan.rvetc.activity.welecome.WelcomeActivity;
import com.jalrovan.rvetc.config.Constant;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.data.json.JsonSuccessParse;
import com.jalrovan.rvetc.model.Shoucang_info;
import com.jalrovan.rvetc.utils.LogUtil;
import com.jalrovan.rvetc.utilsView.AnimaProDialog;
import com.jalrovan.rvetc.utilsView.ToastDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 收藏
 */
public class ShouCang_Activity extends Activity

{
    /**
     * Shared by every request here; create makes it non-cancellable, so it stays up until a result
     * handler hides it.
     */
    private AnimaProDialog mProgDialog = null;// 对话框
    /**
     * Replaced by the parsed list when SHOUCANG_LIST arrives; the adapter is built on whatever
     * list this holds when initView runs.
     */
    private ArrayList<Shoucang_info> arraylist = new ArrayList<>();// 收藏信息
    private ListView mlistView;
    private ToastDialog mToastDialog;// 对话框
    private String order_id = "";//订单号
    private ImageView imageButton;
    private Shoucang_info item;// 收藏信息类
    private Shoucang_Adapter adapter;
    /**
     * Starts false, so the first list result builds the views through initView; later results only
     * notify the adapter.
     */
    private boolean cancel_collect = false;// 是否取消了收藏


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoucang);
        create();
    }

    /**
     * Runs at start and again on message 55 from the reload button. It shows the dialog and
     * requests the list with two empty arguments; the answer arrives as SHOUCANG_LIST or
     * FAILL_SHOUCANG_LIST.
     */
    private void create() {
        mProgDialog = Constant.ashowProgDialog(this);
        mProgDialog.setCancelable(false);
        mProgDialog.show();
        WelcomeActivity.RCManager.shouchangList("", "", handler);
    }

    //初始化控件和点击事件
    private void initView() {
        // Runs only after the first list result, so the adapter is bound once data exists; one
        // listener serves the back button and both row buttons.
        imageButton = (ImageView) findViewById(R.id.shoucang_back);
        imageButton.setOnClickListener(onClickListener);
        mlistView = (ListView) findViewById(R.id.shoucang_listview);
        adapter = new Shoucang_Adapter(this, arraylist, onClickListener);
        mlistView.setAdapter(adapter);
    }

    //点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回
                case R.id.shoucang_back:
                    ShouCang_Activity.this.finish();
                    break;
                // 呼叫
                case R.id.shoucang_item_hujiao:
                    mProgDialog.show();
                    // The tag is the row's Shoucang_info, set in getView. It is kept in item
                    // because message SELECT_ORDER and cancelCollet read it later.
                    item = (Shoucang_info) v.getTag();
                    LogUtil.e("rvetc", item.getDoctorName());
                    // HomeActivity.mBdLocation is read directly, so that location must already be
                    // set before a call tap.
                    WelcomeActivity.RCManager
                            .Select_doctor(ShouCang_Activity.this,
                                    item.getDoctorId(),
                                    String.valueOf(HomeActivity.mBdLocation.getLongitude()),
                                    String.valueOf(HomeActivity.mBdLocation.getLatitude()),
                                    handler);
                    break;
                // 取消收藏
                case R.id.shoucang_item_cancelcollet:
                    item = (Shoucang_info) v.getTag();
                    // The handler and code 20 are passed to the confirmation dialog; case 20 in
                    // the handler is what starts the delete.
                    mToastDialog = Constant.ShowCToastDialog("确定要取消收藏这位医生？",
                            ShouCang_Activity.this, handler, 20);
                    mToastDialog.show();
                    Log.e("rvetc", "cancelCollet" + "-" + item.getDoctorName());
                    break;

                default:
                    break;
            }
        }
    };


    //请求结果处理
    private Handler handler = new Handler() {
        // The handler is created as a field while the activity is built on the main thread, so
        // messages arrive there and can touch views and dialogs directly.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.SELECT_ORDER:
                    //查询是否可以发起救援是否 成功
                    if (mProgDialog != null && mProgDialog.isShowing())
                        mProgDialog.dismiss();
                    // msg.obj is taken as the order id String and written into the stored item, so
                    // the caller gets doctor and order together.
                    order_id = (String) msg.obj;
                    item.setOrder_id(order_id);
                    Intent intent = new Intent(ShouCang_Activity.this,
                            HomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("doctor", item);
                    intent.putExtras(bundle);
                    // Result 12 with the doctor under the key doctor is what the caller reads; the
                    // intent's target class has no effect when passed to setResult.
                    setResult(12, intent);
                    ShouCang_Activity.this.finish();
                    break;
                //查询 收藏的列表成功
                case Constant.SHOUCANG_LIST:
                    if (mProgDialog != null && mProgDialog.isShowing())
                        mProgDialog.dismiss();
                    // The list comes from a static field of JsonSuccessParse filled during
                    // parsing, not from msg.obj.
                    arraylist = JsonSuccessParse.shoucang_infos;
                    // An empty list still goes on to build or refresh the views, so an empty list
                    // shows behind the toast.
                    if (arraylist.size() == 0) {
                        Toast.makeText(ShouCang_Activity.this, "亲,您目前并没有收藏的医师哦!", Toast.LENGTH_SHORT).show();
                    }
                    if (cancel_collect) // 取消了收藏
                        adapter.notifyDataSetChanged();
                    else
                        initView();
                    break;

                //查询 失败
                case Constant.FAILL_SELECT_ORDER:
                    String message = (String) msg.obj;
                    if (mProgDialog != null && mProgDialog.isShowing())
                        mProgDialog.dismiss();
                    mToastDialog = Constant.ShowToastDialog(message,
                            ShouCang_Activity.this);
                    mToastDialog.show();
                    break;

                // 20 is the code handed to the confirmation dialog in the cancel click.
                case 20:
                    //取消收藏
                    mProgDialog.show();
                    cancelCollet();
                    break;

                //网络原因 失败
                case Constant.FAILL_SHOUCANG_LIST:
                    if (mProgDialog != null && mProgDialog.isShowing())
                        mProgDialog.dismiss();
                    String faill_shoucang_error = (String) (msg.obj);

                    // Built here rather than through Constant so it can offer a reload button and
                    // a network settings button; back cannot close it.
                    mToastDialog = new ToastDialog(ShouCang_Activity.this);
                    mToastDialog.setCancelable(false);
                    mToastDialog.setCanceledOnTouchOutside(false);
                    mToastDialog.setTitleString("温馨提示");
                    mToastDialog.setMessageString(faill_shoucang_error);
                    mToastDialog
                            .addOkBtn("重新加载", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 55 makes the handler call create again, which shows the
                                    // progress dialog and repeats the list request.
                                    handler.sendEmptyMessage(55);
                                    dialog.cancel();
                                }

                            });
                    mToastDialog.addCanelBtn("设置网络",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Constant
                                            .intentNetWorld(ShouCang_Activity.this);
                                }

                            });
                    mToastDialog.show();
                    break;

                case 55:
                    create();
                    break;
            }

        }


    };

    /**
     * 取消收藏
     */
    private void cancelCollet() {
        RequestParams params = new RequestParams();
        // The doctor id comes from the item stored by the cancel click.
        params.add("doctor_id",item.getDoctorId());
        RCManagerImpl.APICall(this, "collection/delete", params, new RCManagerImpl.APICallback() {
            @Override
            public void onSuccess(JSONObject content) {
                mProgDialog.hide();
                // Set before reloading so the list result (message SHOUCANG_LIST) refreshes the adapter
                // instead of building the views again.
                cancel_collect = true;
                WelcomeActivity.RCManager.shouchangList("", "", handler);
            }

            @Override
            public void onFailure(Throwable error, JSONObject content) throws JSONException {
                // A null body means no response; otherwise the server's message is shown, and
                // content.get throws JSONException if that field is absent.
                if (content == null)
                    Toast.makeText(ShouCang_Activity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(ShouCang_Activity.this, content.get("message").toString(), Toast.LENGTH_SHORT).show();
                // The dialog is hidden on both paths; after a successful delete the reload runs
                // without showing it again.
                mProgDialog.hide();
            }
        });

    }

}
