package com.pellatro.moa.millionsofallies.appconfig;

/**
 * 接口地址，全部由服务器地址（系统属性 moa.server）拼成
 */
public class WebSite {
    /**
     * Read once, when the class loads, so the property must be set before any constant here is
     * touched. HOST is not a compile-time constant, so the URLs below are built at class
     * initialization and never inlined into other classes. The paths are appended with no
     * separator, so the value must end with "/"; a host of "x:8080" would give
     * "x:8080api/sign_in".
     */
    public static final String HOST = System.getProperty("moa.server", "http://127.0.0.1:8080/");

    //注册、登录
    public static final String SEND_PHONE_CODE = HOST + "api/send_phone_code";
    public static final String PHONE_REGISTER = HOST + "api/phone_register";
    public static final String PHONE_LOGIN = HOST + "api/phone_login";
    public static final String LOGIN_JXW = HOST + "api/login_jxw";
    public static final String MOBILE_BIND = HOST + "api/mobile_bind";
    public static final String FIND_PASSWORD = HOST + "api/find_password";
    public static final String SET_PASSWORD = HOST + "api/set_password";
    public static final String TOKEN_CHECK = HOST + "api/token_check";
    public static final String GET_USER_MESSAGE = HOST + "api/get_user_message";
    //首页、搜索
    public static final String GET_BANNER = HOST + "api/get_banner";
    public static final String SEARCH = HOST + "api/search";
    public static final String SUB_TASK_IMG = HOST + "api/sub_task_img";
    //聚享玩
    public static final String JXW_DETAILS = HOST + "api/jxw_details";
    //参与记录
    public static final String SAVE_PARTAKE_LOG = HOST + "api/save_partake_log";
    public static final String GET_PARTAKE_LOG = HOST + "api/get_partake_log";
    //排行榜、邀请
    public static final String GET_TOP = HOST + "api/get_top";
    public static final String GET_TOP_AWARD = HOST + "api/get_top_award";
    public static final String GET_INVITE_DATA = HOST + "api/get_invite_data";
    public static final String GET_INVITE_CODE = HOST + "api/get_invite_code";
    public static final String GET_POSTER_DATA = HOST + "api/get_poster_data";
    //金币、提现、消息
    public static final String GET_GOLD_DETAILS = HOST + "api/get_gold_details";
    public static final String GET_TX_DTAILST = HOST + "api/get_tx_dtailst";
    public static final String PUT_MONEY = HOST + "api/put_money";
    public static final String GET_MESSAGE_LIST = HOST + "api/get_message_list";
    public static final String READ_MESSAGE = HOST + "api/read_message";
    //签到、支付宝绑定
    public static final String GET_SIGN_INFO = HOST + "api/get_sign_info";
    public static final String SIGN_IN = HOST + "api/sign_in";
    public static final String ALIPAY_BIND = HOST + "api/alipay_bind";
    //微信登录
    public static final String VX_LOGIN = HOST + "api/vx_login";
}
