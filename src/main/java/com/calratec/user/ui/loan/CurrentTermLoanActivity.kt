/*
 * Shows the current-term loan for a car, identified by a licence number and a finance order
 * number. These come either from the routing bundle or from a car picked on the choose-car screen.
 * initData starts a request through the view model and observes its LiveData; the observer sends a
 * successful result to showLoanDetail and failures to the state view. showLoanDetail formats the
 * licence and shows one of three sections depending on the bean's type. fetchLoan also rebinds the
 * retry and full-loan click handlers so they use the latest pair of identifiers.
 */
package com.calratec.user.ui.loan

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationActivity
import com.calratec.base.http.ApiUrls2
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.foundation.bean.CurrentTermLoanBean
import com.calratec.user.R
import com.calratec.user.adapter.CurrentTermLoanAdapter
import com.calratec.user.viewmodel.CurrentTermLoanModel

import kotlinx.android.synthetic.main.activity_current_term_loan.*

import com.calratec.foundation.router.RouterUtils

import kotlin.jvm.JvmField

@Route(path = "/hshc_user/current_term_loan_activity")
class CurrentTermLoanActivity : BaseNavigationActivity() {

    /**
     * Request code used to launch the choose-car screen; onActivityResult compares against it to
     * accept the picked car.
     */
    private val chooseCarRequestCode: Int = 0x01
    @JvmField
    @Autowired
    var bundle: Bundle? = null

    private val viewModel by lazy { ViewModelProviders.of(this).get(CurrentTermLoanModel::class.java) }

    /**
     * Only the three listed states change the view; any other state, or a null value, falls
     * through the when with no branch taken.
     */
    private val currentTermLoanObserver = Observer<ApiResponseState<*>> {
        handleResponseStateQuiet(it)
        when (it?.currentState) {
            ApiResponseState.STATE_SUCCESS -> showLoanDetail(it.data as CurrentTermLoanBean?)
            ApiResponseState.STATE_FAIL_MESSAGE -> stateView.showEmpty()
            ApiResponseState.STATE_FAIL -> stateView.showRetry()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_current_term_loan
    }

    override fun initWidget() {
        setToolBarTitle("本期贷款")
        rlLoanList.layoutManager = LinearLayoutManager(this)
        rlChooseCar.setOnClickListener {
            //先去选车
            RouterUtils.route2ActivityForResult("/hshc_user/choose_car_activity", null, this, chooseCarRequestCode)
        }
    }

    /**
     * When the bundle is null, no request is made until a car is chosen.
     */
    override fun initData() {
        bundle?.let {
            fetchLoan(it.getString("licenceNo"), it.getString("finOrderNo"))
        }

        observeCurrentTermLoanData()
    }

    private fun observeCurrentTermLoanData() {
        viewModel.currentTermLoanData.observe(this, currentTermLoanObserver)
    }

    @SuppressLint("SetTextI18n")
    private fun showLoanDetail(currentLoan: CurrentTermLoanBean?) {
        currentLoan?.run {
            // A null or empty licence is assigned as is, so the text view ends up blank.
            if (TextUtils.isEmpty(licenseNo)) {
                tvCarLicence.text = licenseNo
            } else {
                licenseNo?.let {
                    // Inserts a middle dot after the first two characters, so "AB12345" is shown
                    // as "AB·12345". Licences of three or fewer characters are shown unchanged.
                    if (it.length > 3) {
                        val chars = it.toMutableList()
                        chars.add(2, '·')
                        tvCarLicence.text = String(chars.toCharArray())
                    } else {
                        tvCarLicence.text = licenseNo
                    }
                }
            }

            // Each branch shows one of the list, prepay and all-paid sections and hides the other
            // two. A type outside 1 to 3 leaves the previous visibility in place.
            when (type) {
                1 -> {
                    //有账单
                    tvWillPay.text = "${totalRepayment}"
                    rlLoanList.visibility = View.VISIBLE
                    rlAllLoanPayed.visibility = View.GONE
                    prePayLayout.visibility = View.GONE
                    rlLoanList.adapter =
                        CurrentTermLoanAdapter(R.layout.item_current_term_loan, loanPlanVoList?.toMutableList())
                }
                2 -> {
                    // These views belong to the reused prepay layout; the row-specific parts are
                    // hidden below so that only the label and the amount remain.
                    val tvLoanTime = prePayLayout.findViewById<TextView>(R.id.tvLoanTime)
                    val tvLoanMoney = prePayLayout.findViewById<TextView>(R.id.tvLoanMoney)
                    val tvLoanRates = prePayLayout.findViewById<View>(R.id.tvMoneyRates)
                    val ivExtend = prePayLayout.findViewById<ImageView>(R.id.ivExpend)
                    val tvLoanStatus = prePayLayout.findViewById<View>(R.id.tvLoanStatus)
                    //可以提前还款
                    tvWillPay.text = "${totalRepayment}"
                    prePayLayout.visibility = View.VISIBLE
                    rlLoanList.visibility = View.GONE
                    rlAllLoanPayed.visibility = View.GONE
                    tvLoanTime.text = "提前还款(元)"
                    tvLoanMoney.text = advanceRepayment
                    tvLoanRates.visibility = View.GONE
                    ivExtend.visibility = View.GONE
                    tvLoanStatus.visibility = View.GONE
                }
                3 -> {
                    tvWillPay.text = "已还清"
                    //无账单
                    rlAllLoanPayed.visibility = View.VISIBLE
                    prePayLayout.visibility = View.GONE
                    rlLoanList.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The request runs only when both identifiers are non-null. Each call re-registers the retry
     * and all-paid listeners, so they capture this call's identifiers rather than earlier ones.
     */
    private fun fetchLoan(licenceNo: String?, finOrderNo: String?) {
        licenceNo?.let {
            finOrderNo?.let {
                viewModel.fetchCurrentTermLoanData(licenceNo, finOrderNo)
            }
        }

        stateView.setOnRetryClickListener {
            licenceNo?.let {
                finOrderNo?.let {
                    viewModel.fetchCurrentTermLoanData(licenceNo, finOrderNo)
                }
            }
        }

        rlAllPayed.setOnClickListener {
            licenceNo?.let{
                finOrderNo?.let {
                    // Appends both identifiers as query parameters to FULL_LOAN_URL, which is
                    // expected to already end with a separator that can precede them.
                    RouterUtils.route2BrowserActivity(ApiUrls2.FULL_LOAN_URL + "finOrderNo=${finOrderNo}&licenseNo=${licenceNo}")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked: any returned Intent for this request code triggers a new
        // fetch with its extras.
        if (requestCode == chooseCarRequestCode && data != null) {
            fetchLoan(data.getStringExtra("licenceNo"), data.getStringExtra("finOrderNo"))
        }
    }
}
