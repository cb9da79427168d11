/*
 * Care tab fragment whose health row opens HealthActivity through HealthClickListener.
 */
package com.dalvalin.app.care

import android.os.Bundle
import android.widget.RelativeLayout
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseFragment

class CareFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_care

    override fun initData(savedInstanceState: Bundle?) {
        // requireView throws IllegalStateException when the fragment has no view, so this must run
        // after the view exists.
        val view = requireView().findViewById<RelativeLayout>(ViewIds.health)
        view.setOnClickListener(HealthClickListener(this))
    }
}
