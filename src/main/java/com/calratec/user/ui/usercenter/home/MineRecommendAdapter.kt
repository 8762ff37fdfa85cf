/*
 * Binds recommended-car beans from NewMineInfo into a BaseQuickAdapter list. Each item's image is
 * loaded through the factory-provided image loader, and three text views show the car's names and
 * payment terms.
 */
package com.calratec.user.ui.usercenter.home

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.base.imageloader.ImageLoaderFactory
import com.calratec.foundation.bean.NewMineInfo
import com.calratec.user.R

class MineRecommendAdapter(layoutResId: Int, data: List<NewMineInfo.RecommendListBean>)
    : BaseQuickAdapter<NewMineInfo.RecommendListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: NewMineInfo.RecommendListBean?) {
        // Without a holder there are no views to bind, so nothing is drawn.
        if (helper==null)
            return

        val ivImageMineRecommend = helper.getView<ImageView>(R.id.iv_image_mine_recommend)
        val tvBrandMineRecommend = helper.getView<TextView>(R.id.tv_brand_mine_recommend)
        val tvDownpaymentMineRecommend = helper.getView<TextView>(R.id.tv_downpayment_mine_recommend)
        val tvMonthlyPaymentMineRecommend = helper.getView<TextView>(R.id.tv_monthly_payment_mine_recommend)

        val imageLoader = ImageLoaderFactory.getRequest()
        imageLoader.display(mContext, ivImageMineRecommend, item?.focusImage)
        // Nullable fields are put straight into the template, so a missing series name prints as
        // the text null between the other names.
        tvBrandMineRecommend.text = "${item?.brandName} ${item?.seriesName} ${item?.modelName}"
        // firstPayment is divided by 10000 and shown with two decimals in the default locale, so
        // 125000.0 becomes 首付12.50万. A null item or firstPayment throws a NullPointerException at
        // the !! operator.
        tvDownpaymentMineRecommend.text = "首付${String.format("%.2f", item?.firstPayment!! / 10000)}万"
        tvMonthlyPaymentMineRecommend.text = "月供${item?.monthlyRepayments}元"
    }
}
