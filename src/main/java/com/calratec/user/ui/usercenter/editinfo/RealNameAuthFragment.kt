/*
 * Shows the verified user's name and certificate number, read from UserSession when the base
 * fragment calls showUserInfo; the number is masked before display.
 */
package com.calratec.user.ui.usercenter.editinfo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.calratec.base.activity.BaseNavigationFragment
import com.calratec.foundation.util.UserSession
import com.calratec.user.R

@Route(path = "/hshc_user/real_name_auth_fragment")
class RealNameAuthFragment : BaseNavigationFragment() {

    override fun getContentLayoutIdFragment(): Int = R.layout.fragment_real_name_auth

    override fun initViews(savedInstanceState: Bundle?, view: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initEvents(savedInstanceState: Bundle?, view: View?) {
        // The name is always set; tv_id_num changes only when a certificate number exists.
        requireView().findViewById<TextView>(R.id.tv_name)
            .setText(UserSession.getCustomerName())

        if(!TextUtils.isEmpty(UserSession.getCertificateNo())){
            // 只保留证件号首尾各一位
            var certificateNo = UserSession .getCertificateNo().toCharArray()
            // A six-character value 123456 becomes 1****6. With two characters or fewer the range
            // is empty, so the value shows unmasked.
            for (i in 1..certificateNo.size-2){
                certificateNo[i] = '*'
            }
            val maskedCertificateNo = String(certificateNo)
            requireView().findViewById<TextView>(R.id.tv_id_num).text = maskedCertificateNo
        }

    }
}
