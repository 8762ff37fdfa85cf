/*
 * Shows the first-run user agreement as a non-cancelable dialog. Its text contains two clickable
 * titles that open local HTML pages in a routed web view. Agreeing stores a flag and posts
 * AgreementAcceptedEvent on the default EventBus. Disagreeing hands off to
 * AgreementReminderDialog, which can lead back to this dialog.
 */
package com.calratec.user.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.calratec.base.utils.SpUtils
import com.calratec.user.R
import com.calratec.foundation.router.RouterUtils
import org.greenrobot.eventbus.EventBus

class UserAgreementDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(R.layout.dialog_home_user_agreement)

        findViewById<Button>(R.id.btn_ok).setOnClickListener { view:View ->
            onAgreeClicked(view)
        }

        findViewById<TextView>(R.id.tv_not_ok).setOnClickListener { view:View ->
            onDisagreeClicked(context, view)
        }

        setCancelable(false)
        // Runs after setContentView, because it looks up tv_content in the inflated layout.
        setupAgreementText()

    }

    private fun onAgreeClicked(view: View) {
        // This stored flag is the only trace of acceptance that this dialog writes.
        SpUtils.saveBooleanData("already_show_home_user_agreement", true)
        dismiss()
        // The event is posted after dismiss, so subscribers react once the dialog has been closed.
        EventBus.getDefault().post(AgreementAcceptedEvent())
    }

    private fun onDisagreeClicked(context: Context, view: View) {
        dismiss()
        AgreementReminderDialog(context, com.calratec.base.R.style.bottom_dialog).show()
    }

    private fun setupAgreementText() {
        val builder = SpannableStringBuilder()
        builder.append("感谢您使用示例出行！为了更好地保证您的用户权益和个人信息安全，请仔细阅读并同意我们的《示例出行用户使用协议》和《示例出行隐私保护政策》。")
        // Offsets cover the body text and the two bracketed document titles
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 0, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(UserAgreementSpan(), 42, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(PrivacyPolicySpan(), 55, 67, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // handlers.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_content).text = builder
    }

    private class UserAgreementSpan : ClickableSpan() {

        override fun onClick(widget: View) {
            val bundle = Bundle()
            // The page is loaded from the app's assets folder, not from the network.
            bundle.putString("url", "file:///android_asset/userAgreement.html")
            RouterUtils.route2Activity("/hshc_foundation/native_webview_activity", bundle)
        }

    }

    private class PrivacyPolicySpan : ClickableSpan() {

        override fun onClick(widget: View) {
            val bundle = Bundle()
            bundle.putString("url", "file:///android_asset/privacyPolicy.html")
            RouterUtils.route2Activity("/hshc_foundation/native_webview_activity", bundle)
        }

    }
}
