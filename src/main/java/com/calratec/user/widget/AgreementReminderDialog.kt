/*
 * Shows the middle dialog in the refusal chain, opened after the user declines the agreement. From
 * here the user can go back to the agreement or move on to the refusal dialog.
 */
package com.calratec.user.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.calratec.user.R

class AgreementReminderDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(R.layout.dialog_home_user_agreement_two)

        findViewById<Button>(R.id.btn_see).setOnClickListener { view:View ->
            onSeeClicked(context, view)
        }

        findViewById<TextView>(R.id.tv_still_disagree).setOnClickListener { view:View ->
            onStillDisagreeClicked(context, view)
        }

        // Not cancelable, so this step can only be left through one of its two actions.
        setCancelable(false)

    }

    private fun onSeeClicked(context: Context, view: View) {
        // Each handler dismisses this dialog before showing the next one, so only one dialog of
        // the chain is on screen at a time.
        dismiss()
        UserAgreementDialog(context, com.calratec.base.R.style.bottom_dialog).show()
    }

    private fun onStillDisagreeClicked(context: Context, view: View) {
        dismiss()
        AgreementRefuseDialog(context, com.calratec.base.R.style.bottom_dialog).show()
    }
}
