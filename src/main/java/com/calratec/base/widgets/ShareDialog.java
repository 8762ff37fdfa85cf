/*
 * Bottom-anchored share sheet that sends each platform button to a ShareManager built for the
 * given WebView and passes itself to that manager. Its UMShareListener callbacks show toasts and
 * dismiss the sheet when a share starts, succeeds or fails. The user id is set on the manager
 * during construction. The entity given to setShareEntity is pushed to the manager on every click
 * before sharing, and the copy-link button reads its URL. Without an entity, the ll_wx_friend and
 * copy-link buttons do nothing.
 */
package com.calratec.base.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.calratec.base.R;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.share.ShareManager;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.utils.UserAccount;
import com.calratec.base.model.entity.CarDetailShareEntity;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

public class ShareDialog extends Dialog implements View.OnClickListener, UMShareListener, Serializable {
    private LinearLayout ll_share_dialog_parent;
    private LinearLayout ll_wx_friend;
    private LinearLayout ll_wx_circle;
    private LinearLayout ll_qq;
    private LinearLayout ll_qzone;
    private LinearLayout ll_sina;
    private LinearLayout ll_copy_url;
    private TextView cancelTv;
    private ShareManager mShareManager;
    /**
     * Null until setShareEntity is called, which can happen any time before the user taps a
     * button.
     */
    private CarDetailShareEntity mCarDetailShareEntity;
    /**
     * Set only by the second constructor; it stays null with the first one.
     */
    private PlatformClickListener listener;
    private BaseActivity mActivity;

    public ShareDialog(BaseActivity context, WebView webView) {
        super(context, R.style.share_dialog);
        this.mActivity = context;
        // The manager must exist before setUid runs, which is why the calls come in this order in
        // both constructors.
        mShareManager = new ShareManager(mActivity, webView, this);
        setUid();
        initViews();
    }

    public ShareDialog(PlatformClickListener listener, BaseActivity context, WebView webView) {
        super(context, R.style.share_dialog);
        this.listener = listener;
        this.mActivity = context;
        mShareManager = new ShareManager(mActivity, webView, this);

        setUid();

        initViews();
    }

    @SuppressLint("CheckResult")
    private void setUid() {
        // The current user id is passed to setShareUserId, as the code has it.
        mShareManager.setShareUserId(UserAccount.getUserId());
    }

    void initViews() {
        // The layout must be set before any findViewById below, or each lookup returns null and
        // the setOnClickListener calls throw.
        setContentView(R.layout.layout_share_board);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_share_dialog_parent = (LinearLayout) findViewById(R.id.ll_share_dialog_parent);
        ll_share_dialog_parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_wx_friend = (LinearLayout) findViewById(R.id.ll_wx_friend);
        ll_wx_friend.setOnClickListener(this);
        ll_wx_circle = (LinearLayout) findViewById(R.id.ll_wx_circle);
        ll_wx_circle.setOnClickListener(this);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(this);
        ll_qzone = (LinearLayout) findViewById(R.id.ll_qzone);
        ll_qzone.setOnClickListener(this);
        ll_sina = (LinearLayout) findViewById(R.id.ll_sina);
        ll_sina.setOnClickListener(this);
        ll_copy_url = findViewById(R.id.ll_copy_url);
        ll_copy_url.setOnClickListener(this);

        cancelTv = (TextView) findViewById(R.id.tv_cancel);

        // Cancel reports the click to VdsAgent, then only dismisses; no share callback runs.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                VdsAgent.lambdaOnClick(v);
                onCancelButtonClick(v);
            }
        });

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // With BOTTOM gravity and zero offsets, the full-width window sits flush against the
        // bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;

        dialogWindow.setAttributes(lp);
        // Touching outside the sheet dismisses it like the cancel button.
        this.setCanceledOnTouchOutside(true);
    }

    final void onCancelButtonClick(View view) {
        this.dismiss();
    }

    public interface PlatformClickListener {
        void OnClickPlatformItem(int i);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // The sheet closes as soon as a share begins, so later callbacks usually dismiss a dialog
        // that is already closed.
        dismiss();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtils.showShortToast("分享成功");
        dismiss();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

        // If either argument is null, nothing is shown and the sheet stays as it is.
        if (platform != null && t != null) {
            if (platform == SHARE_MEDIA.SINA) {
                // Every SINA error gets this message, whatever the throwable says.
                ToastUtils.showShortToast("未安装新浪微博");
            } else {
                String throwableMessage = t.getMessage();
                // A message containing "2008" on a platform other than WEIXIN, WEIXIN_CIRCLE, QQ
                // or QZONE shows no toast, but the sheet is still dismissed.
                if (!TextUtils.isEmpty(throwableMessage) && throwableMessage.contains("2008")) {
                    if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        ToastUtils.showShortToast("未安装微信");
                    } else if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
                        ToastUtils.showShortToast("未安装QQ");
                    }

                } else {
                    ToastUtils.showShortToast(t.getMessage());
                }
            }
            dismiss();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        int i = v.getId();
        // The entity is pushed to the manager on each click, so the latest setShareEntity value is
        // the one shared.
        if (mCarDetailShareEntity != null) {
            mShareManager.setmCarDetailShareEntity(mCarDetailShareEntity);
        }
        if (i == R.id.ll_wx_friend) {//微信好友
            if (mCarDetailShareEntity != null) {
                // The WeChat friend button needs an entity; without one the click does nothing. A
                // type of "0" shares a mini program, and any other value, null included, shares a
                // link.
                if ("0".equals(mCarDetailShareEntity.getWxFriendType())) {
                    mShareManager.shareMiniProgram();
                } else {
                    mShareManager.shareUrl(1);
                }
            }
        } else if (i == R.id.ll_wx_circle) {//朋友圈
            // Each remaining button passes its own code to shareUrl, and the link case of
            // ll_wx_friend passes 1.
            mShareManager.shareUrl(2);
        } else if (i == R.id.ll_qq) {//QQ好友
            mShareManager.shareUrl(4);
        } else if (i == R.id.ll_qzone) {//QQ空间
            mShareManager.shareUrl(5);
        } else if (i == R.id.ll_sina) {//微博
            mShareManager.shareUrl(3);
        } else if (i == R.id.ll_copy_url) {//复制连接
            copyUrl2ClipBoard();
        }
    }

    /**
     * 复制链接
     */
    private void copyUrl2ClipBoard() {
        // Without an entity, nothing is copied, no toast appears and the sheet stays open.
        if (mCarDetailShareEntity != null) {
            ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the entity's share URL goes onto the clipboard, as plain text under the label
            // "label".
            ClipData clipData = ClipData.newPlainText("label", mCarDetailShareEntity.getShareUrl());
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.showShortToast("复制链接成功");
            this.dismiss();
        }
    }

    public void setShareEntity(CarDetailShareEntity mCarDetailShareEntity) {
        this.mCarDetailShareEntity = mCarDetailShareEntity;
    }

}
