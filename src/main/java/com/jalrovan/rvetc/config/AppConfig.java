/*
 * Holds compile-time string constants: the REST endpoint URLs, each formed by appending a path to
 * one shared host so that changing API_HOST moves every endpoint, and the file name and keys used
 * for stored user data and flags.
 */
package com.jalrovan.rvetc.config;

public class AppConfig {

    /**
     * Every API_ constant below is a static final concatenation of compile-time constants, so each
     * is inlined into the classes that use it, and those classes must be recompiled when this
     * value changes.
     */
    public static final String API_HOST = "https://api.vetservice.example";
    /**
     * 以下为功能接口地址
     */
    public static final String API_GETCODE = API_HOST + "/site/captcha";//获取验证码的地址
    public static final String API_CERIFYCODE = API_HOST + "/auth/validate";//用户注册，验证码的地址提交
    public static final String API_REGISTER = API_HOST + "/users/signup";//用户注册信息的提交接口
    public static final String API_LOGIN = API_HOST + "/users/login";//用户登录接口
    public static final String API_ORDER = API_HOST + "/order/view";//获取近期订单信息接口
    public static final String API_EXIT_ORDER = API_HOST + "/order/exit";//终结订单接口
    public static final String API_FIND_DOCTOR = API_HOST + "/order/create";//用户提交申请的接口
    public static final String API_SELECT_DOCTOR = API_HOST + "/order/confirm";//用户转诊确认接口

    public static final String API_ALTER_PHOTO = API_HOST + "/users/avatar";//用户修改头像接口
    public static final String API_ALTER_USERNAME_INFO = API_HOST + "/users/setting";//用户信息的提交和修改接口
    public static final String API_USERNAME_INFO = API_HOST + "/users/view";//获取用户信息的接口

    public static final String API_NO_CZ_POST = API_HOST + "/order/refuse";//初诊接收时，用户未接收时的返回接口
    public static final String API_REVICE_CZ_POST = API_HOST + "/order/visit";//初诊接收时，用户接收时的返回接口
    public static final String API_DOCTOR_SCORE = API_HOST + "/order/score";//医生评价接口
    public static final String API_SHOUCANG = API_HOST + "/collection/create";//用户收藏接口
    public static final String API_SHOUCANG_LIST = API_HOST + "/collection/index";//用户收藏列表接口
    public static final String API_NOTATION = API_HOST + "/notice/view";//获取公告列表
    public static final String API_GET_ORDER_INFO = API_HOST + "/users/status";//获取是否有进行中的订单
    /**
     * Constant.md5andbase32 reads its token from the preference key "token", a literal that is not
     * defined among the keys here.
     */
    public static final String API_GET_TOKEN = API_HOST + "/site/token";
    public static final String API_EXIT_LOGIN = API_HOST + "/users/logout";//退出登录


    /*--------------------------------SharePreference键值--------------------------------------------*/
    public static final String APP_CONFiG = "app_config";//配置文件
    public static final String USER_ID = "user_id";//用户的id
    public static final String USER_PWD = "user_pwd";//用户的密码
    public static final String USER_EMAIL = "user_email";//用户的邮箱
    public static final String USER_MOBILE_PHONE = "user_mobile_phone";//用户的手机号
    public static final String USER_NICK = "user_nick";//用户的昵称
    public static final String USER_ICON = "icon_url";//用户的头像地址
    public static final String FIRST_LOGIN = "first_login";//app的第一次登录

}
