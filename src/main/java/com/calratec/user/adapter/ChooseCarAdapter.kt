/*
 * Binds ChooseCarBean items to list rows that show a licence number and a divider. It registers
 * the row container for child clicks, so the owning screen receives row taps through the adapter's
 * child-click listener.
 */
package com.calratec.user.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.foundation.bean.ChooseCarBean
import com.calratec.user.R

class ChooseCarAdapter(layoutResId: Int, data: MutableList<ChooseCarBean>?) :
    BaseQuickAdapter<ChooseCarBean,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder?, item: ChooseCarBean?) {
        helper?.let {
            val line = helper.getView<View>(R.id.viewLine)
            // The divider under the last row is hidden. Holders are recycled, so both branches
            // must set visibility explicitly.
            if(helper.adapterPosition == data.size-1){
                line.visibility = View.GONE
            }else{
                line.visibility = View.VISIBLE
            } ;
            if(!TextUtils.isEmpty(item?.licenseNo)){
                item?.licenseNo?.run {
                    // Numbers longer than three characters get a middle dot inserted at index 2,
                    // so "A12345" becomes "A1·2345". Shorter, empty or null values are shown as
                    // they are.
                    if(this.length>3){
                        val licenseNumList:MutableList<Char>? = item?.licenseNo?.toMutableList()
                        licenseNumList?.run {
                            licenseNumList.add(2,'·')
                            helper.setText(R.id.tvLicence,licenseNumList.toCharArray().joinToString(""))
                        }
                    } else{
                        helper.setText(R.id.tvLicence,item?.licenseNo)
                    }
                }
            }else{
                helper.setText(R.id.tvLicence,item?.licenseNo)
            }
            helper.addOnClickListener(R.id.rlChooseCarContainer)


        }
    }
}
