/*
 * Static helpers for a contract-signing client: they mask phone numbers, card numbers and names
 * for display, choose the server base URLs, and turn lists of contract names into clickable link
 * text in a TextView. They also scale and save bitmaps, build unique JPG paths from a timestamp
 * and an MD5 hash, and format millisecond timestamps. The four static host strings are the only
 * shared state. setHost assigns them and hands them to SessionUtils, and until it has run they
 * hold empty strings. The contract-text helpers place their spans with fixed character offsets, so
 * they rely on the lengths of their string-resource prefixes.
 */
package com.ellezo.sign.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.activity.LookPdfActivity;
import com.ellezo.sign.activity.WebViewActivity;
import com.ellezo.sign.dialog.ContractSignDialog;
import com.ellezo.sign.dialog.SignCompleteDialog;
import com.ellezo.sign.listener.CardSelectListener;
import com.ellezo.sign.entity.AgainSignBean;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.IcbcStatusMessage;
import com.ellezo.sign.entity.SignNameBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {


    /**
     * 脱敏处理，保留前三位
     *
     * @param result 号码
     */
    public static String InitPhone(String result) {
        // Null or empty input returns "" rather than throwing.
        if (TextUtils.isEmpty(result))
            return "";
        StringBuilder builder = new StringBuilder(result);
        // Only strings longer than 7 characters are masked. Indices 3 to 6 become four asterisks,
        // so the length is unchanged: "13812345678" becomes "138****5678". Shorter values come
        // back as given.
        if (result.length() > 7)
            result = builder.replace(3, 7, "****").toString();
        return result;
    }

    /**
     * 脱敏处理前四后四
     *
     * @param result 号码
     */
    public static String InitCard(String result) {
        if (TextUtils.isEmpty(result))
            return "";
        StringBuilder builder = new StringBuilder(result);
        // For strings longer than 12 characters, the eight characters at indices 4 to 11 collapse
        // into four asterisks, so the result is four characters shorter: "6222021234567890"
        // becomes "6222****7890". Values of 12 characters or fewer are returned unchanged.
        if (result.length() > 12)
            result = builder.replace(4, 12, "****").toString();
        return result;
    }

    /**
     * 脱敏处理名字
     *
     * @param result 姓名
     */
    public static String InitName(String result) {
        if (TextUtils.isEmpty(result))
            return "";
        StringBuilder builder = new StringBuilder(result);

        // The length chooses the mask. One character is kept, two characters hide the first ("AB"
        // becomes "*B"), and three hide the middle ("ABC" becomes "A*C"). Four or more keep the
        // first two and replace the rest with exactly two asterisks, so "ABCDE" becomes "AB**".
        if (result.length() == 1) {
            return result;
        } else if (result.length() == 2) {
            result = builder.replace(0, 1, "*").toString();
        } else if (result.length() == 3) {
            result = builder.replace(1, 2, "*").toString();
        } else {
            result = builder.replace(2, result.length(), "**").toString();
        }
        return result;
    }
    /**
     * Types 2 to 11 each pick their own set of four base URLs. Any other value, including 0 and 1,
     * falls through to the final branch.
     */
    public static void setHost(int type) {
        if (type == 2) {
            Utils.HOST = "http://dev-server.example:18887/api/";
            Utils.SIGNHOST = "http://192.168.0.204:6161/service/";
            Utils.UPLOADHOST = "http://dev-server.example:16161/";
            Utils.HOSTREPORT = "http://dev-server.example:18887/bank/";
        }else if (type == 3) {
            Utils.HOST = "https://sign-portal.example/ghol/efq/api/";
            Utils.HOSTREPORT = "https://sign-portal.example/ghol/efq/";
            Utils.SIGNHOST = "https://sign-portal.example/ghol/efq/sign/api/service/";
            Utils.UPLOADHOST = "https://sign-portal.example/ghol/efq/sign/api/";
        }  else if (type == 4) {
            Utils.HOST = "http://dev-server.example:60080/ghol/efq/api/";
            Utils.SIGNHOST = "http://dev-server.example:60080/ghol/efq/sign/service/";
            Utils.UPLOADHOST = "http://dev-server.example:60080/ghol/efq/sign/";
            Utils.HOSTREPORT = "http://dev-server.example:60080/ghol/efq/bank/";
        } else if (type == 5) {
            Utils.HOST = "http://192.168.0.193:19081/api/";
            Utils.SIGNHOST = "http://192.168.0.194:8080/service/";
            Utils.UPLOADHOST = "http://192.168.0.194:8080/";
            Utils.HOSTREPORT = "http://192.168.0.193:9080/";
        }else if (type == 6) {
            Utils.HOST = "http://192.168.0.224:19081/api/";
            Utils.SIGNHOST = "http://192.168.0.224:19180/api/service/";
            Utils.UPLOADHOST = "http://192.168.0.224:19180/api/";
            Utils.HOSTREPORT = "http://192.168.0.224:19180/";
        }else if (type == 9) {
            Utils.HOST = "http://192.168.0.214:19081/api/";
            Utils.SIGNHOST = "http://192.168.0.214:19180/api/service/";
            Utils.UPLOADHOST = "http://192.168.0.214:19180/api/";
            Utils.HOSTREPORT = "http://192.168.0.214:19180/";
        } else if (type == 7) {
            Utils.HOST = "http://192.168.0.105:19081/api/";
            Utils.SIGNHOST = "http://192.168.0.105:19180/api/service/";
            Utils.UPLOADHOST = "http://192.168.0.105:19180/api/";
            Utils.HOSTREPORT = "http://192.168.0.105:19180/";
        } else if (type == 8) {
            Utils.HOST = "http://203.0.113.10:19081/api/";
            Utils.SIGNHOST = "http://203.0.113.10:9180/api/service";
            Utils.UPLOADHOST = "http://203.0.113.10:9180/api/";
            Utils.HOSTREPORT = "http://203.0.113.10:9080/";
        } else if (type == 10) {
            Utils.HOST = "http://203.0.113.20:19081/";
            Utils.SIGNHOST = "http://203.0.113.20:19180/api/service/";
            Utils.UPLOADHOST = "http://203.0.113.20:19180/api/";
            Utils.HOSTREPORT = "http://203.0.113.20:19080/";
        }else if (type == 11) {
            Utils.HOST = "http://192.168.0.193:19081/api/";
            Utils.SIGNHOST = "http://192.168.0.193:19180/api/service/";
            Utils.UPLOADHOST = "http://192.168.0.193:19180/api/";
            Utils.HOSTREPORT = "http://192.168.0.193:19080/";
        } else {
            Utils.HOST = "https://bank-portal.example/efq/api/";
            Utils.HOSTREPORT = "https://bank-portal.example/efq/";
            Utils.SIGNHOST = "https://bank-portal.example/efq/sign/service/";
            Utils.UPLOADHOST = "https://bank-portal.example/efq/sign/";
        }
        // These writes run after whichever branch was taken, so SessionUtils always receives the
        // same four values the static fields now hold.
        SessionUtils.putICBCHost(HOST);
        SessionUtils.putICBCREPORT(HOSTREPORT);
        SessionUtils.putICBCSign(SIGNHOST);
        SessionUtils.putICBCUpload(UPLOADHOST);
    }
    public static String getpackagename(Context mcontext) {
        mcontext.getPackageManager();
        String name = mcontext.getPackageName();
        return name;

    }

    /**
     * 返回json格式签名转换
     */
    public static JSONArray getparamJson(ElectronSignBean requestDto) throws JSONException {
        // Builds one JSON object per result entry, keyed econtractBatchno and userTypes, in list
        // order. An empty result gives an empty array.
        JSONArray array = new JSONArray();
        for (ElectronSignBean.ResultBean contractNoBean : requestDto.getResult()) {
            JSONObject object = new JSONObject();
            object.put("econtractBatchno", contractNoBean.getContractNo());
            object.put("userTypes", contractNoBean.getSignObjs());
            array.put(object);
        }
        return array;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String PicChange(String url) {
        // The URL gets the picture base and a slash in front only when the store type is "0". Any
        // other store type, including null, returns the URL unchanged.
        if ("0".equals(SessionUtils.getstoretype()))

            url = SessionUtils.getPicUrl() + "/" + url;
        return url;
    }

    /**
     * 压缩图片大小
     */
    public static Bitmap ReduceBitmap(Bitmap bitmap) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Both sides are scaled by 0.3, so 1000x800 becomes about 300x240. Filtering is on to
        // smooth the result. The caller still owns the input bitmap, which is not recycled here.
        matrix.postScale(0.3f, 0.3f); //长和宽放大缩小的比例
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        return bitmap;
    }


    /**
     * @param batchNo 批次号
     * @param flag    1为已签约，其他为待签约
     * @return void
     * @Title: EnterDataUpdate
     * @Description: 数据更新
     */
    public static void EnterDataUpdate(List<SignNameBean> items, String batchNo, String flag) {
        // Every task in every group is scanned, and all tasks whose batch number matches are
        // updated, not just the first. batchNo must be non-null. A flag of "1" sets status "1";
        // any other flag, including null, sets status "0".
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < items.get(i).getTaskList().size(); j++) {
                if (batchNo.equals(items.get(i).getTaskList().get(j).getEcontractBatchno())) {
                    if ("1".equals(flag)) {
                        //设置已签约
                        items.get(i).getTaskList().get(j).setStatusName("已签约");
                        items.get(i).getTaskList().get(j).setStatus("1");
                    } else {
                        items.get(i).getTaskList().get(j).setStatusName("待签约");
                        items.get(i).getTaskList().get(j).setStatus("0");
                    }
                }
            }
        }
    }

    /**
     * @return void
     * @Title: AddSignBean
     * @Description: 填充签约人信息
     */
    public static void AddSignBean(ElectronSignBean result, String name, String cardNo, String phone,
                                   String bankCard, String userId, String userType) {
        // Overwrites the six identity and account fields on the given bean in place.
        result.setName(name);
        result.setIdcard(cardNo);
        result.setPhone(phone);
        result.setBankcard(bankCard);
        result.setUserId(userId);
        result.setUserType(userType);
    }

    /**
     * @return void
     * @Title: SendSignStatus
     * @Description: 发送签约状态
     */
    public static void SendSignStatus(Activity activity) {
        // Posts a new status message on the default EventBus, which delivers it to every
        // subscriber registered for that event type.
        EventBus.getDefault().post(new IcbcStatusMessage());
    }

    /**
     * @return String
     * @Title: getTaskIds
     * @Description: 获取选择的数据taskId
     */
    public static String getTaskIds(List<AgainSignBean> mDatas) {
        StringBuilder url = new StringBuilder();
        // A null or empty list gives "".
        if (mDatas != null && mDatas.size() != 0) {
            for (AgainSignBean ab : mDatas) {
                if (ab.isCheck()) {
                    // 每个选中项只取第一个任务
                    for (AgainSignBean.SignListBean signlist : ab.getSignList()) {
                        // A checked item whose sign list is empty contributes nothing.
                        url.append(signlist.getTaskId());
                        url.append(",");
                        break;
                    }
                }
            }
        }
        String name = url.toString();
        // Removes the trailing comma. Two checked items whose first task ids are 11 and 12 give
        // "11,12".
        if (name.length() != 0) {
            name = name.substring(0, name.length() - 1);
        }
        return name;
    }

    /**
     * 功能描述：时间转换
     *
     * @param time 毫秒时间戳
     */
    public static String getStrTime(String time) {
        String result = "";
        if (TextUtils.isEmpty(time))
            return result;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置格式
        // Long.valueOf throws NumberFormatException on non-numeric text. The value is read as
        // epoch milliseconds and formatted in the device's default time zone.
        long ltime = Long.valueOf(time);

        result = sdr.format(new Date(ltime));
        return result;
    }


    /**
     * 签署协议
     *
     * @param activity
     */
    public static void signContract(Activity activity, String taskId, int protsize, ElectronSignBean mSign) {
        // Each upload success shows the completion dialog with the total and the current progress.
        // The status event is also sent only when progress equals protsize as a string: with
        // protsize 3, a progress of "3" posts the event, while "2" only shows the dialog.
        ContractSignDialog dialog = new ContractSignDialog(activity, mSign, new CardSelectListener() {
            @Override
            public void onUploadSuccess(String tag, String progress) {
                if (progress.equals(protsize + "")) {
                    Utils.SendSignStatus(activity);
                }
                SignCompleteDialog uploadSuccessDialog = new SignCompleteDialog(activity);
                uploadSuccessDialog.show(protsize + "", progress);
            }

            public void onDownloadFailed() {

            }
        });
        // Only opens the dialog; the listener callbacks above run later, from inside the dialog.
        dialog.show(taskId, "确定", false);
    }


    /**
     * @Title: localityJumpProtocolView
     * @Description: 协议名称可点击，点击打开对应协议网页
     */
    public static void localityJumpProtocolView(final Context context, TextView mContractContractTxt, final List<ContractBean> contractBeanList) {
        String title = "";
        // Joins the template names with commas. The length check trims the trailing comma, so "AB"
        // and "CDE" give "AB,CDE", and an empty list leaves the title "".
        StringBuilder builder = new StringBuilder();
        for (ContractBean bean : contractBeanList) {
            builder.append(bean.getTempName());
            builder.append(",");
        }
        if (builder.length() > 1)
            title = builder.substring(0, builder.length() - 1);
        mContractContractTxt.setText(context.getString(R.string.ellezo_estage_look) + title);
        mContractContractTxt.setMovementMethod(LinkMovementMethod.getInstance());
        if (mContractContractTxt.getText() instanceof Spannable) {
            // Offset 3 assumes the ellezo_estage_look prefix is exactly 3 characters; each name
            // then takes its length plus 1 for the comma. Example: names "AB","CDE" give spans
            // [3,5) and [6,9).
            int start = 3;
            for (int i = 0; i < contractBeanList.size(); i++) {
                int tempLen = contractBeanList.get(i).getTempName().length() + 1;
                int end;
                if (i == contractBeanList.size() - 1)
                    end = start + tempLen - 1;
                else
                    end = start + tempLen;
                // A final copy of i is captured so that each span opens the id of its own
                // contract.
                final int index = i;
                ((Spannable) mContractContractTxt.getText()).setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.launch((Activity) context, "", contractBeanList.get(index).getId());
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((Spannable) mContractContractTxt.getText()).setSpan(new Clickable(context, contractBeanList, "1"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Moves past this name and its comma, to where the next name starts.
                start = start + tempLen;
            }
        }

    }

    /**
     * @Title: deelWithProtocolView
     * @Description: 文字底部加上电子协议类型
     */
    public static void deelWithProtocolView(final Context context, TextView mContractContractTxt, final List<ContractBean> contractBeanList) {
        String title = "";
        StringBuilder builder = new StringBuilder();
        for (ContractBean bean : contractBeanList) {
            // Each name is wrapped in 《 and 》 and followed by a comma. The last comma is trimmed
            // below, so "A" and "BC" give "《A》,《BC》".
            builder.append("《" + bean.getTempName());
            builder.append("》,");
        }
        if (builder.length() > 1)
            title = builder.substring(0, builder.length() - 1);
        mContractContractTxt.setText(context.getString(R.string.ellezo_estage_pass_button) + title);
        mContractContractTxt.setMovementMethod(LinkMovementMethod.getInstance());
        if (mContractContractTxt.getText() instanceof Spannable) {
            // Offset 12 assumes the ellezo_estage_pass_button prefix is exactly 12 characters; each
            // entry adds its name length plus 3 for "《", "》" and ",". The last entry has no
            // trailing comma, so its span ends one character earlier.
            int start = 12;
            for (int i = 0; i < contractBeanList.size(); i++) {
                int tempLen = contractBeanList.get(i).getTempName().length() + 3;
                int end;
                if (i == contractBeanList.size() - 1)
                    end = start + tempLen - 1;
                else
                    end = start + tempLen;
                ((Spannable) mContractContractTxt.getText()).setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Every span built in this loop opens the same PDF viewer, passing the
                        // first contract's name and the whole list.
                        LookPdfActivity.launch((Activity) context, contractBeanList.get(0).getTempName(), contractBeanList);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A contract without a PDF URL is styled as type "3"; one with a URL is styled as
                // type "0".
                if (TextUtils.isEmpty(contractBeanList.get(i).getContractPdfUrl())) {
                    ((Spannable) mContractContractTxt.getText()).setSpan(new Clickable(context, contractBeanList, "3"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ((Spannable) mContractContractTxt.getText()).setSpan(new Clickable(context, contractBeanList, "0"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = start + tempLen;
            }
        }
    }

    /**
     * Returns true when the list is null or any contract lacks a PDF URL. It returns false only
     * when every contract has one, which includes an empty list.
     */
    public static boolean checkListUrl(List<ContractBean> beans) {
        if (beans == null) {
            return true;
        }
        for (ContractBean bean : beans) {
            if (TextUtils.isEmpty(bean.getContractPdfUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return String
     * @Title: addContractText
     * @Description: 获取类型名字
     */
    public static String addContractText(List<ContractBean> contractBeanList) {
        // Produces the same bracketed, comma-joined title as deelWithProtocolView, without the
        // resource prefix or any spans.
        String title = "";
        StringBuilder builder = new StringBuilder();
        for (ContractBean bean : contractBeanList) {
            builder.append("《" + bean.getTempName());
            builder.append("》,");
        }
        if (builder.length() > 1)
            title = builder.substring(0, builder.length() - 1);
        return title;
    }

    /**
     * Styles a span as a link from its type code and carries the context and contract list passed
     * in.
     */
    public static class Clickable extends ClickableSpan implements View.OnClickListener {
        Context context;
        List<ContractBean> contractBeanList;
        String type;

        public Clickable(Context context, List<ContractBean> contractBeanList, String type) {
            this.context = context;
            this.contractBeanList = contractBeanList;
            this.type = type;
        }

        /**
         * Clicks on this span do nothing; navigation comes from the separate spans set over the
         * same range.
         */
        @Override
        public void onClick(View v) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass applies the default link color and underline first, and both are then
            // overridden below.
            super.updateDrawState(ds);
            //设置链接颜色
            int contractColor = 0;
            // Type "1" uses a fixed color parsed from hex, "3" uses the hrfaxcolorline2 resource,
            // and any other value, including null, uses hrfaxbg_title.
            if ("1".equals(type))
                contractColor = Color.parseColor("#001DF5");
            else if ("3".equals(type))
                contractColor = context.getResources().getColor(R.color.hrfaxcolorline2);
            else
                contractColor = context.getResources().getColor(R.color.hrfaxbg_title);
            ds.setColor(contractColor);
            //不显示下划线
            ds.setUnderlineText(false);

        }


    }

    /**
     * Shared base URLs, written only by setHost. They stay empty strings until it runs.
     */
    public static String HOST = "";
    public static String HOSTREPORT = "";
    public static String SIGNHOST = "";
    public static String UPLOADHOST = "";

    @NonNull
    public static String getNowDateTime(@NonNull String pattern) {
        String now;
        // Locale.ENGLISH keeps digits and month or day names in ASCII whatever the device locale,
        // so file names built from this stay stable.
        now = new SimpleDateFormat(pattern, Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis()));
        return now;
    }

    public static String getMD5ForString(String src) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The bytes come from the platform default charset.
            byte[] digest = md.digest(src.getBytes());
            int d;
            for (int i = 0; i < digest.length; i++) {
                d = digest[i];
                // Maps the signed byte into the range 0 to 255, so a byte of -1 becomes 255 and
                // prints "ff". Values below 16 get a leading zero, so each byte gives two hex
                // digits and the result is always 32 characters.
                if (d < 0) {
                    d += 256;
                }
                if (d < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(d));
            }
        } catch (Exception ex) {
            // If MD5 is unavailable, the decimal string of the input's hashCode is returned
            // instead.
            return Integer.toString(src.hashCode());
        }
        return sb.toString();
    }

    public static String randomJPGPath(Context context) {
        // Uses the app's external cache directory and creates it if it is missing.
        final File dcimDirectory = context.getExternalCacheDir(); // App cache
        if (!dcimDirectory.exists()) {
            dcimDirectory.mkdirs();
        }
        final String dcimDirectoryPath = dcimDirectory.getAbsolutePath();
        String now = getNowDateTime("yyyyMMdd_HHmmssSSS");
        String random = UUID.randomUUID().toString();
        String md5 = getMD5ForString(random);
        // A millisecond timestamp plus the MD5 of a random UUID makes name clashes practically
        // impossible. Only the path is built; no file is created.
        String fileName = now + "_" + md5 + ".jpg";
        File mediaFile = new File(dcimDirectoryPath, fileName);
        return mediaFile.getAbsolutePath();
    }

    public static String saveImage(Context context, Bitmap resource){
        FileOutputStream fos = null;
        File file = null;
        try {
            // The luban_disk_cache subdirectory is created when missing. If writing fails, the
            // error is printed and null is returned.
            file = new File(context.getExternalCacheDir().getPath() + "/luban_disk_cache",  "" + System.currentTimeMillis() + (int) (Math.random() * 10000)+ ".jpg");
            file.getParentFile().mkdirs();
            fos = new FileOutputStream(file);
            // JPEG quality is 90. A false return from compress is turned into an IOException so it
            // takes the same null-returning path as any other failure.
            if (!resource.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                throw new IOException("compress failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on success and on failure, and any error while closing is only
            // printed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned only after the bitmap was written.
        return file.getAbsolutePath();
    }
}
