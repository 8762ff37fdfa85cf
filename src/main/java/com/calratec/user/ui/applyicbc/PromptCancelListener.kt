/*
 * Shared cancel handler for the confirm dialog that only dismisses it when tapped.
 */
package com.calratec.user.ui.applyicbc

import com.calratec.base.widgets.VerificationCodeDialog as ConfirmDialog

object PromptCancelListener : ConfirmDialog.CancelClickListener {
    override fun onCancelBtnCLick(dialog: ConfirmDialog) {
        dialog.dismiss()
    }
}
