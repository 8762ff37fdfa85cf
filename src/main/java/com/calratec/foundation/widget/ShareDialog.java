/*
 * Bottom-anchored share sheet that sends a CarDetailShareEntity to WeChat friend or moments, QQ,
 * Qzone or Weibo, or copies its share URL. Each constructor builds a ShareManager from the
 * activity, the web view and this dialog, which serves as the manager's UMShareListener, hands it
 * the user id, then inflates and wires the views. Callers set the entity with setShareEntity
 * before the user taps. Each click pushes that entity into the ShareManager and dispatches on the
 * view id. The Umeng callbacks close the dialog when a share starts, succeeds or fails, toasting
 * the outcome.
 */
package com.calratec.foundation.widget;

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

import com.calratec.base.R;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.bean.CarDetailShareEntity;
import com.calratec.foundation.util.UserSession;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

import com.calratec.base.share.ShareManager;

/**
 * <pre>
 * 分享弹窗
 * </pre>
 */
public class ShareDialog extends Dialog implements Serializable, UMShareListener, View.OnClickListener {

    private PlatformItemClickListener listener;
    /**
     * Optional hook, set only by the three-argument constructor; it is told 1 or 2 just before a
     * WeChat friend or moments share is handed to the ShareManager.
     */
    private WxShareClickListener mWxShareClickListener;
    /**
     * Null until setShareEntity is called; while null, WeChat friend and copy-link taps do
     * nothing.
     */
    private CarDetailShareEntity mCarDetailShareEntity;

    private ShareManager mShareManager;
    private LinearLayout ll_wx_friend, ll_wx_circle, ll_qq, ll_qzone, ll_sina, ll_copy_url, ll_share_dialog_parent;
    private TextView cancelTv;
    private BaseActivity mActivity;

    public interface PlatformItemClickListener {
        void OnClickPlatformItem(int flag);
    }

    public interface WxShareClickListener {
        void onWxShareClick(int shareType);
    }

    public ShareDialog(PlatformItemClickListener listener, BaseActivity activity, WebView webView) {
        super(activity, R.style.share_dialog);
        this.listener = listener;
        commonInit(activity, webView);
    }

    public ShareDialog(BaseActivity activity, WebView webView) {
        super(activity, R.style.share_dialog);
        commonInit(activity, webView);

    }

    /**
     * The listener is stored after commonInit; that order is harmless because it is read only from
     * click handlers.
     */
    public ShareDialog(BaseActivity activity, WebView webView, WxShareClickListener listener) {
        super(activity, R.style.share_dialog);
        commonInit(activity, webView);
        mWxShareClickListener = listener;

    }

    /**
     * The ShareManager must exist before setUid uses it, and initViews runs last so the click
     * handlers it wires can reach both.
     */
    private void commonInit(BaseActivity activity, WebView webView) {
        mActivity = activity;
        mShareManager = new ShareManager(activity, webView, this);
        setUid();
        initViews();
    }

    /**
     * With no entity this returns without a toast and leaves the dialog open; otherwise it copies
     * the share URL as plain text, toasts and dismisses.
     */
    private void copyUrl2ClipBoard() {
        if (mCarDetailShareEntity == null) {
            return;
        }
        ClipboardManager myClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("label", mCarDetailShareEntity.getShareUrl());
        myClipboard.setPrimaryClip(myClip);
        ToastUtils.showShortToast("复制链接成功");
        dismiss();
    }

    @SuppressLint("CheckResult")
    private void setUid() {
        // Passes the logged-in user id from UserSession to the ShareManager through setShareUserId, once
        // per dialog.
        mShareManager.setShareUserId(UserSession.getUserId());
    }

    /**
     * 弹窗自定义设置
     */
    void initViews() {
        //加载布局
        setContentView(R.layout.layout_share_board);
        //Window区域
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The root gets new FrameLayout params so it spans the full window width and wraps its
        // height.
        ll_share_dialog_parent = findViewById(R.id.ll_share_dialog_parent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_share_dialog_parent.setLayoutParams(layoutParams);

        ll_wx_friend = findViewById(R.id.ll_wx_friend);
        ll_wx_friend.setOnClickListener(this);
        ll_wx_circle = findViewById(R.id.ll_wx_circle);
        ll_wx_circle.setOnClickListener(this);
        ll_qq = findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(this);
        ll_qzone = findViewById(R.id.ll_qzone);
        ll_qzone.setOnClickListener(this);
        ll_sina = findViewById(R.id.ll_sina);
        ll_sina.setOnClickListener(this);
        ll_copy_url = findViewById(R.id.ll_copy_url);
        ll_copy_url.setOnClickListener(this);

        cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(view -> dismiss());

        // Gravity BOTTOM with zero x/y offsets pins the sheet flush to the screen bottom; tapping
        // outside cancels it.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; //新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Re-sent on every click so an entity set after construction, or replaced later, is the
        // one shared.
        if (mCarDetailShareEntity != null) {
            mShareManager.setmCarDetailShareEntity(mCarDetailShareEntity);
        }
        // Only this branch requires an entity. A WeChat friend type of "0" shares a mini program;
        // any other value shares the URL with code 1.
        if (id == R.id.ll_wx_friend) {
            if (mCarDetailShareEntity != null) {
                if (mWxShareClickListener != null) {
                    mWxShareClickListener.onWxShareClick(1);
                }
                if (mCarDetailShareEntity.getWxFriendType().equals("0")) {
                    mShareManager.shareMiniProgram();
                } else {
                    mShareManager.shareUrl(1);
                }
            }

        } else if (id == R.id.ll_wx_circle) {
            // Unlike WeChat friend, moments, QQ, Qzone and Weibo call the ShareManager even with
            // no entity set; each item passes its own integer code to shareUrl.
            if (mWxShareClickListener != null) {
                mWxShareClickListener.onWxShareClick(2);
            }
            mShareManager.shareUrl(2);

        } else if (id == R.id.ll_qq) {
            mShareManager.shareUrl(4);

        } else if (id == R.id.ll_qzone) {
            mShareManager.shareUrl(5);

        } else if (id == R.id.ll_sina) {
            mShareManager.shareUrl(3);

        } else if (id == R.id.ll_copy_url) {
            copyUrl2ClipBoard();
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // If either argument is null nothing happens and the dialog stays open.
        if (throwable != null && share_media != null) {
            // Weibo errors always show the same fixed message, whatever the throwable says.
            if (share_media == SHARE_MEDIA.SINA) {
                ToastUtils.showShortToast("未安装新浪微博");
            } else {
                String errorInfo = throwable.getMessage();
                // An empty message, or one without "2008", is toasted as is.
                if (TextUtils.isEmpty(errorInfo) || !errorInfo.contains("2008")) {
                    ToastUtils.showShortToast(throwable.getMessage());
                } else {
                    // A message containing "2008" gets a per-platform toast for WeChat or QQ
                    // targets; other platforms get none, but the dialog still closes.
                    if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        ToastUtils.showShortToast("未安装微信");
                    } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                        ToastUtils.showShortToast("未安装QQ");
                    }
                }
            }
            dismiss();
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.showShortToast("分享成功");
        dismiss();
    }

    /**
     * The sheet closes as soon as the share begins, so the later success or error callbacks only
     * toast; their dismiss calls find it already closed.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        dismiss();
    }

    /**
     * Read at click time, not here, so it may be called before or after show().
     */
    public void setShareEntity(CarDetailShareEntity carDetailShareEntity) {
        mCarDetailShareEntity = carDetailShareEntity;
    }
}
