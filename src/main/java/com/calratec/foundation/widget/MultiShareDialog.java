/*
 * A bottom sheet dialog that lists share platforms in a four-column grid and shares the web view's
 * content through ShareManager. Tapping a platform first reports a numeric share type to the
 * ShareClickListener. It then either copies the web view's URL to the clipboard or starts a share.
 * The dialog is also the share callback, so start, result, error and cancel events return here to
 * drive toasts, dismissal and, for Sina only, the loading listener set through
 * setShareClickEventListener.
 */
package com.calratec.foundation.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.base.R;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.bean.MultiPlatformShareProtocal;
import com.calratec.foundation.bean.ShareBean;
import com.calratec.foundation.util.UserSession;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.List;

import contract.UploadView;
import com.calratec.base.share.ShareManager;

/**
 * 分享弹框
 */
public class MultiShareDialog extends Dialog implements Serializable, UMShareListener, View.OnClickListener {

    /**
     * Supplies the URL copied to the clipboard, and is also handed to ShareManager.
     */
    private WebView mWebView;

    /**
     * These tags are compared with ShareListBean.getPlatform(). COPY_URL is handled by this
     * dialog, while the rest go through ShareManager.
     */
    private final String WECHAT = "PLATFORM_WECHAT";
    private final String MOMENTS = "PLATFORM_WECHAT_CIRCLE";
    private final String SINA = "PLATFORM_SINA";
    private final String QQ = "PLATFORM_QQ";
    private final String QQZONE = "PLATFORM_QZONE";
    private final String COPY_URL = "COPY_URL";

    private List<ShareBean.ShareListBean> mSharePlatformList;
    private ShareManager mShareManager;
    private UploadView iView;
    private BaseActivity mActivity;

    private ShareClickListener mShareClickListener;

    private ShareEventListener mShareClickEventListener;

    public interface ShareClickListener {
        /**
         * 每次点击某个平台的回调
         *
         * @param type shareType
         */
        void onClick(int type);
    }

    public interface ShareEventListener {
        void showLoading();

        void dismissLoading();
    }


    /**
     * Order matters here. ShareManager must exist before setUid() gives it the user id, and ini()
     * needs the platform list and click listener already stored.
     */
    public MultiShareDialog(BaseActivity activity, UploadView iView, WebView mWebView, List<ShareBean.ShareListBean> mSharePlatformList, ShareClickListener mShareClickListener) {
        super(activity, R.style.share_dialog);
        this.mActivity = activity;
        this.mWebView = mWebView;
        this.mSharePlatformList = mSharePlatformList;
        this.mShareClickListener = mShareClickListener;
        mShareManager = new ShareManager(activity, mWebView, this);
        this.iView = iView;
        setUid();
        ini();
    }

    /**
     * 复制当前url到粘贴板
     */
    private void copyUrl2ClipBoard() {
        // Copies the URL of the page the web view is currently showing, then closes the dialog.
        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("label", mWebView.getUrl()));
        ToastUtils.showShortToast("复制链接成功");
        dismiss();
    }

    /**
     * 获取当前的分享平台的名称
     *
     * @param share_media_tag 分享平台标签
     */
    private String getPlatformName(String share_media_tag) {
        if (WECHAT.equals(share_media_tag)) {
            return "";
        } else if (MOMENTS.equals(share_media_tag)) {
            return "";
        } else if (QQ.equals(share_media_tag)) {
            return "QQ";
        } else if (QQZONE.equals(share_media_tag)) {
            return "";
        } else if (SINA.equals(share_media_tag)) {
            return "";
        } else if (COPY_URL.equals(share_media_tag)) {
            return "";
        }
        return "";
    }


    /**
     * 获取分享平台对应的类型
     *
     * @param share_media_tag 分享平台标签
     */
    private int getShareType(String share_media_tag) {
        // Maps the SHARE_MEDIA that ShareManager resolves for a tag to the number reported to
        // ShareClickListener. WEIXIN gives 1, WEIXIN_CIRCLE 2, SINA 3, QQ 4 and QZONE 5; anything
        // else gives 0. Copy-link uses 6, which the click handler sets directly.
        switch (mShareManager.getShare_media(share_media_tag)) {
            case WEIXIN:
                return 1;
            case WEIXIN_CIRCLE:
                return 2;
            case SINA:
                return 3;
            case QQ:
                return 4;
            case QZONE:
                return 5;
            default:
                return 0;
        }
    }

    private void ini() {
        this.setContentView(com.calratec.foundation.R.layout.layout_multi_share_dialog);
        Window mWindow = getWindow();
        if (mWindow != null) {
            // Full screen width, with height wrapping the content.
            mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        RecyclerView rl_sharePlatform = (RecyclerView) findViewById(com.calratec.foundation.R.id.rl_sharePlatform);
        TextView tv_cancel = (TextView) findViewById(com.calratec.foundation.R.id.tv_cancel);
        tv_cancel.setOnClickListener(view -> MultiShareDialog.this.dismiss());
        // Four platforms per row.
        rl_sharePlatform.setLayoutManager(new GridLayoutManager(mActivity, 4));
        ShareListAdapter adapter = new ShareListAdapter(mSharePlatformList);
        rl_sharePlatform.setAdapter(adapter);

        // Clicks arrive from item_platform_container, which convert() registers. The position
        // indexes the same list the adapter was built from.
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter1, View view, int position) -> {
            ShareBean.ShareListBean shareListModule = mSharePlatformList.get(position);
            if (COPY_URL.equals(shareListModule.getPlatform())) {
                // The listener is told before the clipboard copy dismisses the dialog.
                mShareClickListener.onClick(6);
                copyUrl2ClipBoard();
            } else {
                mShareClickListener.onClick(getShareType(shareListModule.getPlatform()));
                // The dialog stays open here; it is closed from onStart, onResult or onError when
                // those callbacks arrive.
                mShareManager.share2Platform(shareListModule);
            }
        });

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // With x and y at 0 and BOTTOM gravity, the dialog sits flush against the bottom edge.
        wl.y = 0;
        //设置显示位置
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        //设置点击外部区域dialog会自动消失
        this.setCanceledOnTouchOutside(true);
    }

    private void setUid() {
        // Gives ShareManager the current user's id as a string before any share can start.
        mShareManager.setShareUserId(UserSession.getUserId());
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Only Sina turns on the loading state, but the dialog closes as soon as any share starts.
        if (share_media == SHARE_MEDIA.SINA) {
            mShareClickEventListener.showLoading();
        }
        dismiss();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.SINA) {
            // Ends the Sina loading state started in onStart.
            mShareClickEventListener.dismissLoading();
        }
        MultiPlatformShareProtocal multiPlatformShareProtocal = new MultiPlatformShareProtocal(platform.toString(), 1, null);
        JsonUtils2.object2Json(multiPlatformShareProtocal);
        dismiss();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
        // A callback with no platform or no error is ignored and leaves the dialog open.
        if (platform == null || throwable == null) {
            return;
        }
        if (platform == SHARE_MEDIA.SINA) {
            ToastUtils.showShortToast("");
            mShareClickEventListener.dismissLoading();
        } else {
            // For platforms other than Sina, a message containing "2008" gets a fixed toast for
            // the WeChat pair or the QQ pair and no toast for other platforms. Any other message
            // is shown as it is.
            if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("2008")) {
                if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    ToastUtils.showShortToast("");
                } else if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
                    ToastUtils.showShortToast("");
                }
            } else {
                ToastUtils.showShortToast(throwable.getMessage());
            }
        }
        // Every error that gets past the null check closes the dialog.
        dismiss();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // Cancel only shows a toast and, for Sina, ends the loading state. Unlike the other
        // callbacks, it does not dismiss the dialog.
        ToastUtils.showShortToast("");
        if (platform == SHARE_MEDIA.SINA) {
            mShareClickEventListener.dismissLoading();
        }
    }

    /**
     * An inner class so convert() can call getPlatformName(). Each cell's label comes from the
     * platform tag and its icon from the bean's resource id.
     */
    class ShareListAdapter extends BaseQuickAdapter<ShareBean.ShareListBean, BaseViewHolder> {

        public ShareListAdapter(List<ShareBean.ShareListBean> data) {
            super(com.calratec.foundation.R.layout.item_multi_platform, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareBean.ShareListBean item) {
            // Registering the container as a child click target is what makes the item child click
            // listener set in ini() fire.
            helper.addOnClickListener(com.calratec.foundation.R.id.item_platform_container)
                    .setText(com.calratec.foundation.R.id.tv_platform_name, getPlatformName(item.getPlatform()))
                    .setImageResource(com.calratec.foundation.R.id.iv_platform_icon, item.getIconResource());
        }
    }

    /**
     * This must be set before any Sina share starts, because the Sina branches call it without a
     * null check.
     */
    public void setShareClickEventListener(ShareEventListener shareClickEventListener) {
        mShareClickEventListener = shareClickEventListener;
    }
}
