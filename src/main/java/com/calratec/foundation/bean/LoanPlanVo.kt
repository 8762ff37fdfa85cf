package com.calratec.foundation.bean

data class LoanPlanVo(
    val amerce: String?,//违约金
    val hsAmount: String?,//回收本金
    val repaymentAmount: String?,//应该还款
    val repaymentDate: String?,//还款日期
    val repaymentState: String?,
    val repaymentStateDes: String?,//还款状态
    val zfAmount: String?//待收服务费
)
