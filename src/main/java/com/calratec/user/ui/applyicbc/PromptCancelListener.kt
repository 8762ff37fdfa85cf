package com.calratec.user.ui.applyicbc

import com.calratec.base.widgets.ConfirmDialog

object PromptCancelListener : ConfirmDialog.OnCancelClickListener {
    override fun onCancelBtnCLick(dialog: ConfirmDialog) {
        dialog.dismiss()
    }
}
