/*
 * Stateless shared click listener that opens the card management screen through the router,
 * whatever view was clicked.
 */
package com.calratec.user.ui.applyicbc

import android.view.View
import com.calratec.foundation.router.RouterUtils

/**
 * 管理卡的点击事件
 */
object ManageCardClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.route2Activity("/hshc_user/icbc_card_manage_activity")
    }
}
