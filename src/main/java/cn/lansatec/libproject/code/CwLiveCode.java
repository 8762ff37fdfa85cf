/*
 * Defines the integer result codes reported by the liveness flow and turns any of them into a
 * fixed Chinese message through one static lookup. The codes are plain compile-time int constants,
 * so callers compare them with == and the lookup can use them as switch labels. SUCCESS is 618,
 * while every other code sits in the contiguous block 700 to 722.
 */
package cn.lansatec.libproject.code;

public class CwLiveCode {


    /**
     * Lies outside the 700–722 block used by every other code, so a range test such as code >= 700
     * does not count it among them.
     */
    public static final int SUCCESS = 618;

    public static final int NO_FACE = 700;

    public static final int MULTIPLE_FACE = 701;

    public static final int CHANGE_FACE = 702;

    public static final int TIME_OUT = 703;

    public static final int ACTION_NOT_STANDARD = 704;

    public static final int RESTART_LIVE = 705;

    public static final int FAIL = 706;

    public static final int HIJACK = 707;

    public static final int OTHER_ATTACK = 708;

    public static final int UNSAFE_ENVIRONMENT = 709;

    public static final int NOT_CAMERA_PERMISSION = 710;

    public static final int LIVE_START_CANCEL = 711;

    public static final int LIVE_CANCEL = 712;

    public static final int NETWORK_ERR = 713;

    public static final int INIT_FAIL = 714;

    public static final int LIVE_INIT_MODEL_FAIL = 715;

    public static final int LIVE_INIT_OTHER_FAIL = 716;

    public static final int UI_NOT_SUPPORT = 717;

    public static final int PACKAGE_NAME_NOT_SUPPORT = 718;

    public static final int FACE_ATTACK = 719;


    /**
     * The last three codes name an action taken on a result page (retry or exit) rather than a
     * detection outcome; getMessageByCode still maps each one to its own message.
     */
    public static final int FAIL_RESULT_PAGE_RESTART = 720;


    public static final int FAIL_RESULT_PAGE_EXIT = 721;

    public static final int SUCCESS_RESULT_PAGE_EXIT = 722;



    /**
     * Pure lookup with no state: each declared constant has exactly one case, and any other int
     * (0, a negative value, or a new code without a case) falls to default, so the result is never
     * null. Example: 703 returns the timeout text and 699 returns the unknown-error text. A new
     * constant must also get a case here, and two constants may not share a value, because
     * duplicate case labels do not compile.
     */
    public static String getMessageByCode(int code) {
        String message;
        switch (code) {
            case CwLiveCode.NO_FACE:
                message = "没有检测到人脸";
                break;
            case CwLiveCode.MULTIPLE_FACE:
                message = "检测到多个人";
                break;
            case CwLiveCode.CHANGE_FACE:
                message = "检测到换人";
                break;
            case CwLiveCode.TIME_OUT:
                message = "检测超时";
                break;
            case CwLiveCode.ACTION_NOT_STANDARD:
                message = "检测到做了要求以外的其他动作";
                break;
            case CwLiveCode.PACKAGE_NAME_NOT_SUPPORT:
                message = "包名未授权";
                break;
            case CwLiveCode.RESTART_LIVE:
                message = "检测过程中锁屏或退出后台";
                break;
            case CwLiveCode.FAIL:
                message = "活体验证失败";
                break;
            case CwLiveCode.HIJACK:
                message = "设备相机不安全";
                break;
            case CwLiveCode.OTHER_ATTACK:
                message = "其他攻击";
                break;
            case CwLiveCode.FACE_ATTACK:
                message = "检测到攻击";
                break;
            case CwLiveCode.UNSAFE_ENVIRONMENT:
                message = "设备存在安全隐患";
                break;
            case CwLiveCode.NOT_CAMERA_PERMISSION:
                message = "没有相机权限";
                break;
            case CwLiveCode.LIVE_START_CANCEL:
                message = "引导页面用户主动取消检测";
                break;
            case CwLiveCode.LIVE_CANCEL:
                message = "活体页面用户主动取消检测";
                break;
            case CwLiveCode.NETWORK_ERR:
                message = "网络请求错误";
                break;
            case CwLiveCode.INIT_FAIL:
                message = "SDK初始化失败";
                break;
            case CwLiveCode.LIVE_INIT_MODEL_FAIL:
                message = "SDK模型文件加载失败";
                break;
            case CwLiveCode.LIVE_INIT_OTHER_FAIL:
                message = "SDK初始化其他失败";
                break;
            case CwLiveCode.SUCCESS:
                message = "活体检测成功";
                break;
            case CwLiveCode.UI_NOT_SUPPORT:
                message = "UI不被支持";
                break;
            case CwLiveCode.FAIL_RESULT_PAGE_RESTART:
                message = "失败页面重试";
                break;
            case CwLiveCode.FAIL_RESULT_PAGE_EXIT:
                message = "失败页面退出";
                break;
            case CwLiveCode.SUCCESS_RESULT_PAGE_EXIT:
                message = "成功页面退出";
                break;
            // Unknown-error text, returned for every value that has no case above.
            default:
                message = "未知错误";
        }

        return message;
    }
}
