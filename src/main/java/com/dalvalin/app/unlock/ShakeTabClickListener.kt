/*
 * Moves the unlock pager to page 1, the shake page, with a smooth scroll when its tab is tapped.
 */
package com.dalvalin.app.unlock

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.dalvalin.ViewIds

class ShakeTabClickListener(private val fragment: UnlockFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.view!!.findViewById<ViewPager>(ViewIds.unlockPager)
            .setCurrentItem(1, true)
    }
}
