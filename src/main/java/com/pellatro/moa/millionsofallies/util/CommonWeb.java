package com.pellatro.moa.millionsofallies.util;

import static com.pellatro.moa.millionsofallies.appconfig.WebSite.HOST;

/**
 * 接口地址，与 WebSite 同一服务器
 */
public class CommonWeb {
    //用户、版本
    public static final String CHANGE_USER_NAME = HOST + "api/change_user_name";
    /**
     * Each address is HOST followed directly by a relative "api/..." path, so HOST must end with
     * "/". The addresses are built once, when the class loads.
     */
    public static final String SET_HEAD_IMG = HOST + "api/set_head_img";
    public static final String GET_APP_INFO = HOST + "api/get_app_info";
    public static final String GET_ARTICLE_LIST = HOST + "api/get_article_list";
    public static final String GET_RECOMMEND = HOST + "api/get_recommend";
    //任务
    public static final String GET_TASK_MENU = HOST + "api/get_task_menu";
    public static final String GET_TASK_LIST = HOST + "api/get_task_list";
    public static final String GET_TASK_DETAIL = HOST + "api/get_task_detail";
    public static final String GET_TASK_LINK = HOST + "api/get_task_link";
    public static final String GET_SUB_TYPE = HOST + "api/get_sub_type";
    public static final String SUB_DATA = HOST + "api/sub_data";
    //游戏
    public static final String GET_GAME_LIST = HOST + "api/get_game_list";
    public static final String GET_GAME_DETAIL = HOST + "api/get_game_detail";
    public static final String GET_GAME_LINK = HOST + "api/get_game_link";
    public static final String GET_PRIZE = HOST + "api/get_prize";
    public static final String GET_RANK_AWARD_INFO = HOST + "api/get_rank_award_info";
    public static final String GET_RANK_AWARD = HOST + "api/get_rank_award";
    public static final String GET_TAOJIN_DETAIL = HOST + "api/get_taojin_detail";
    public static final String GET_XIANWAN_DETAIL = HOST + "api/get_xianwan_detail";
    public static final String GET_XIANWAN_URL = HOST + "api/get_xianwan_url";
    public static final String GET_XIQU_DETAIL = HOST + "api/get_xiqu_detail";
    public static final String GET_XIQU_URL = HOST + "api/get_xiqu_url";
    //参与记录
    public static final String DEL_PARTAKE_LOG = HOST + "api/del_partake_log";
    //反馈
    public static final String SUBMIT_QUESTION = HOST + "api/submit_question";
    public static final String UPLOAD_PIC = HOST + "api/upload_pic";
    public static final String GET_QUESTION_LIST = HOST + "api/get_question_list";
    public static final String GET_QUESTION_DETAILS = HOST + "api/get_question_details";
    //淘宝返利、饿了么
    public static final String GET_CATEGORY = HOST + "api/get_category";
    public static final String GET_TAO_LIST = HOST + "api/get_tao_list";
    public static final String GET_BRANDS = HOST + "api/get_brands";
    public static final String GET_NINE_LIST = HOST + "api/get_nine_list";
    public static final String GET_RANK_LIST = HOST + "api/get_rank_list";
    public static final String TAOBAO_SEARCH = HOST + "api/taobao_search";
    public static final String GET_TAOBAO_LINK = HOST + "api/get_taobao_link";
    public static final String GET_TAOBAO_BINDING = HOST + "api/get_taobao_binding";
    public static final String GET_ELM_LINK = HOST + "api/get_elm_link";
    public static final String COMMIT_ORDER = HOST + "api/commit_order";
    public static final String TAOBAO_ORDER = HOST + "api/taobao_order";
    public static final String GET_TAOBAO_ORDER = HOST + "api/get_taobao_order";
    public static final String GET_TAOBAO_STATISTICS = HOST + "api/get_taobao_statistics";
    //文章、多娱
    public static final String GET_ARTICLE_DETAIL = HOST + "api/get_article_detail";
    public static final String GET_DUOYU_URL = HOST + "api/get_duoyu_url";
}
