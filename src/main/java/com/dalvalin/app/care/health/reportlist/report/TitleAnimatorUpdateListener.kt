/*
 * Resizes the fragment's title layout on each animation frame, in proportion to the animated
 * value.
 */
package com.dalvalin.app.care.health.reportlist.report

import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import com.dalvalin.ViewIds
import com.dalvalin.utils.LogUtil

class TitleAnimatorUpdateListener(private val fragment: MedicalReportFragment) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        // For example, a titleHeight of 120 and a value of 0.5 give 60 pixels; the Int conversion
        // truncates toward zero.
        val tempHeight = (fragment.titleHeight * value).toInt()
        val viewparams = fragment.requireView().findViewById<LinearLayout>(ViewIds.titleLayout).layoutParams

        viewparams.height = tempHeight;
        LogUtil.debugWithTag("titile高度:", tempHeight.toString())
        // A positive height makes the layout visible and reapplies the params. At 0 the layout
        // becomes GONE, so it takes no space.
        if (tempHeight > 0) {
            fragment.requireView().findViewById<LinearLayout>(ViewIds.titleLayout).visibility = View.VISIBLE
            fragment.requireView().findViewById<LinearLayout>(ViewIds.titleLayout).layoutParams = viewparams
        } else {
            fragment.requireView().findViewById<LinearLayout>(ViewIds.titleLayout).visibility = View.GONE
        }
    }

}
