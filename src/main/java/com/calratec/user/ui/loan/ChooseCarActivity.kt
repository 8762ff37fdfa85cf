/*
 * Lists the user's cars from ChooseCarModel and returns the chosen car's licence and order numbers
 * to the caller. initWidget sets the layout manager, starts the fetch, then observes
 * chooseCarData. Each state goes through handleResponseStateQuiet, and only a success state builds
 * the list. Tapping an item child sets the result and finishes the activity.
 */
package com.calratec.user.ui.loan

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.foundation.bean.ChooseCarBean
import com.calratec.user.R
import com.calratec.user.adapter.ChooseCarAdapter
import com.calratec.user.viewmodel.ChooseCarModel
import kotlinx.android.synthetic.main.activity_choose_car.*

@Route(path = "/hshc_user/choose_car_activity")
class ChooseCarActivity : BaseNavigationActivity() {
    // Passed to setResult along with the "licenceNo" and "finOrderNo" extras.
    private val resultCode = 1
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(ChooseCarModel::class.java)
    }

    override fun getLayoutId() = R.layout.activity_choose_car

    override fun initWidget() {
        setToolBarTitle("选择车辆")
        rvChooseCar.layoutManager = LinearLayoutManager(this)
        viewModel.fetchCarList()
        observeCarList()
    }

    private fun observeCarList() {
        viewModel.chooseCarData.observe(this, Observer { value ->
            onCarListState(value)
        })
    }

    private fun onCarListState(value: ApiResponseState<*>?) {
        handleResponseStateQuiet(value)
        // data loaded
        if (value?.currentState == ApiResponseState.STATE_SUCCESS) {
            showCarList(value.data as List<ChooseCarBean>?)
        }
    }

    private fun showCarList(chooseCarList: List<ChooseCarBean>?) {
        // Each success state builds a new adapter that replaces the previous list.
        val chooseCarAdapter = ChooseCarAdapter(R.layout.item_choose_car, chooseCarList as MutableList<ChooseCarBean>?)
        rvChooseCar.adapter = chooseCarAdapter
        chooseCarAdapter.setOnItemChildClickListener { adapter, view, position ->
            val intent = Intent()
            // Reads from the same list the adapter was given, so the clicked position indexes the
            // matching car.
            val licenceNo = chooseCarList?.get(position)?.licenseNo
            intent.putExtra("licenceNo",licenceNo)
            val finOrderNo = chooseCarList?.get(position)?.finOrderNo
            intent.putExtra("finOrderNo",finOrderNo)
            setResult(resultCode, intent)
            finish()
        }
    }
}
