/*
 * Listens to the unlock pager and, on each page selection, saves the index as the last unlock page
 * and recolours the tabs through UnlockFragment.
 */
package com.dalvalin.app.unlock

import androidx.viewpager.widget.ViewPager
import com.dalvalin.utils.LogUtil

class UnlockPageChangeListener(private val fragment: UnlockFragment) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        LogUtil.debugForObject(this, "onPageSelected:" + position)
        fragment.settings.setLastUnlockPage(position)
        fragment.highlightTab(position)
    }
}
