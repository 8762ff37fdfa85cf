/*
 * Holds app-wide constants: request parameter keys, Chinese progress messages shown while loading
 * or submitting, message keys, host selectors, integer result codes and signing flags. The fields
 * declared without final can be reassigned by any code, and every later reader then sees the new
 * value.
 */
package com.ellezo.sign.config;

/**
 * 默认常量参数配置
 */
public class Config {

    public static String CONTRACTNO = "contractNo";//合同号--请求必需参数
    public static final String ORDERNO = "orderNo";//需求单号--请求必需参数
    public static String SIGNTASKID = "signTaskId";//个人合同参数
    public static String YUAN = "元";//金额元

    /**
     * The progress texts read: loading, contract being generated, real-name authentication in
     * progress, contract loading, and data being submitted; each ends with please wait.
     */
    public static String LoadWiat = "加载中,请稍等";

    public static String Contractcreate = "合同生成中,请稍等";
    public static String REALNAMEAUTH = "实名认证中,请稍等";
    public static String ContractSign = "合同加载中,请稍等";
    public static String SubmitWiat = "数据提交中,请稍等";

    public static final String MESSAGE_DELETE_PIC = "MESSAGE_DELETE_PIC";
    public static final String MESSAGE_UPLOAD_PIC = "MESSAGE_UPLOAD_PIC";
    public static final String MESSAGE_SIGN_COMPLETE_RESULT = "MESSAGE_SIGN_COMPLETE_RESULT";
    public static final String MESSAGE_ADDLOCAL_PIC = "MESSAGE_ADDLOCAL_PIC";
//**********************************************************请求结果************************
    /**
     * HTTP请求结果
     */
    public static final String DATA = "data";

    public static final String HOST = "Host";

    /**
     * HTTP Request Mode
     */
    public static final int REQUEST_BODY = 1;

    /**
     * Distinct int selectors running from 0 to 11, with no entry for 1.
     */
    public static final int HOST_FORMAL = 0;
    public static final int HOST_6262 = 2;
    public static final int HOST_BANK_TEST = 3;
    public static final int HOST_ESB = 4;
    public static final int HOST_E_STAGES = 5;
    public static final int HOST_224 = 6;
    public static final int HOST_105 = 7;
    public static final int HOST_DEMO_STRATION = 8;
    public static final int HOST_214 = 9;
    public static final int HOST_UAT_IP= 10;
    public static final int HOST_193 = 11;

    /**
     * Result codes 255 to 259 run in sequence, while RESULT_BATCH_AGAGIN_SUCCESS stands apart at
     * 109.
     */
    public static final int SIGN_BACK = 255;
    public static final int SIGN_BACK_RESULT = 256;
    public static final int SIGN_COMPLETE_RESULT = 257;
    public static final int SIGN_BACK_FAILURE = 258;
    public static final int RESULT_BATCH_AGAGIN_SUCCESS = 109;
    public static final int SIGN_AGAGIN_SENd = 259;

    //是否需要补充资质材料
    public static final String CREDITMATERIALS_UPLOAD ="creditMaterialsUpload";

    //是否手写签名(0: 无需手写印章,1 :需要手写印章)
    public static final String AUTO_Hand ="0";

    //是否 手写签名(1: 需要手写签名,0 :无需手写签名)
    public static final String batch_Hand="1";
    //是否 合成印章 电子印章(0: 标准电子签名, 1: 自动印章 ,2:买式印章;)
    public static final String AFFIX_MAKE = "0";
    /**
     * AUTO_Hand and AFFIX_MAKE both hold "0", and batch_Hand and AFFIX_AUTOGRAPH both hold "1", so
     * a plain string comparison cannot tell which constant a value came from.
     */
    public static final String AFFIX_AUTOGRAPH = "1";
    public static final int UPFILE=1230;//上传文件标志

}
