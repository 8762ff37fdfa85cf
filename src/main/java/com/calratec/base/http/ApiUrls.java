package com.calratec.base.http;

/**
 * 接口地址：BASE_URL 由 ApiEnvInitializer 在启动时从配置文件设置，其余为相对 BASE_URL 的路径；*_URL 为 H5 页面
 */
public class ApiUrls {

    public static String BASE_URL = "";

    public static final String ACCOUNT_CLOSE = "account_close";
    public static final String ACCOUNT_CLOSE_STATE = "account_close_state";
    public static final String ADD_ICBC_BANK_CARD = "add_icbc_bank_card";
    public static final String ADD_ICBC_BANK_CARD_SMS = "add_icbc_bank_card_sms";
    public static final String AD_POSITION_CONTENT = "ad_position_content";
    public static final String AGAIN_PROVING_BANK_CARD = "again_proving_bank_card";
    public static final String AGENT_PHOTO = "agent_photo";
    public static final String APPOINTMENT_LIST = "appointment_list";
    public static final String APP_VERSION = "app_version";
    public static final String BANK_CARD_SMS_CODE = "bank_card_sms_code";
    public static final String BANK_CARD_SUBMIT = "bank_card_submit";
    public static final String BRAND_LIST = "brand_list";
    public static final String CANCEL_ACCOUNT_CLOSE = "cancel_account_close";
    public static final String CAR_LIST = "car_list";
    public static final String CAR_LIST_ENTRY = "car_list_entry";
    public static final String CHECK_CREDIT_STATE = "check_credit_state";
    public static final String CHECK_UPDATE = "check_update";
    public static final String CITY_BRAND_LIST = "city_brand_list";
    public static final String CITY_LIST = "city_list";
    public static final String CLOSE_ACCOUNT = "close_account";
    public static final String CONTRACT_DETAIL = "contract_detail";
    public static final String CONTRACT_LIST = "contract_list";
    public static final String COUPON_LIST_URL = "coupon_list_url";
    public static final String CREDIT_CONTRACT_LIST = "credit_contract_list";
    public static final String CREDIT_SUBMIT = "credit_submit";
    public static final String CREDIT_VIDEO_AUTH = "credit_video_auth";
    public static final String CURRENT_TERM_LOAN_DATA = "current_term_loan_data";
    public static final String ENCRYPT_MOBILE = "encrypt_mobile";
    public static final String ENTER_INTERVIEW_ROOM = "enter_interview_room";
    public static final String ENTER_VIDEO_ROOM = "enter_video_room";
    public static final String FEEDBACK = "feedback";
    public static final String FEEDBACK_URL = "feedback_url";
    public static final String FETCH_H5_BACK_ADDRESS = "fetch_h5_back_address";
    public static final String GET_BANK_CARD_INFO = "get_bank_card_info";
    public static final String GET_BIZ_TOKEN = "get_biz_token";
    public static final String GET_CONTRACT = "get_contract";
    public static final String GET_COUPON = "get_coupon";
    public static final String GET_HOT = "get_hot";
    public static final String GET_OTHER_DIC = "get_other_dic";
    public static final String HANDLE_BANK_CARD = "handle_bank_card";
    public static final String HOME_NEW_CAR_LIST = "home_new_car_list";
    public static final String HOME_RECOMMEND = "home_recommend";
    public static final String HOT_SEARCH_KEYWORDS = "hot_search_keywords";
    public static final String ICBC_ACCOUNT_RECHARGE = "icbc_account_recharge";
    public static final String ICBC_ACCOUNT_WITHDRAW = "icbc_account_withdraw";
    public static final String ICBC_NOTIFY = "icbc_notify";
    public static final String IDENT_AUTH = "ident_auth";
    public static final String INTERVIEW_HANG_UP = "interview_hang_up";
    public static final String LOCATION_CITY = "location_city";
    public static final String LOGOUT = "logout";
    public static final String MARK_MSG_STATUS = "mark_msg_status";
    public static final String MINE_INFO = "mine_info";
    public static final String MOBILE_BIND_SMS_CODE = "mobile_bind_sms_code";
    public static final String MOBILE_BIND_SUBMIT = "mobile_bind_submit";
    public static final String MSG_CENTER_LIST = "msg_center_list";
    public static final String MY_ADVISER_DATA = "my_adviser_data";
    public static final String MY_CONSULT_LIST = "my_consult_list";
    public static final String NEW_UPLOAD_LIVENESS_DATA = "new_upload_liveness_data";
    public static final String ORDER_BANNER = "order_banner";
    public static final String ORDER_LIST = "order_list";
    public static final String OWNER_SERVICE = "owner_service";
    public static final String PENDING_PAYMENT = "pending_payment";
    public static final String PROVINCE_LIST = "province_list";
    public static final String PROVING_BANK_CARD = "proving_bank_card";
    public static final String PUSH_INFO = "push_info";
    public static final String QUERY_COUPON = "query_coupon";
    public static final String QUERY_TRADE_RECORD = "query_trade_record";
    public static final String RECORD_CUSTOMER_INFO = "record_customer_info";
    public static final String REGISTER_PUSH_INFO = "register_push_info";
    public static final String SAVE_BANK_NUMBER = "save_bank_number";
    public static final String SEARCH_HOT_HISTORY = "search_hot_history";
    public static final String SEARCH_KEYWORD_SUGGESTIONS = "search_keyword_suggestions";
    public static final String SECOND_HAND_CAR_LIST = "second_hand_car_list";
    public static final String SEND_SMS = "send_sms";
    public static final String SET_HAVE_READ = "set_have_read";
    public static final String SH_BANNER = "sh_banner";
    public static final String SH_DETAIL = "sh_detail";
    public static final String SH_EVAL_INFO = "sh_eval_info";
    public static final String SH_NEAR_STORE = "sh_near_store";
    public static final String SH_SCHEME = "sh_scheme";
    public static final String SH_SUBSCRIBE = "sh_subscribe";
    public static final String SOPHIX_LOAD_FLAG = "sophix_load_flag";
    public static final String SYNC_MESSAGE_STATUS = "sync_message_status";
    public static final String TRAN_PASSWORD_SUBMIT = "tran_password_submit";
    public static final String UNBOUND_ICBC_BANK_CARD = "unbound_icbc_bank_card";
    public static final String UPDATE_USER_INFO = "update_user_info";
    public static final String UPLOAD_DRIVER_LICENSE = "upload_driver_license";
    public static final String UPLOAD_ID_2_VERIFY = "upload_id_2_verify";
    public static final String UPLOAD_LIVENESS_DATA = "upload_liveness_data";
    public static final String UPLOAD_LIVENESS_FILES = "upload_liveness_files";
    public static final String UPLOAD_LOG = "upload_log";
    public static final String UPLOAD_PHOTO = "upload_photo";
    public static final String USER_DATA = "user_data";
    public static final String USER_HAS_UNREAD_MSG = "user_has_unread_msg";

    /** 图片验证码的完整地址，由 ApiEnvInitializer 随 BASE_URL 设置 */
    public static String VERIFY_PICTURE_URL = "";

    public static final String ABOUT_US_URL = ApiUrls2.ABOUT_US_URL;
    public static final String ORDER_LIST_URL = ApiUrls2.ORDER_LIST_URL;
    public static final String COMMON_QUESTIONS_URL = ApiUrls2.QA_URL;
    public static final String MY_ORDER_URL = ApiUrls2.ORDER_LIST_URL;
    public static final String KNOW_PEANUT_URL = ApiUrls2.WAP_BASE_URL + "mwap/knowPeanut";
    public static final String PACKAGE_LOCATION_URL = ApiUrls2.WAP_BASE_URL + "mwap/packageLocation?token=";
    public static final String LEASE_BACK_ORDER_URL = ApiUrls2.WAP_BASE_URL + "mwap/leaseBackOrder?fromtype=android";
    public static final String ICBC_LINK_URL = ApiUrls2.WAP_BASE_URL + "mwap/icbcLink";
}
