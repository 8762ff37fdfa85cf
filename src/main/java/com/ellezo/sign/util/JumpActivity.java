/*
 * Collects string key constants used to pass values between screens. It also has a static method
 * that checks a category before switching on it.
 */
package com.ellezo.sign.util;

import android.app.Activity;
import android.text.TextUtils;

import java.util.List;

public class JumpActivity
{
    /**
     * Each value is a fixed, case-sensitive key name; for example USERTYPE is "userTYPE" and
     * LOANTASKSBEAN is "LoanTasksBean". Writer and reader must use the same constant, or the
     * lookup misses.
     */
    public static final String PDFURL = "";
    public static final String NAME = "name";
    public static final String ENTERTYPE = "entertype";
    public static final String CREDITSEGMENT = "creditsegment";
    public static final String CATEGORY = "category";
    public static final String ORDERNO = "orderNo";
    public static final String SOURCEORDERBO = "sourceOrderNo";
    public static final String ISEDITOR = "isEditor";
    public static final String TYPE = "type";
    public static final String TASKID = "taskId";
    public static final String BANKCODE = "bankcode";
    public static final String USERTYPE = "userTYPE";
    public static final String ASSURENO = "assurerNo";
    public static final String PRODUCTCODE = "productCode";
    public static final String PRODUCTID = "productId";
    public static final String TASKCODE = "taskCode";
    public static final String AUTHTYPE = "authType";
    public static final String LOANTASKSBEAN = "LoanTasksBean";
    public static final String IDCARD = "idcard";
    public static final String PHONE = "phone";
    public static final String CARDNO = "cardno";
    public static final String TASKIDS = "taskIds";
    public static final String VERIFICATION = "Verification";
    public static final String FACE = "face";
    public static final String CONTRACT_DATA = "contract_data";
    public static final String DATA = "data";
    public static final String USERID = "userid";


    /**
     * @param activity
     * @param category  跳页类别
     * @param orderNO
     * @param arr
     * @param enterType
     * @param assurerNo
     */
    public static void start_activity(Activity activity, String category, String orderNO, List<String> arr, int enterType, String assurerNo)
    {
        // TextUtils.isEmpty covers both null and empty text, which also keeps the String switch
        // below from throwing NullPointerException on null.
        if (TextUtils.isEmpty(category))
        {
            Toast.custom("找不到指定的category （Android）");
            return;
        }

        // Matching is exact and case-sensitive: only the literal "creditMaterialsUpload" hits the
        // case, and any other non-empty category leaves the switch without a message.
        switch (category)
        {
            case "creditMaterialsUpload":
                break;
        }
    }

}
