/*
 * Shows the last dialog in the agreement-refusal chain. It either reopens the agreement dialog or
 * finishes every activity that ActivityStack tracks.
 */
package com.calratec.user.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.calratec.base.activity.ActivityStack
import com.calratec.user.R

class AgreementRefuseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(R.layout.dialog_home_user_agreement_three)

        findViewById<Button>(R.id.btn_again).setOnClickListener { view:View ->
            onAgainClicked(context, view)
        }

        findViewById<TextView>(R.id.tv_sign_out).setOnClickListener { view:View ->
            onSignOutClicked(view)
        }

        // Back presses and outside taps cannot close it, so the user must choose one of the two
        // actions.
        setCancelable(false)

    }

    private fun onAgainClicked(context: Context, view: View) {
        dismiss()
        UserAgreementDialog(context, com.calratec.base.R.style.bottom_dialog).show()
    }

    private fun onSignOutClicked(view: View) {
        // Dismissing before finishing the activities closes this dialog together with its window.
        dismiss()
        ActivityStack.create().finishAllActivity()
    }
}
