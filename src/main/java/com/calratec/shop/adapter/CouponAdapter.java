/*
 * Binds coupon records to list rows and turns the coupon type and status codes into display texts.
 * convert hands each row to convertCoupon, which fills the expiry line, the state label, the
 * title, the amount and a description looked up by type through couponText.
 */
package com.calratec.shop.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.shop.R;
import com.calratec.shop.model.CouponInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CouponAdapter extends BaseQuickAdapter<CouponInfo,com.chad.library.adapter.base.BaseViewHolder> {
    /**
     * Shared by every row to print the expiry date as year-month-day in the device locale.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Indexed by ccType as a number: index 0 is empty, and "1" to "5" map to entries 1 to 5. Any
     * other value maps to an empty text.
     */
    private String [] couponTexts ={
        "",
        "新客购车优惠券",
        "好友分享礼券",
        "2000元优惠券",
        "3000元优惠券",
        "30M流量券"
    };

    public CouponAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, CouponInfo item) {
        convertCoupon(helper,item);
    }

    public CouponAdapter(int layoutResId, @Nullable List<CouponInfo> data) {
        super(layoutResId, data);
    }

    public CouponAdapter(@Nullable List<CouponInfo> data) {
        super(data);
    }

    /**
     * The expiry line is written only when ccType is non-empty.
     */
    protected void convertCoupon(BaseViewHolder helper, CouponInfo item) {
        String dateString = "";
        if (!TextUtils.isEmpty(item.getExpireDate())) {
            // expireDate is read as epoch milliseconds; a non-numeric value throws
            // NumberFormatException from parseLong.
            dateString = TimeUtils.millis2String(Long.parseLong(item.getExpireDate()), dateFormat);
        }
        if(!TextUtils.isEmpty(item.getCcType())){
            if (item.getCcType().equals("1")) {
                // When expireDate is empty, dateString stays empty and the text has no date.
                helper.setText(R.id.tv_coupon_end_time, dateString + " 前未激活将失效");
            } else if (item.getCcType().equals("2")) {
                // Types 2 to 5 use fixed texts without the date, and types 3 and 4 share the same
                // text.
                helper.setText(R.id.tv_coupon_end_time, "有效期有限，敬请尽快使用");
            } else if (item.getCcType().equals("3")) {
                helper.setText(R.id.tv_coupon_end_time,"限11月11日使用");
            } else if (item.getCcType().equals("4")) {
                helper.setText(R.id.tv_coupon_end_time,"限11月11日使用");
            }else if(item.getCcType().equals("5")){
                helper.setText(R.id.tv_coupon_end_time,"已自动充值");
            } else {
                // Any other non-empty type, such as 6 or a non-numeric code, gets the same dated
                // text as type 1.
                helper.setText(R.id.tv_coupon_end_time, dateString + " 前未激活将失效");
            }
        }


        // Status codes other than "0" to "3" leave the state text empty.
        helper.setText(R.id.tv_coupon_state, "");
        if (!TextUtils.isEmpty(item.getStatus())) {
            switch (item.getStatus()) {
                case "0":
                    helper.setText(R.id.tv_coupon_state, "未激活");
                    break;
                case "1":
                    helper.setText(R.id.tv_coupon_state, "未使用");
                    break;
                case "2":
                    helper.setText(R.id.tv_coupon_state, "已使用");
                    break;
                case "3":
                    helper.setText(R.id.tv_coupon_state, "已过期");
                    break;
            }
        }


        // Title and amount are set on every row, whatever its type or status.
        helper.setText(R.id.tv_coupon_title, item.getName())
                .setText(R.id.tv_coupon_money, item.getAmount());
        if(!TextUtils.isEmpty(item.getCcType())){
            // For example, type 3 picks entry 3 of couponTexts, while 9 or abc gives an empty
            // text.
            helper.setText(R.id.tv_coupon_content, couponText(item.getCcType()));
        }else{
            helper.setText(R.id.tv_coupon_content, "");
        }

    }

    /**
     * Parses the type and checks it against the bounds of couponTexts, returning an empty text for
     * negative, too large or non-numeric codes instead of throwing.
     */
    private String couponText(String ccType) {
        try {
            int index = Integer.parseInt(ccType);
            return index >= 0 && index < couponTexts.length ? couponTexts[index] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
