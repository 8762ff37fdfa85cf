/*
 * Shared cancel handler that dismisses the CommonDialog, doing nothing when the dialog is null.
 */
package com.calratec.user.ui.applyicbc

import com.calratec.base.widgets.CommonDialog

object DialogCancelListener : CommonDialog.OnCancelClickListener {
    override fun onCancelBtnCLick(dialog: CommonDialog?) {
        dialog?.dismiss()
    }
}
