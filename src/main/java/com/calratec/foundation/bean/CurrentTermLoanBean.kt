/*
 * Current-term loan data; amounts stay strings and any field may be null.
 */
package com.calratec.foundation.bean

data class CurrentTermLoanBean(
    val advanceRepayment: String?,
    val licenseNo: String?,
    val loanPlanVoList: List<LoanPlanVo>?,
    val orderNo: String?,
    val totalRepayment: String?,
    val type: Int?
)
