/*
 * Holds the string keys and code values that the remote-sign module shares between screens, intent
 * extras, stored preferences and request bodies, so that the writer and the reader of an entry use
 * one literal. Nested classes group the keys by where they are used: login, the preference file,
 * request fields, intent extras, sign-form sections and call states. Almost everything is a
 * compile-time constant. Only videoQuality and videoRate are mutable statics, so a change to
 * either is seen by every later reader in the process.
 */
package com.ellezo.remotesign.utils;

public class RemoteSignConstants {
    public static final String LOG_DIR = "remotesign/log";
    /**
     * Intent extra keys for handing a living-detection outcome back: one carries the result and
     * the other a message.
     */
    public static final String INTENT_LIVINGDETECTION_RESULT = "result";
    public static final String INTENT_LIVINGDETECTION_MSG = "message";
    /**
     * These requirement flags are strings, so compare them with equals. LIVINGDETECTION_NEED has
     * the same literal "1" as LIVINGDETECTION_TYPE_THIRD, so a flag and a provider type cannot be
     * told apart by value alone.
     */
    public static final String LIVINGDETECTION_NO_NEED="0";
    public static final String LIVINGDETECTION_NEED="1";
    /**
     * Provider codes "1" to "4". The two FACEPLUS entries are separate codes, so a check against
     * one does not match the other.
     */
    public static final String LIVINGDETECTION_TYPE_THIRD="1";
    public static final String LIVINGDETECTION_TYPE_ICBC="2";
    public static final String LIVINGDETECTION_TYPE_FACEPLUS="3";
    public static final String LIVINGDETECTION_TYPE_FACEPLUS_NEW="4";

    /**
     * PARAMETER_ASSURE_NO is "assurerNo", while the ASSURERNO keys for preferences and requests
     * below are lower-case "assurerno". The same value therefore sits under different spellings
     * depending on where it goes.
     */
    public static final String INTENT_PARAMETER_RULERESULT="parameter_ruleresult";
    /**
     * These have the same literals as IntentParameter.INTENT_AUTO_SIGN_BANKCODE and
     * INTENT_AUTO_SIGN_SIGNON, so an extra put with one constant can be read with the other.
     */
    public static final String INTENT_AUTO_SIGN_BANKCODE="autosign_bankcode";
    public static final String INTENT_AUTO_SIGN_SIGNON="autosign_signon";
    public static final String PARAMETER_CLIENT_CARDID="clientIdCard";
    public static final String PARAMETER_CLIENT_NAME="clientName";
    public static final String PARAMETER_BANK_CODE="bankCode";
    public static final String PARAMETER_SIGN_ON="signOn";
    public static final String PARAMETER_ASSURE_NO = "assurerNo";
    public static final String PARAMETER_AUTOSIGN_STATUS="status";
    public static final String PARAMETER_AUTOSIGN_QUESTIONS="questionList";
    public static final String INTENT_PARAMETER_SIGNLAUNCH="parameter_signlaunch";

    /**
     * Sign status codes are held as strings: "0" selects automatic signing and "1" selects video
     * signing.
     */
    public static final String SIGN_STATUS_VIDEOSIGN="1";
    public static final String SIGN_STATUS_ANTOSIGN="0";
    public static final String SIGN_STATUS_NOWORKER="3";//没有人工，不能发起录制

    public static final int CLIENT_TYPE_APP=1;
    public static final int USER_TYPE_PRINCIPAL=0;
    public static final int USER_TYPE_VICE=1;

    /**
     * The success code is a String, so it has to be compared with equals against a parsed code,
     * not with ==.
     */
    public static final String RESULT_REQUEST_OK="0";
    /**
     * The manager account type is the String "2" but ACCOUNT_TYPE_SDK is the int 3, so the two
     * cannot be compared directly without converting one side.
     */
    public static final String ACCOUNT_TYPE_MANAGER = "2";//管控层
    public static final int ACCOUNT_TYPE_SDK=3;//sdk
    /**
     * These are prefixes. BASE_TOKEN ends with a space, so appending a raw token gives the usual
     * bearer form, for example "Bearer abc".
     */
    public static final String BASE_CALL_ACCOUNT="2_";
    public static final String BASE_ACCOUNT="账号：";
    public static final String BASE_TOKEN="Bearer ";
    public static final String BASE_URL="sp_base_url";
    public static final String SIGN_RESULT_FILTER="sign_result_filter";//会话结束
    public static final String SIGN_RESULT_NO="sign_result_no";//无担保短信错误

    /**
     * Video playback states 0 to 2 and sign-flow phases 0 to 5 reuse the same small integers, so a
     * status value has to be read knowing which of the two sets it belongs to.
     */
    public static final int AUTOSIGN_VIDEO_STATUS_PREPARE=0;//准备中状态，提示网络加载中...
    public static final int AUTOSIGN_VIDEO_STATUS_PLAYING=1;//播放中状态
    public static final int AUTOSIGN_VIDEO_STATUS_PAUSE=2;//暂停状态，提示网络出现卡顿
    public static final int AUTOSIGN_STATUS_QUESTION_PRE=0;//问答前置
    public static final int AUTOSIGN_STATUS_SIGNING=1;//签约中
    public static final int AUTOSIGN_STATUS_QUESTION_END=2;//问答后置
    public static final int AUTOSIGN_STATUS_RECORDING_PRE =3;//录制前
    public static final int AUTOSIGN_STATUS_SIGN_RECORDING=4;//录制、签约中
    public static final int AUTOSIGN_STATUS_RECORDING_END=5;//录制后
    /**
     * The product is computed in int and then widened to long: 30*60*1000 = 1,800,000
     * milliseconds, well inside int range.
     */
    public static final long AUTOSIGN_SIGNTIME_MAX= 30*60*1000;//最大签约时长30分钟

    /**
     * ESB_ORG starts with a slash and ESB_BASE does not end with one, so joining them gives a
     * single separator.
     */
    public static final String ESB_BASE="http://signesb.example";
    public static final String ESB_ORG="/sign/getOrg";
    /**
     * These two are not final. Any code may overwrite them, and later readers see the new value;
     * nothing shown resets them to 4 and 20.
     */
    public static int videoQuality= 4;
    public static int videoRate= 20;
    public static final int CARDPHOTO_TYPE_FRONT=2;//身份证正面
    public static final int CARDPHOTO_TYPE_BACK=3;//身份证反面

    /**
     * TOKEN and TOKEN_TIME have the same literals as in SharedPreferenceConstants, so either
     * constant reaches the same stored entry.
     */
    public static class LoginConstants{
        public static final String LOGIN_TYPE_MANAGER="2";//管控层登陆
        public static final String TOKEN="token";
        public static final String TOKEN_TIME = "token_time";
        public static final String USER_NAME="user_name";
        /**
         * The multiplication is done in int: 15*24*60*60*1000 = 1,296,000,000, below the int
         * maximum of 2,147,483,647, so nothing overflows before widening. At 25 days the product
         * (2,160,000,000) would overflow.
         */
        public static final long TOKEN_INVALID_TIME= 15*24*60*60*1000;//request_token_freshe_time 15天
    }
    public static class SharedPreferenceConstants {
        /**
         * FILE_NAME is the preference file that SpUtils.init opens; the other constants are keys
         * inside that file.
         */
        public static final String FILE_NAME="remote_sign";
        public static final String LOGIN_TYPE="accountType";
        public static final String LOGIN_ACCOUNT="login_account";
        public static final String LOGIN_NAME="login_name";
        public static final String TOKEN = "token";
        public static final String TOKEN_TIME = "token_time";
        public static final String ASSURERNO = "assurerno";
        public static final String ALI_KEYID = "accessKeyId";
        public static final String ALIKEYSECRET = "accessKeySecret";
    }

    /**
     * Request-body field names. ASSURERNO here is lower-case, like the preference key, unlike the
     * top-level PARAMETER_ASSURE_NO.
     */
    public static class RequestParameter{
        public static final String SERIEID="serieId";
        public static final String BRANDID="brandId";
        public static final String ASSURERNO="assurerno";
        public static final String PASSWORD="password";
        public static final String ACCOUNT="account";
        public static final String OLDPASSWORD="oldPassword";
        public static final String NEWPASSWORD="newPassword";
    }
    /**
     * LOGIN_ASSURERNO is "assurerNo", which matches PARAMETER_ASSURE_NO rather than the lower-case
     * preference key.
     */
    public static class IntentParameter{
        public static final String INTENT_AUTO_SIGN_BANKCODE="autosign_bankcode";
        public static final String INTENT_AUTO_SIGN_SIGNON="autosign_signon";
        public static final String INTENT_AUTO_SIGN_CAMERA="autosign_camera";
        public static final String INTENT_AUTO_VIDEO_QUALITY="video_quality";

        public static final String LOGIN_ASSURERNO="assurerNo";
        public static final String INTENT_AUTO_NIM_ACCID="nim_accid";
        public static final String INTENT_AUTO_NIM_TOKEN="nim_token";
        public static final String CALL_ACCOUNT="call_account";
        public static final String CAR_SELECT_NAME="car_name";
        public static final String ICBC_PIC_INDEX="icbc_pic_index";
        public static final String SEARCH_BANKCODE="search_bankcode";
        public static final String SEARCH_BANKNAME="search_bankname";
        //个人信息
        public static final String FACE_PIC = "face_pic";
        public static final String REPORT_DETAIL = "report_detail";
        //网点信息
        public static final String SEARCH_BANKLIST="search_banklist";

        public static final String MEMBER_EDIT_NAME="member_edit_name";
        public static final String MEMBER_EDIT_TYPE="member_edit_type";
        public static final String MEMBER_EDIT_ID="member_edit_id";
        public static final String PHOTO_URL="photo_url";
        public static final String PHOTO_PATH="photo_path";
        public static final String PHOTO_DIRECTION="photo_direction";
        public static final String PHOTO_ID="photo_id";//图片id
        public static final String PHOTO_NAME="photo_name";//图片名
        public static final String BIG_PIC_PATH ="big_pic_path";
        public static final String BIG_PIC_DIRECTION="big_pic_direction";

        /**
         * The launch_ prefix keeps the sign-launch form keys distinct from the other extra keys in
         * this class.
         */
        public static final String LAUNCH_LOAN_AMOUNT="launch_loanamount";
        public static final String LAUNCH_ACTUAL_LOAN_AMOUNT="launch_actualloanamount";
        public static final String LAUNCH_INSTALMENT_NUM="launch_instalmentnum";
        public static final String LAUNCH_SERVICEFEE="launch_serviceFee";
        public static final String LAUNCH_INSTALLMENTMONEY="launch_installmentMoney";
        public static final String LAUNCH_FIRSTMONEY="launch_firstMoney";



        public static final String LAUNCH_AUTHTASKID="launch_authtaskid";
        public static final String LAUNCH_BANKCODE="launch_bank";
        public static final String LAUNCH_REGFROM="launch_regfrom";
        public static final String LAUNCH_CAR_TYPE="launch_cartype";
        public static final String LAUNCH_CARPRICE="launch_carPrice";
        public static final String LAUNCH_BUSINESSTYPE="launch_businesstype";
        public static final String LAUNCH_BUSINESSNAME="launch_businessname";
        public static final String LAUNCH_USERNAME="launch_username";
        public static final String LAUNCH_USERTYPE="launch_usertype";
        public static final String LAUNCH_IDCARD="launch_idcard";
        public static final String LAUNCH_SIGN_FIELD="launch_sign_field";
        public static final String LAUNCH_ORDERNO="launch_orderno";
        public static final String LAUNCH_MANIFESTPACK="launch_manifestpack";
        public static final String LAUNCH_ISFROMIMAGESIGN="launch_isfromimagesign";



    }

    /**
     * Sign-form section indexes run from "1" to "6" and are strings, so match them with equals.
     */
    public static class SignModuleIndex{
        public static final String CLIENTID="1";
        public static final String CAR="2";
        public static final String LOAN="3";
        public static final String INSTALLMENT="4";//分期
        public static final String OTHERS="5";//资料与签名
        public static final String PROPERTY="6";//终端手机号及地址
    }
    /**
     * Deprecated, yet its codes 1 to 5 are still defined and usable.
     */
    @Deprecated
    public static class BusinessType{
        public static final int TYPE_NEW_CAR=1;
        public static final int TYPE_SECONDHAND_CAR=2;
        public static final int TYPE_NEWENERGY_CAR=3;
        public static final int TYPE_DECORATE=4;
        public static final int TYPE_PARKING_LOT=5;
    }

    /**
     * CALL_STATUS values say whether a video call starts or is cancelled, and CALL_RESULT_STATUS
     * values say how a call ended. MESSAGE_TYPE values 100 and 102 sit apart from those small
     * codes.
     */
    public static class SignConstants{
        public static final int CALL_STATUS_START=0;//开始视频
        public static final int CALL_STATUS_CANCLE=1;//取消视频

        public static final int CALL_RESULT_STATUS_NORMAL = 0;//正常回掉
        public static final int CALL_RESULT_STATUS_REFUSE = 1;//收签台拒接
        public static final int CALL_RESULT_STATUS_AUTO = 2;//自动签约
        public static final int CALL_RESULT_STATUS_NO_MANAGER = 3;//缺少管控层

        public static final int MESSAGE_TYPE_AUTOSIGN=100;//自动签约
        public static final int MESSAGE_TYPE_VEDIOSIGN_SUCCESS=102;//当前签约成功
    }
}
