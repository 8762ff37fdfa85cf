/*
 * A fragment opened by ARouter path that shows the fragment_car_assistant layout; its setup hooks
 * only build a local list, and teardown defers to BaseFragment.
 */
package com.calratec.user.ui.msg_center

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.fragment.BaseFragment
import com.calratec.user.R

@Route(path = "/hshc_user/car_assistant_fragment")
class CarAssistantItemFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_car_assistant

    override fun initData(bundle: Bundle?, view: View?) {
        val data = mutableListOf<String>()
        // The closed range 1..20 adds twenty strings, "1" through "20", in ascending order.
        for (i in 1..20) {
            data.add(i.toString())
        }

    }

    override fun initViews(bundle: Bundle?, view: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
