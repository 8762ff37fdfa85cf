/*
 * Renders LoanPlanVo repayment entries as expandable rows. Each row shows the due date,
 * reformatted from dateFormat to dateFormatCn, the amount due, and a hidden detail section that
 * splits the amount into hs, zf and penalty (amerce) parts. convert picks which parts are visible
 * from repaymentState, always collapses the detail section and clears the arrow animation, and
 * then sets a click on the row container that calls toggleDetail. toggleDetail flips the section
 * and calls rotateArrow to animate the arrow.
 */
package com.calratec.user.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.base.utils.DateUtils
import com.calratec.foundation.bean.LoanPlanVo
import com.calratec.user.R

class CurrentTermLoanAdapter(layoutResId: Int, data: MutableList<LoanPlanVo>?) :
    BaseQuickAdapter<LoanPlanVo, BaseViewHolder>(layoutResId, data) {

    private var dateFormat = "yyyy-MM-dd"
    private var dateFormatCn = "yyyy年MM月dd日"

    /**
     * There is one flag for the whole adapter, not one per row, so it only holds the state of
     * whichever row was toggled last.
     */
    private var expanded = false


    /**
     * The detail view's current visibility decides the direction, so the arrow rotation and
     * expanded always follow the view's real state.
     */
    private fun toggleDetail(llPayDetail: LinearLayout,ivExpend : ImageView,view : View) {
        // 切换明细区域的显示与隐藏
        if(llPayDetail.visibility == View.VISIBLE){
            llPayDetail.visibility = View.GONE
            rotateArrow(ivExpend,false)
            expanded = false
        }else{
            llPayDetail.visibility = View.VISIBLE
            rotateArrow(ivExpend,true)
            expanded = true
        }

    }

    /**
     * Rotates the arrow 180 degrees around its centre, forward when opening and back when closing.
     * fillAfter keeps the end angle once the 200 ms animation finishes, which leaves the arrow
     * turned while the section is open.
     */
    private fun rotateArrow(ivExpend: ImageView, showPayDetail: Boolean) {

        val rotate :RotateAnimation
        if (showPayDetail) {
            rotate = RotateAnimation(
                0f, 180f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
        } else {
            rotate = RotateAnimation(
                180f, 0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
        }
        rotate.interpolator = LinearInterpolator()

        rotate.duration = 200 //动画持续周期

        rotate.repeatCount = 0 //重复次数

        rotate.fillAfter = true
        ivExpend.animation = rotate
        ivExpend.startAnimation(rotate)
    }

    override fun convert(holder: BaseViewHolder?, item: LoanPlanVo?) {
        holder?.let {
            val rlLoanContainer = holder.getView<RelativeLayout>(R.id.rlLoanContainer)
            val llPayDetail = holder.getView<LinearLayout>(R.id.llPayDetail)
            val viewLine = holder.getView<View>(R.id.viewLine)
            val ivExpend = holder.getView<ImageView>(R.id.ivExpend)
            val tvLoanTime = holder.getView<TextView>(R.id.tvLoanTime)
            val tvLoanStatus = holder.getView<TextView>(R.id.tvLoanStatus)
            val tvLoanMoney = holder.getView<TextView>(R.id.tvLoanMoney)

            val llHsPay = holder.getView<RelativeLayout>(R.id.llHsPay)
            val tvHsPay = holder.getView<TextView>(R.id.tvHsPay)

            val llZfPay = holder.getView<RelativeLayout>(R.id.llZfPay)
            val tvZfPay = holder.getView<TextView>(R.id.tvZfPay)


            val llOverTimePay = holder.getView<RelativeLayout>(R.id.llOverTimePay)
            val tvOverTimePay = holder.getView<TextView>(R.id.tvOverTimePay)
            val tvMoneyRates = holder.getView<TextView>(R.id.tvMoneyRates)

            val view5 = holder.getView<View>(R.id.view5)
            val view6 = holder.getView<View>(R.id.view6)

            tvLoanMoney.text = item?.repaymentAmount
            tvLoanTime.text =
                DateUtils.stampToDate(DateUtils.dateToStamp(item?.repaymentDate, dateFormat), dateFormatCn) + "待还(元)"
            // An amount of zero hides the expand arrow. A null amount compares unequal to 0.0, so
            // the arrow stays visible, and the row still gets its click listener below.
            if (item?.repaymentAmount?.toDouble() == 0.0) {
                ivExpend.visibility = View.GONE
            } else {
                ivExpend.visibility = View.VISIBLE
            }

            // Only states "0001" and "0003" set the detail views. Any other state leaves them as
            // they were last set on this holder.
            when (item?.repaymentState) {
                "0001" -> {
                    tvLoanStatus.visibility = View.GONE
                    llOverTimePay.visibility = View.GONE
                    tvMoneyRates.visibility = View.GONE

                    // A part is shown only when its amount is non-empty and not zero. view5 here
                    // checks only that zfAmount is non-empty, so a zf amount of "0" keeps view5
                    // visible while the zf line is hidden.
                    if (!TextUtils.isEmpty(item?.hsAmount) && item?.hsAmount?.toDouble() != 0.0) {
                        llHsPay.visibility = View.VISIBLE

                        if (TextUtils.isEmpty(item?.zfAmount)) {
                            view5.visibility = View.GONE
                        } else {
                            view5.visibility = View.VISIBLE
                        }

                        tvHsPay.text = "${item?.hsAmount}"
                    } else {
                        llHsPay.visibility = View.GONE
                    }

                    if (!TextUtils.isEmpty(item?.zfAmount) && item?.zfAmount?.toDouble() != 0.0) {
                        llZfPay.visibility = View.VISIBLE
                        // State "0001" never shows the penalty line, so view6 is always hidden in
                        // this branch.
                        view6.visibility = View.GONE
                        tvZfPay.text = "${item?.zfAmount}"
                    } else {
                        llZfPay.visibility = View.GONE
                    }

                }
                "0003" -> {
                    // State "0003" shows the status description in red and the penalty in the
                    // rates text. view5 shows when a non-zero zf or penalty amount exists, and
                    // view6 shows when a non-zero penalty exists.
                    tvLoanStatus.visibility = View.VISIBLE
                    tvMoneyRates.visibility = View.VISIBLE
                    tvMoneyRates.text = "(含罚息: ${item?.amerce}元)"
                    tvLoanStatus.setTextColor(Color.parseColor("#FC3325"))
                    tvLoanStatus.text = item?.repaymentStateDes
                    if (!TextUtils.isEmpty(item?.hsAmount) && item?.hsAmount?.toDouble() != 0.0) {
                        llHsPay.visibility = View.VISIBLE
                        if (!TextUtils.isEmpty(item?.zfAmount) && item?.zfAmount?.toDouble() != 0.0) {
                            view5.visibility = View.VISIBLE
                        } else {
                            view5.visibility = View.GONE
                            if (!TextUtils.isEmpty(item?.amerce) && item?.amerce?.toDouble() != 0.0) {
                                view5.visibility = View.VISIBLE
                            }
                        }
                        tvHsPay.text = "${item?.hsAmount}"
                    } else {
                        llHsPay.visibility = View.GONE
                        view5.visibility = View.GONE
                    }

                    if (!TextUtils.isEmpty(item?.zfAmount) && item?.zfAmount?.toDouble() != 0.0) {
                        llZfPay.visibility = View.VISIBLE

                        if (!TextUtils.isEmpty(item?.amerce) && item?.amerce?.toDouble() != 0.0) {
                            view6.visibility = View.VISIBLE
                        } else {
                            view6.visibility = View.GONE
                        }
                        tvZfPay.text = "${item?.zfAmount}"
                    } else {
                        llZfPay.visibility = View.GONE
                        view6.visibility = View.GONE

                        // With no zf amount, the rates text is hidden as well, even when a penalty
                        // line is shown below.
                        tvMoneyRates.visibility = View.GONE
                    }


                    if (!TextUtils.isEmpty(item?.amerce) && item?.amerce?.toDouble() != 0.0) {
                        llOverTimePay.visibility = View.VISIBLE
                        tvOverTimePay.text = "${item?.amerce}"
                    } else {
                        llOverTimePay.visibility = View.GONE
                    }
                }

            }
            // As in the other adapters, the last row hides its divider, and both branches are set
            // because holders are reused.
            if(holder.adapterPosition == data.size-1){
                viewLine.visibility = View.GONE
            }else{
                viewLine.visibility = View.VISIBLE
            } ;

            // Each bind starts collapsed, because the holder may have been expanded for another
            // item. clearAnimation drops the fillAfter rotation, so the arrow returns to its
            // initial angle.
            llPayDetail.visibility = View.GONE
            ivExpend.clearAnimation()
            // Each bind replaces the previous listener, and the new one captures this holder's own
            // detail and arrow views.
            rlLoanContainer?.setOnClickListener {
                toggleDetail(llPayDetail,ivExpend,it)
            }

        }
    }
}
