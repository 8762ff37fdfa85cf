/*
 * Shows the account screen, whose rows open the password, customer and member screens, plus a
 * logout confirmation popup that appears at the bottom of the window. The popup is built on first
 * use and kept in mLogoutPop for reuse. While it is up, the window is faded by lowering its alpha.
 * Every way of closing it (confirm, cancel, back key) goes through dismiss, whose listener
 * restores full alpha, and onBackPressed checks the same field so back closes an open popup before
 * it leaves the screen.
 */
package com.ellezo.remotesign.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.account.customer.MyCustomerActivity;
import com.ellezo.remotesign.account.member.MemberManageActivity;
import com.ellezo.remotesign.account.password.ChangePasswordActivity;
import com.ellezo.remotesign.common.view.BaseActivity;

public class AccountInfoActivity extends BaseActivity {

    private FrameLayout mBackRl;
    private RelativeLayout mChangePasswordRl;
    private RelativeLayout mCustomerRl;
    private RelativeLayout mMembersManageRl;
    private RelativeLayout mLogoutRl;
    private TextView mNameTv;
    private TextView mAccountTv;
    /**
     * Null until the logout row is first tapped; after that the same popup instance is shown every
     * time.
     */
    private PopupWindow mLogoutPop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        // The init steps must run in this order: initEvent attaches listeners to the views that
        // initView looks up, so swapping them would throw a NullPointerException.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mBackRl = (FrameLayout) findViewById(R.id.fl_account_back);
        mChangePasswordRl = (RelativeLayout) findViewById(R.id.rl_accountinfo_change_password);
        mCustomerRl = (RelativeLayout) findViewById(R.id.rl_accountinfo_my_customer);
        mMembersManageRl = (RelativeLayout) findViewById(R.id.rl_accountinfo_members_manage);
        mLogoutRl = (RelativeLayout) findViewById(R.id.rl_accountinfo_logout);
        mNameTv = (TextView) findViewById(R.id.tv_accountinfo_name);
        mAccountTv = (TextView) findViewById(R.id.tv_accountinfo_account);
    }

    private void initData() {

    }

    private void initEvent() {
        mBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mChangePasswordRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row starts its target with an explicit intent and no extras, and this
                // screen stays on the back stack, so returning lands here.
                Intent intent = new Intent();
                intent.setClass(AccountInfoActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        mCustomerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AccountInfoActivity.this, MyCustomerActivity.class);
                startActivity(intent);
            }
        });

        mMembersManageRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AccountInfoActivity.this, MemberManageActivity.class);
                startActivity(intent);
            }
        });

        mLogoutRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutPop();
            }
        });
    }

    private void showLogoutPop() {
        // The popup and its inflated view are built once, so their click and dismiss listeners are
        // registered only on the first show.
        if (mLogoutPop == null) {
            initLogoutPop();
        }

        // Anchored to the root layout with Gravity.BOTTOM and zero offsets, so it sits flush with
        // the bottom of the window; the whole activity window behind it is then set to 0.4 alpha.
        mLogoutPop.showAtLocation((View) findViewById(R.id.ll_account_info), Gravity.BOTTOM, 0, 0);
        darkenBackground(0.4f);
    }

    /**
     * Sets the activity window's alpha (1 is opaque, 0.4 draws the screen at 40 percent) and
     * reapplies the attributes, because editing the returned LayoutParams alone does not update
     * the window. The Float argument is unboxed, so passing null would throw.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private void initLogoutPop() {
        // Inflated with a null root, so the layout's own root params are dropped and the popup
        // size comes only from the constructor below: full width, and height wrapped to the
        // content.
        View contentView = LayoutInflater.from(AccountInfoActivity.this).inflate(R.layout.pop_logout, null);

        contentView.findViewById(R.id.rl_logout_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the dismiss listener restore the window alpha before
                // reLogin runs.
                mLogoutPop.dismiss();
                reLogin();
            }
        });

        contentView.findViewById(R.id.rl_logout_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutPop.dismiss();
            }
        });
        mLogoutPop = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The single place that undoes the dimming, reached from confirm, cancel and onBackPressed
        // alike.
        mLogoutPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变化
                darkenBackground(1f);
            }
        });
    }

    private void reLogin() {

    }

    @Override
    public void onBackPressed() {
        // The null check covers the case where logout was never tapped and the popup was never
        // created.
        if (mLogoutPop != null && mLogoutPop.isShowing()) {
            mLogoutPop.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
