/*
 * Moves the unlock pager to page 0, the one-key page, with a smooth scroll when its tab is tapped.
 */
package com.dalvalin.app.unlock

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.dalvalin.ViewIds

class OneKeyTabClickListener(private val fragment: UnlockFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.view!!.findViewById<ViewPager>(ViewIds.unlockPager)
            .setCurrentItem(0, true)
    }
}
