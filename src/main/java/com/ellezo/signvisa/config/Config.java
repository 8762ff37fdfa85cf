/*
 * Gathers string keys, integer codes, Chinese wait messages, environment ids and stamping-mode
 * flags as public static fields that other code reads directly by name. The class has no methods,
 * and its only state is these fields.
 */
package com.ellezo.signvisa.config;

/**
 * 常量配置
 */


public class Config {

    public static final String DATA = "data";
    /**
     * SIGN_BACK through SIGN_BACK_SDK take the consecutive values 255 to 260, so each is distinct.
     * A new code that is compared against them must avoid that range and 909.
     */
    public static final int SIGN_BACK = 255;
    public static final int SIGN_BACK_RESULT = 256;
    public static final int SIGN_COMPLETE_RESULT = 257;
    public static final int SIGN_BACK_FAILURE = 258;
    public static final int SIGN_AGAGIN_SENd = 259;
    public static final int SIGN_BACK_SDK = 260;
    public static final int BackSuccessResultCode = 909;


    /**
     * These five messages are not final, so they are not compile-time constants and are read at
     * run time. Any assignment to one changes the text seen by every later reader in the process.
     */
    public static  String SubmitWiat="数据提交中,请稍等";
    public static  String LoadWiat="加载中,请稍等";
    public static  String Contractcreate="合同生成中,请稍等";
    public static  String ContractSign="合同加载中,请稍等";
    public static  String REALNAMEAUTH="实名认证中,请稍等";

    /**
     * SIGNTASKID, CONTRACTNO and YUAN are likewise reassignable, unlike the final keys declared
     * around them.
     */
    public static String SIGNTASKID = "signTaskId";
    public static final String CREDITMATERIALS_UPLOAD = "creditMaterialsUpload";

    public static final String ORDERNO = "orderNo";
    public static final String SIGN_FLAG="signFlag";

    public static String CONTRACTNO = "contractNo";
    public static String YUAN = "元";


    //业务流程标识
    public static final String LOAN_INFORMATION = "3"; //填写借款信息


    //图片上传
    public static final int UPFILE = 1230;
    //访问签章服务的请求码
    public static final int REQUST_VISA = 10986;
    //环境配置
    public static final String HOST = "Host";
    //正式环境
    public static final int HOST_FORMAL = 0;
    //苏州正式环境
    public static final int HOST_SUZHOU_FORMAL =8;
    //一台机器测试
    public static final int HOST_186 = 1;
    //外网测试环境
    public static final int HOST_6262 = 2;
    //内网测试环境
    public static final int HOST_BANK_TEST = 3;
    //演示环境
    public static final int HOST_DEMONSTRATE = 4;
    //ABC测试环境
    public static final int HOST_ABC_TEST = 7;
    //209测试环境
    public static final int HOST_209 = 5;
    /**
     * The environment ids cover 0 to 8 but are declared out of numeric order. Each value appears
     * once, so a new environment needs a number not yet used.
     */
    public static final int HOST_6767 = 6;
    //签章服务地址
    public static final String VISA_HOST = "VISA_Host";

    /**
     * AUTO_Hand and ONESELF_Hand hold the same strings as AFFIX_MAKE and AFFIX_AUTOGRAPH below. A
     * value compared with equals therefore cannot tell which pair it came from, and all five flags
     * must be compared as text, not with ==.
     */
    public static final String AUTO_Hand = "0";//自动盖章
    public static final String ONESELF_Hand = "1";//自己盖章
    public static final String batch_Hand = "2";//签章合同设置 若三个合同都是2   自动流程  否则   走手动流程

    //租房三要素鉴权
    public static final String threeElementAuth = "threeElementAuth";


    public static final String AFFIX_MAKE = "0";//自动盖章
    public static final String AFFIX_AUTOGRAPH = "1";//自己盖章

}
