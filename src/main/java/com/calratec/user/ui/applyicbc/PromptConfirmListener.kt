/*
 * Shared confirm handler that just dismisses the dialog, taking no further action on confirm.
 */
package com.calratec.user.ui.applyicbc

import com.calratec.base.widgets.VerificationCodeDialog as ConfirmDialog

object PromptConfirmListener : ConfirmDialog.ConfirmClickListener {
    override fun onConfirmBtnCLick(dialog: ConfirmDialog) {
        dialog.dismiss()
    }
}
