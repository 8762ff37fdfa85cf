package com.calratec.user.ui.applyicbc

import com.calratec.base.widgets.ConfirmDialog

object PromptConfirmListener : ConfirmDialog.OnConfirmClickListener {
    override fun onConfirmBtnCLick(dialog: ConfirmDialog) {
        dialog.dismiss()
    }
}
