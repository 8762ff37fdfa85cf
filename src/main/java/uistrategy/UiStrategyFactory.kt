/*
 * Among root's direct children, shows the one tagged with the chosen type's name and hides the
 * others whose tags are type names.
 */
package uistrategy

import android.view.View
import android.view.ViewGroup
import com.calratec.user.ui.usercenter.home.HomeUserContract

/**
 * 个人中心按订单状态切换界面：root 下 tag 为某个 UserInfoUIType 名称的子 View 只在该类型时显示
 */
class UiStrategyFactory(private val root: ViewGroup) {

    var currentType: HomeUserContract.UserInfoUIType? = null
        private set

    fun useStrategyByType(type: HomeUserContract.UserInfoUIType) {
        currentType = type
        val names = HomeUserContract.UserInfoUIType.values().map { it.name }
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            // Children without a String tag, or with a tag that names no type, are left as they
            // are, and nested views are not searched; so choosing a type hides a child tagged with
            // another type's name but leaves one tagged with any other text.
            val tag = child.tag as? String ?: continue
            if (tag in names) {
                child.visibility = if (tag == type.name) View.VISIBLE else View.GONE
            }
        }
    }
}
