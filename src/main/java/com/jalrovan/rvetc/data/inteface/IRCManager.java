package com.jalrovan.rvetc.data.inteface;

import android.app.Activity;
import android.os.Handler;

import java.io.File;

/**
 * Every operation returns void and takes an android.os.Handler, so any result or failure can only
 * reach the caller through the Handler passed in. Callers must keep that Handler alive until the
 * call has reported back. All values, including score, page, latitude, longitude and distance, are
 * passed as Strings, so callers format numbers as text before calling. The Activity parameter on
 * Get_order_infor, Find_doctor and Select_doctor is part of the contract, so implementations may
 * depend on it. Callers should therefore pass the Activity that is currently showing.
 */
public interface IRCManager {

    /**
     * 获取token
     */
    public void getToken(Handler loginHandler);

    /**
     * 用户登陆接口.
     *
     * @param mobile
     * @param password
     */
    public void userLogin(String mobile, String password, Handler loginHandler);

    /**
     * 用户获取验证
     *
     * @param mobile
     */
    public void userGetVerification(String mobile, Handler loginHandler);

    /**
     * 用户注册
     *
     * @param username
     * @param mobile
     * @param password
     * @param verificationCode
     */
    public void userRegister(String username, String mobile,
                             String password, String email, String verificationCode, Handler loginHandler);

    /**
     * 退出登陆
     *
     * @param loginHandler
     */
    public void eixt_loginOut(Handler loginHandler);

    /**
     * 修改个人资料头像在首页
     *
     * @param userbitmap
     * @param UserInfoHandler
     */
    public void Alter_photo(File userbitmap, Handler UserInfoHandler);

    /**
     * 获取个人资料从首页
     *
     * @param userid
     * @param userInfoHandler
     */
    public void getMyinfo(String userid, Handler userInfoHandler);

    /**
     * 修改个人资料 无头像
     *
     * @param user_id
     * @param userName  修改的用户名
     * @param userPhone 修改的用户电话号
     * @param email     修改的用户邮箱
     * @param handler
     */
    public void Alter_Myinfo(String user_id, String userName, String userPhone,
                             String email, String file, Handler handler);

    /**
     * 获取订单状态
     *
     * @param activity
     * @param handler
     */
    public void Get_order_infor(Activity activity, Handler handler);

    /**
     * 评价
     *
     * @param score
     * @param order_id
     * @param handler
     */
    public void Notation(String score, String order_id, Handler handler);

    /**
     * 接受创伤
     *
     * @param order_id
     * @param handler
     */
    public void Revice_cz_post(String order_id, Handler handler);

    /**
     * 拒绝创伤
     *
     * @param order_id
     * @param handler
     */
    public void No_cz_post(String order_id, Handler handler);

    /**
     * 驳回上传的verification，撤消派单
     *
     * @param orderId
     * @param handler
     */
    public void EXIT_order(String orderId, String user_id, Handler handler);

    /**
     * 查找医生
     *
     * @param activity
     * @param latitude
     * @param longitude
     * @param distance
     * @param handler
     */
    public void Find_doctor(Activity activity, String latitude,
                            String longitude, String distance, String user_id,
                            Handler handler);

    /**
     * 用户选择医生创建订单
     *
     * @param activity
     * @param orderId
     * @param doctorId
     * @param userID
     * @param handler
     */
    public void Select_doctor(Activity activity, String orderId, String doctorId,
                              String userID, Handler handler);

    /**
     * 根据订单号，获取订单信息
     *
     * @param orderId
     * @param userid
     * @param handler
     */
    public void getOrderinfo(String orderId, String userid, Handler handler);

    /**
     * 医生打分
     *
     * @param user_id   用户id
     * @param doctor_id 医生id
     * @param score     打的分数
     * @param comment   评论的内容
     * @param handler
     */
    public void Doctor_score(String user_id, String doctor_id, String score, String comment, Handler handler);

    /**
     * 收藏
     *
     * @param doctor_id
     * @param handler
     */
    public void shouchang(String doctor_id, Handler handler);

    /**
     * 获取收藏列表
     *
     * @param user_id
     * @param page
     * @param handler
     */
    public void shouchangList(String user_id, String page, Handler handler);

}
