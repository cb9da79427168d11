/*
 * Shows one customer's basic details: initData reads the customer id and icon address from the
 * host activity's intent and asks the presenter to load them, and the presenter's observer calls
 * back into showCustomerInfo with the response data. The presenter arrives through setPresenter,
 * so it must be set before initData or onDestroy touches the lateinit field. showCustomerInfo
 * first picks a default portrait by sex, may replace it with the downloaded icon, then fills each
 * text field and masks the ID number.
 */
package com.dalvalin.app.care.health.accountinfo

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.entity.health.CustomerInfoAck
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.CircleTransform
import com.squareup.picasso.Picasso

/**
 * 展示客户基本信息
 */
class CustomerInfoFragment : BaseFragment(), CustomerInfoView {

    private lateinit var presenter: CustomerInfoPresenter
    /**
     * Set in initData and read in showCustomerInfo; an empty value keeps the default portrait.
     */
    private lateinit var userIcon: String
    override fun setPresenter(presenter: CustomerInfoPresenter) {
        this.presenter = presenter

    }

    override fun onDestroy() {
        // Lets the presenter release the request it registered before the fragment goes away.
        presenter.destroy()
        super.onDestroy()
    }

    override fun initData(savedInstanceState: Bundle?) {
        val customerId = activity!!.intent.getStringExtra("customerId")
        userIcon = activity!!.intent.getStringExtra("userIcon")
        presenter.loadCustomerInfo(customerId)
    }

    override fun getLayoutId() = R.layout.fragment_health_accountinfo
    override fun showCustomerInfo(userInfo: CustomerInfoAck.ResponseDataBean) {
        //根据性别设定默认头像
        if (userInfo.sex == 1) {
            requireView().findViewById<ImageView>(ViewIds.customerImage).setImageResource(R.drawable.health_woman)
        } else if (userInfo.sex == 0) {
            requireView().findViewById<ImageView>(ViewIds.customerImage).setImageResource(R.drawable.health_man)
        }

        // A non-empty icon address is loaded by Picasso, cut to a circle, and replaces the default
        // portrait once it arrives.
        if (userIcon.isNotEmpty()) {
            Picasso.with(context).load(userIcon)
                .let {
                    it.transform(CircleTransform())
                    it.into(requireView().findViewById<ImageView>(ViewIds.customerImage))
                }

        }

        requireView().findViewById<TextView>(ViewIds.userName).run {
            text = userInfo.customerName
        }
        requireView().findViewById<TextView>(ViewIds.sex).run {
            // Unlike the portrait, the label falls back to male for every value other than 1,
            // including unknown ones.
            if (userInfo.sex == 1) {
                setText(R.string.female)
            } else {
                setText(R.string.male)
            }
        }
        requireView().findViewById<TextView>(ViewIds.ethnic).run {
            text = userInfo.Nation
        }

        // Masks the last four characters, e.g. 110101199001011234 becomes 11010119900101****; a
        // shorter number is masked whole.
        userInfo.idCardNum.replaceRange((userInfo.idCardNum.length - 4).coerceAtLeast(0), userInfo.idCardNum.length, "****").let {
            requireView().findViewById<TextView>(ViewIds.idNumber).text = it
        }

        requireView().findViewById<TextView>(ViewIds.phoneNumber).run {
            text = userInfo.tel
        }
        requireView().findViewById<TextView>(ViewIds.birthday).run {
            text = userInfo.dateOfBirth
        }
        requireView().findViewById<TextView>(ViewIds.address).run {
            text = userInfo.Address
        }
    }

}
