/*
 * Records the title layout's height once, on the first pre-draw after layout, into the fragment's
 * titleHeight.
 */
package com.dalvalin.app.care.health.reportlist.report

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.dalvalin.ViewIds

class TitleLayoutPreDrawListener(private val fragment: MedicalReportFragment) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val titleLayout = fragment.requireView().findViewById<LinearLayout>(ViewIds.titleLayout)
        // Removing itself first ensures the height is captured only once.
        titleLayout.viewTreeObserver.removeOnPreDrawListener(this)
        fragment.requireView().findViewById<LinearLayout>(ViewIds.titleLayout).let {
            fragment.titleHeight = it.height
        }
        // Returning true lets the pending draw go ahead.
        return true
    }

}
