/*
 * Binds Coupon items into item_my_coupons rows, styled by a status fixed at construction: 0 shows
 * usable coupons, 1 used ones and 2 expired ones. convert chooses the head background and a
 * license ImageSpan from couponKind, fills in dates, amount and threshold, and wires an expand
 * button for the rule description. toggleExpand flips a one-element boolean array captured by the
 * click listener, and rotateArrow turns the arrow to match.
 */
package com.calratec.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.foundation.bean.Coupon;
import com.calratec.user.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CouponAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    private Context context;
    /**
     * Set once per adapter. convert compares it with 0, 1 and 2; for any other value it sets no
     * head, no state text and no license icon.
     */
    private int status;
    /**
     * couponKind values matched in convert. Other kinds get no license icon, and in statuses 0 and
     * 1 they also keep the layout's default head background.
     */
    private static final int COUPON_KIND_PERSONAL = 50;
    private static final int COUPON_KIND_COMPANY = 10;
    /**
     * Shared by every instance. SimpleDateFormat is not thread-safe, so calls should stay on the
     * thread that binds rows.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

    public CouponAdapter(int status, Context context) {
        super(R.layout.item_my_coupons);
        this.status = status;
        this.context = context;
    }

    /**
     * tag is a one-element array so that the click lambda in convert can read and change the
     * expanded flag for its row. Each press flips the flag and rotates the arrow; the description
     * is shown when the flag is true and hidden when it is false.
     */
    private void toggleExpand(boolean[] tag, ImageView img, TextView txtView, View v) {
        tag[0] = !tag[0];
        rotateArrow(img, tag[0]);
        if (tag[0]) {
            txtView.setVisibility(View.VISIBLE);
        } else {
            txtView.setVisibility(View.GONE);
        }
    }

    /**
     * Rotates about the view's center (0.5f relative pivots) over 500 ms. fillAfter keeps the
     * final angle, so after expanding the arrow stays at 180° until the reverse 180→0 animation
     * runs.
     */
    private void rotateArrow(ImageView view, boolean up) {
        if (up) {
            Animation rotate = new RotateAnimation(
                    0f,             180f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(500);
            rotate.setFillAfter(true);
            view.startAnimation(rotate);
        } else {
            Animation rotate = new RotateAnimation(
                    180f,           0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(500);
            rotate.setFillAfter(true);
            view.startAnimation(rotate);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        TextView useDesc = helper.getView(R.id.tv_expand);
        TextView couponLimit = helper.getView(R.id.tv_coupon_limit);
        ImageView addEnable = helper.getView(R.id.iv_add_enable);
        LinearLayout expandButton = helper.getView(R.id.ll_use_desc);
        ImageView arrow = helper.getView(R.id.iv_arrow);
        View verLine = helper.getView(R.id.view_dash_line);
        TextView couponUse = helper.getView(R.id.tv_coupon_use);
        TextView couponTitle = helper.getView(R.id.tv_coupon_title);

        //券类型为“-”时不显示文案
        if ("-".equals(item.getPreferentialTypeStr())) {
            couponUse.setVisibility(View.GONE);
        } else {
            couponUse.setText(item.getPreferentialTypeStr());
            couponUse.setVisibility(View.VISIBLE);
        }

        verLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Stays null when couponKind matches neither constant or status is outside 0 to 2.
        ImageSpan licenseIcon = null;
        if (status == 0) {
            // 有效的样式
            if (item.getCouponKind() == COUPON_KIND_PERSONAL) {//个人牌照
                licenseIcon = new ImageSpan(context, R.drawable.icon_personal_licence);
                helper.setBackgroundRes(R.id.rl_coupon_head, R.drawable.coupon_yellow_head);
            } else if (item.getCouponKind() == COUPON_KIND_COMPANY) {//对公牌照
                licenseIcon = new ImageSpan(context, R.drawable.icon_company_licence);
                helper.setBackgroundRes(R.id.rl_coupon_head, R.drawable.coupon_red_head);
            }
            helper.setTextColor(R.id.tv_coupon_title, Color.parseColor("#222222"));
            helper.setText(R.id.tv_use_state, "可使用");
            helper.setTextColor(R.id.tv_coupon_title, Color.parseColor("#000000"));
            // A mutexRule of 20 or 30 shows the add-enable badge.
            if (item.getMutexRule() == 20 || item.getMutexRule() == 30) {
                addEnable.setVisibility(View.VISIBLE);
                addEnable.setBackgroundResource(R.drawable.icon_add_enable);
            }
        } else if (status == 1) {
            if (item.getCouponKind() == COUPON_KIND_PERSONAL) {
                licenseIcon = new ImageSpan(context, R.drawable.icon_personal_licence);
                helper.setBackgroundRes(R.id.rl_coupon_head, R.drawable.coupon_yellow_head);
            } else if (item.getCouponKind() == COUPON_KIND_COMPANY) {
                licenseIcon = new ImageSpan(context, R.drawable.icon_company_licence);
                helper.setBackgroundRes(R.id.rl_coupon_head, R.drawable.coupon_red_head);
            }
            // 已使用的样式
            helper.setTextColor(R.id.tv_coupon_title, Color.parseColor("#888E98"));
            helper.setTextColor(R.id.tv_use_state, Color.parseColor("#999999"));
            helper.setText(R.id.tv_use_state, "已使用");
            if (item.getMutexRule() == 20 || item.getMutexRule() == 30) {
                addEnable.setVisibility(View.VISIBLE);
                addEnable.setBackgroundResource(R.drawable.icon_add_enable);
            }
        } else if (status == 2) {
            if (item.getCouponKind() == COUPON_KIND_PERSONAL) {
                licenseIcon = new ImageSpan(context, R.drawable.icon_grey_personal_licence);
            } else if (item.getCouponKind() == COUPON_KIND_COMPANY) {
                licenseIcon = new ImageSpan(context, R.drawable.icon_grey_company_licence);
            }
            // Expired coupons get the grey head whatever their kind, and the grey versions of both
            // license icons.
            helper.setBackgroundRes(R.id.rl_coupon_head, R.drawable.coupon_grey_head);
            helper.setTextColor(R.id.tv_use_state, Color.parseColor("#999999"));
            helper.setText(R.id.tv_use_state, "已失效");
            helper.setTextColor(R.id.tv_coupon_title, Color.parseColor("#888E98"));
            if (item.getMutexRule() == 20 || item.getMutexRule() == 30) {
                addEnable.setVisibility(View.VISIBLE);
                addEnable.setBackgroundResource(R.drawable.icon_grey_add_enable);
            }
        }

        String startDate = "";
        String endDate = "";
        // Dates are shown only when useEnd is non-zero. Start and end are formatted and joined as
        // "start - end", with startDate reused as the displayed text; otherwise an empty string is
        // shown.
        if (item.getUseEnd() != 0) {
            startDate = dateFormat.format(item.getUseStart());
            endDate = dateFormat.format(item.getUseEnd());
            startDate = startDate + " - " + endDate;
        }

        String moneyNum = "0";
        // The amount is cut, not rounded, to a whole number: 12.9 shows "12". An amount of zero
        // keeps "0".
        if (item.getCouponAmount() != 0) {
            moneyNum = "" + Double.valueOf(item.getCouponAmount()).intValue();
        }

        // A thresholdType of 10 hides the limit line. Any other type shows the threshold, so a
        // threshold of 100 gives "满100元可用".
        if (item.getThresholdType() == 10) {
            couponLimit.setVisibility(View.GONE);
        } else {
            couponLimit.setVisibility(View.VISIBLE);
            couponLimit.setText("满" + item.getThreshold() + "元可用");
        }

        // The span from 0 to 4 covers the four-character label at the start. licenseIcon is drawn
        // in its place, followed by two spaces and the coupon name.
        SpannableString iconSpan = new SpannableString("个人牌照  " + item.getCouponName());
        iconSpan.setSpan(licenseIcon, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        couponTitle.setText(iconSpan);

        helper.setText(R.id.tv_available_time, startDate).setText(R.id.tv_coupon_money, moneyNum);
        useDesc.setText(item.getRuleDesc());

        // A new flag on each bind, together with hiding the description and clearing the arrow
        // animation, resets a recycled row to collapsed, so it does not keep the previous coupon's
        // expanded state.
        boolean[] tag = new boolean[]{false};//点击事件箭头方向标识
        useDesc.setVisibility(View.GONE);
        arrow.clearAnimation();

        // The listener captures this bind's tag, arrow and useDesc, so each row toggles only its
        // own views.
        expandButton.setOnClickListener((v) -> {
            toggleExpand(tag, arrow, useDesc, v);
        });
    }

}
