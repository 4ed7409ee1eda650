/*
 * Builds the full HTTP endpoint URLs the app calls, plus three local asset page URLs. On first use
 * of the class, the static block runs a test-switch setup with the application context. It then
 * picks BASE_URL from the two host fields according to AppConfig.isDebug. Finally it joins that
 * host to a fixed path for every API_ constant. Once class initialization completes, the API_
 * values are fixed, and later changes to the host fields or BASE_URL do not reach them.
 */
package com.sytarel.anliku.network;

import com.sytarel.anliku.app.AppConfig;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.utils.TestSwitch;

/**
 *         描述：路径
 */

public class HttpConstant {

    /**
     * Defaults to the production host when the JVM system property anliku.host is absent. It is
     * read once at class initialization, and because the field is not final, reassigning it later
     * changes nothing already built from it.
     */
    public static String HOST_LINE = System.getProperty("anliku.host", "https://service-host.example");
    /**
     * Reads the same property as HOST_LINE, so when anliku.host is set both hosts hold that value
     * and the debug branch below gives the same BASE_URL either way; only the defaults differ.
     * Neither host should end with a slash, since every path appended below begins with one.
     */
    public static String HOST_TEST = System.getProperty("anliku.host", "http://staging-host.example");
    /**
     * The host used in every build: HOST_TEST when debug, HOST_LINE otherwise. It is assigned only
     * in the static block below.
     */
    public static String BASE_URL;

    /**
     * These three are compile-time constants that never touch BASE_URL. Java inlines constant
     * variables, so reading them does not trigger the static block and does not depend on the
     * application context being available.
     */
    public static final String AGREEMENT_URL = "file:///android_asset/service.html";     //用戶服務協議
    public static final String PRIVATE_URL = "file:///android_asset/private.html";       //隱私政策
    public static final String COPYRIGHT_URL = "file:///android_asset/copyright.html";   //版權聲明

    /** 参数测试 */
    public static final String API_TEST_CHECK_PARAM;

    /*发现*/
    public static final String API_DISCOVER;

    /*为你推荐*/
    public static final String API_REC_LIST;

    /*微信登录*/
    public static final String API_LOGIN_WECHAT;

    /*群组列表*/
    public static final String API_GROUPS_LIST;

    /*评论列表*/
    public static final String API_COMMENT_LIST;

    /**
     * Like every API_ field this is a blank final, assigned exactly once in the static block, here
     * to BASE_URL plus /api/jiabin.
     */
    public static final String API_JIABIN;

    /*消息列表*/
    public static final String API_NOTIFICATION_LIST;
    /*消息内容*/
    public static final String API_NOTIFICATION_INFO;
    /*消息--设置已读*/
    public static final String API_NOTIFICATION_READ_FLAG;

    /*课程详情*/
    public static final String API_PACKAGE_INFO;

    /*动态视频的专辑详情*/
    public static final String API_TOPIC_INFO;

    /*动态视频的文章详情*/
    public static final String API_ARTICLE_INFO;

    /*视频详情*/
    public static final String API_VIDEO_INFO;

    /*我的--金币*/
    public static final String API_ME_COIN_BALANCE;

    /*学习--我的课程列表*/
    public static final String API_COM_MY_COURSE_LIST;

    /*学习--未购买课程引导*/
    public static final String API_COM_MY_COURSE_NOT_TO_BUY_INFO;

    /*学习--我的学习数据*/
    public static final String API_COM_MY_STUDY_DATA;
    /*我的--学习数据*/
    public static final String API_ME_STUDY_DATA;
    /*我的--学习课程列表*/
    public static final String API_ME_STUDY_COURSE_DATA;
    /*我的--学习课程详情*/
    public static final String API_ME_STUDY_COURSE_INFO;

    /*学习--我学习的课程详情*/
    public static final String API_COM_MY_COURSE_INFO;


    /*学习--待选课程列表*/
    public static final String API_COM_WAIT_SELECT_COURSE_LIST;

    /**
     * Resolves to BASE_URL plus /api/member/info.
     */
    public static final String API_MEMBER_INFO;

    /**
     * Resolves to BASE_URL plus /api/package/column.
     */
    public static final String API_PACKAGE_COLUMN;
    /*搜索*/
    public static final String API_SEARCH_LIST;
    /*通知--未读数*/
    public static final String API_NOTIFICATION_UNREAD_NUMS;
    /*用户登录发送验证码*/
    public static final String API_TOOLS_SMS;
    /*用户登录*/
    public static final String API_LOGIN_PHONE;
    /*绑定微信*/
    public static final String API_LOGIN_BIND_WECHAT;
    /*绑定手机*/
    public static final String API_LOGIN_BIND_PHONE;
    /*评论提交*/
    public static final String API_COMMENT_ADD;
    /*修改资料*/
    public static final String API_ME_MOD;
    /*修改头像*/
    public static final String API_ME_MOD_AVATAR;
    /*用户信息*/
    public static final String API_ME_INFO;
    /*更换手机--检测 */
    public static final String API_ME_CHECK_PHONE;
    /*更换手机--修改*/
    public static final String API_ME_CHANGE_PHONE;
    /*我的--收藏列表*/
    public static final String API_ME_FAVORITE_LIST;
    /*我的--浏览历史*/
    public static final String API_ME_VIDEO_HISTORY;
    /*我的--评论列表*/
    public static final String API_ME_CMT_LIST;
    /*点赞、取消赞*/
    public static final String API_FAVORITE_SET;
    /*视频--上报*/
    public static final String API_VIDEO_REPORT;

    /**
     * Resolves to BASE_URL plus /api/log/study; API_STUDY_MULTI targets the sibling
     * /api/log/study_multi path.
     */
    public static final String API_LOG_STUDY;
    /*课程课件列表*/
    public static final String API_VIDEO_RESOURCE_LIST;
    /*我的--订单列表*/
    public static final String API_ME_ORDER_LIST;
    /*我的--订单详情*/
    public static final String API_ME_ORDER_INFO;
    /*我的购买套餐*/
    public static final String API_ME_ASSET_LIST;
    /*我的--金币日志列表*/
    public static final String API_ME_COIN_ORDER_LIST;
    /*我的--金币日志详情*/
    public static final String API_ME_COIN_ORDER_INFO;
    /*金币兑换页-信息*/
    public static final String API_COIN_PAY_INFO;
    /*金币兑换页-确认支付*/
    public static final String API_COIN_PAY_CONFIRM;
    /*课程购买页-最高可用金币数*/
    public static final String API_COURSE_PAY_BALANCE;
    /*选择课程*/
    public static final String API_COM_SELECT_COURSE;
    /*课程购买页-信息*/
    public static final String API_COURSE_PAY_INFO;
    /*课程购买页-确认支付*/
    public static final String API_COURSE_PAY_CONFIRM;
    /*mid检测*/
    public static final String API_ME_CHECK_ASSET;

    /**
     * Resolves to BASE_URL plus /api/video/user_data.
     */
    public static final String API_VIDEO_USER_DATA;

    /*总课时排行*/
    public static final String API_COM_DURATION_RANK;
    /*总课时排行 */
    public static final String API_COM_DURATION_RANK2;

    /*学习进度排行*/
    public static final String API_COM_PROGRESS_RANK;

    /*兑换课程*/
    public static final String API_COURSE_EXCHANGE;

    /*我的--兑换订单列表*/
    public static final String API__ME_EXCHANGE_ORDER_LIST;

    /*上传图片*/
    public static final String API_UPLOAD_QN_PIC_INFO;
    /*反馈*/
    public static final String API_FEEDBACK_ADD;

    /*常见问题列表*/
    public static final String API_HELP_LIST;

    /*赠送课程--分享海报*/
    public static final String API_POSTER_SHARE;

    /*赠送课程--分享海报 2*/
    public static final String API_POSTER_INVITE;

    /*赠送课程--分享信息*/
    public static final String API_ME_GIFT_SHARE_INFO;

    /*我的反馈列表*/
    public static final String API_FEEDBACK_LIST;

    /*我的反馈删除*/
    public static final String API_FEEDBACK_DEL;
    /*常见问题详情*/
    public static final String API_HELP_INFO;

    /*开机屏广告*/
    public static final String API_START_AD;

    /*多套餐资产*/
    public static final String API_MULTI_GOODS_ASSET;

    /*多套餐学习课程上传*/
    public static final String API_STUDY_MULTI;
    /*广告日志*/
    public static final String API_LOG_AD;

    /*学习中心-身份和课程标签列表*/
    public static final String API_IDENTITY_COURSE_TAG;
    /*学习中心-选择标签提交*/
    public static final String API_COURSE_TAG;
    /*学习中心-咨询*/
    public static final String API_CONSULT;

    /*常见问题列表2*/
    public static final String API_2_HELP_LIST;
    /*Cancel account*/
    public static final String API_ME_CANCEL;

    static {
        // Runs before isDebug is read, with the application context. If getContext or this call
        // throws, class initialization fails with ExceptionInInitializerError, and every later use
        // of HttpConstant fails with NoClassDefFoundError. The first touch of this class therefore
        // depends on the context being obtainable at that moment.
        TestSwitch.ininTest(MyApplication.getContext());
        if (AppConfig.isDebug) {
            BASE_URL = HOST_TEST;
        } else {
            BASE_URL = HOST_LINE;
        }
        API_TEST_CHECK_PARAM = BASE_URL + "/api/test/check_param";
        // Carries a version segment in its path, as do API_COM_DURATION_RANK2 (1.2) and
        // API_2_HELP_LIST (2.2); their unversioned siblings stay on plain /api/ paths.
        API_DISCOVER = BASE_URL + "/api/1.2/discover";
        API_REC_LIST = BASE_URL + "/api/discover/rec_list";
        API_LOGIN_WECHAT = BASE_URL + "/api/login/wechat";
        API_GROUPS_LIST = BASE_URL + "/api/groups/list";
        API_COMMENT_LIST = BASE_URL + "/api/comment/list";
        API_JIABIN = BASE_URL + "/api/jiabin";
        API_NOTIFICATION_LIST = BASE_URL + "/api/notification/list";
        API_NOTIFICATION_INFO = BASE_URL + "/api/notification/info";
        API_NOTIFICATION_READ_FLAG = BASE_URL + "/api/notification/read_flag";
        API_PACKAGE_INFO = BASE_URL + "/api/package/info";
        API_TOPIC_INFO = BASE_URL + "/api/topic/info";
        API_ARTICLE_INFO = BASE_URL + "/api/article/info";
        API_VIDEO_INFO = BASE_URL + "/api/video/info";
        API_ME_COIN_BALANCE = BASE_URL + "/api/me/coin_balance";
        API_COM_MY_COURSE_LIST = BASE_URL + "/api/com/my_course_list";
        // The server path is /api/com/guide, which does not follow the field name.
        API_COM_MY_COURSE_NOT_TO_BUY_INFO = BASE_URL + "/api/com/guide";
        API_COM_MY_STUDY_DATA = BASE_URL + "/api/com/my_study_data";
        API_ME_STUDY_DATA = BASE_URL + "/api/me/study_data";
        API_ME_STUDY_COURSE_DATA = BASE_URL + "/api/me/study_course_list";
        API_ME_STUDY_COURSE_INFO = BASE_URL + "/api/me/study_course_info";
        API_COM_MY_COURSE_INFO = BASE_URL + "/api/com/my_course_info";
        API_COM_WAIT_SELECT_COURSE_LIST = BASE_URL + "/api/com/wait_select_course_list";
        API_MEMBER_INFO = BASE_URL + "/api/member/info";
        API_PACKAGE_COLUMN = BASE_URL + "/api/package/column";
        API_SEARCH_LIST = BASE_URL + "/api/search/list";
        API_NOTIFICATION_UNREAD_NUMS = BASE_URL + "/api/notification/unread_nums";
        // Resolves to host/api/tools/sms; the phone login below is a separate endpoint under
        // /api/login.
        API_TOOLS_SMS = BASE_URL + "/api/tools/sms";
        API_LOGIN_PHONE = BASE_URL + "/api/login/phone";
        API_LOGIN_BIND_WECHAT = BASE_URL + "/api/login/bind_wechat";
        API_LOGIN_BIND_PHONE = BASE_URL + "/api/login/bind_phone";
        API_COMMENT_ADD = BASE_URL + "/api/comment/add";
        API_ME_MOD = BASE_URL + "/api/me/mod";
        API_ME_MOD_AVATAR = BASE_URL + "/api/me/mod_avatar";
        API_ME_INFO = BASE_URL + "/api/me/info";
        API_ME_CHECK_PHONE = BASE_URL + "/api/me/check_phone";
        API_ME_CHANGE_PHONE = BASE_URL + "/api/me/change_phone";
        API_ME_FAVORITE_LIST = BASE_URL + "/api/me/favorite_list";
        API_ME_VIDEO_HISTORY = BASE_URL + "/api/me/video_history";
        API_ME_CMT_LIST = BASE_URL + "/api/me/cmt_list";
        API_FAVORITE_SET = BASE_URL + "/api/favorite/set";
        API_VIDEO_REPORT = BASE_URL + "/api/video/report";
        API_LOG_STUDY = BASE_URL + "/api/log/study";
        API_VIDEO_RESOURCE_LIST = BASE_URL + "/api/video/resource_list";
        API_ME_ORDER_LIST = BASE_URL + "/api/me/order_list";
        API_ME_ORDER_INFO = BASE_URL + "/api/me/order_info";
        API_ME_ASSET_LIST = BASE_URL + "/api/me/asset_list";
        API_ME_COIN_ORDER_LIST = BASE_URL + "/api/me/coin_order_list";
        API_ME_COIN_ORDER_INFO = BASE_URL + "/api/me/coin_order_info";
        API_COIN_PAY_INFO = BASE_URL + "/api/coin/pay_info";
        API_COIN_PAY_CONFIRM = BASE_URL + "/api/coin/pay_confirm";
        API_COURSE_PAY_BALANCE = BASE_URL + "/api/course/pay_balance";
        API_COM_SELECT_COURSE = BASE_URL + "/api/com/select_course";
        API_COURSE_PAY_INFO = BASE_URL + "/api/course/pay_info";
        API_COURSE_PAY_CONFIRM = BASE_URL + "/api/course/pay_confirm";
        API_ME_CHECK_ASSET = BASE_URL + "/api/me/check_asset";
        API_VIDEO_USER_DATA = BASE_URL + "/api/video/user_data";
        API_COM_DURATION_RANK = BASE_URL + "/api/com/duration_rank";
        // Same endpoint name as API_COM_DURATION_RANK but under the 1.2 prefix, so the two fields
        // address different URLs: host/api/com/duration_rank versus
        // host/api/1.2/com/duration_rank.
        API_COM_DURATION_RANK2 = BASE_URL + "/api/1.2/com/duration_rank";
        API_COM_PROGRESS_RANK = BASE_URL + "/api/com/progress_rank";
        API_COURSE_EXCHANGE = BASE_URL + "/api/course/exchange";
        API__ME_EXCHANGE_ORDER_LIST = BASE_URL + "/api/me/exchange_order_list";
        API_UPLOAD_QN_PIC_INFO = BASE_URL + "/api/upload/qn_pic_info";
        API_FEEDBACK_ADD = BASE_URL + "/api/feedback/add";
        // API_HELP_LIST and API_2_HELP_LIST differ in path shape as well as version:
        // /api/help/list versus /api/2.2/help_list.
        API_HELP_LIST = BASE_URL + "/api/help/list";
        API_POSTER_SHARE = BASE_URL + "/api/poster/share";
        API_POSTER_INVITE = BASE_URL + "/api/poster/invite";
        API_ME_GIFT_SHARE_INFO = BASE_URL + "/api/me/gift_share_info";
        API_FEEDBACK_LIST = BASE_URL + "/api/feedback/list";
        API_FEEDBACK_DEL = BASE_URL + "/api/feedback/del";
        API_HELP_INFO = BASE_URL + "/api/help/info";
        // A single segment directly under /api, unlike most endpoints here, which have a group
        // segment and an action segment.
        API_START_AD = BASE_URL + "/api/start_ad";
        API_MULTI_GOODS_ASSET = BASE_URL + "/api/me/multi_goods_asset";
        API_STUDY_MULTI = BASE_URL + "/api/log/study_multi";
        API_LOG_AD = BASE_URL + "/api/log/ad";
        API_IDENTITY_COURSE_TAG = BASE_URL + "/api/identity_course_tag";
        // The path segment is ide_course_tag, which differs from the identity_course_tag path used
        // by API_IDENTITY_COURSE_TAG.
        API_COURSE_TAG = BASE_URL + "/api/ide_course_tag/add";
        API_CONSULT = BASE_URL + "/api/com/consult";
        API_2_HELP_LIST = BASE_URL + "/api/2.2/help_list";
        // Last assignment. Reaching the end of this block without an exception is what completes
        // class initialization, after which every URL above can be read.
        API_ME_CANCEL = BASE_URL + "/api/me/cancel";
    }
}
