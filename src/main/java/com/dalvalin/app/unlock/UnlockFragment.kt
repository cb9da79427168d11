/*
 * Hosts the three unlock pages (one-key, shake and QR code) in a ViewPager, with a row of three
 * tabs above it. Page indexes 0, 1 and 2 tie together the fragments list, the title array, the tab
 * click listeners and the cases in highlightTab, so all of them must change together. On start,
 * the last selected page is read from AccountManager. UnlockPageChangeListener writes each new
 * selection back and recolours the tabs. When this fragment is hidden or shown, the visibility
 * hint is passed on to the shake or QR child if that page was the last one selected.
 */
package com.dalvalin.app.unlock

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.care.health.reportlist.report.ReportPagerAdapter
import com.dalvalin.app.unlock.onekey.OneKeyUnlockFragment
import com.dalvalin.app.unlock.shake.ShakeUnlockFragment
import com.dalvalin.app.qrunlock.QrCodeFragment
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.LogUtil

class UnlockFragment : BaseFragment() {
    /**
     * These are created once per fragment instance, and their order here is the page order that
     * the tabs, the titles and highlightTab all assume.
     */
    private val fragments = arrayListOf<Fragment>(OneKeyUnlockFragment(), ShakeUnlockFragment(), QrCodeFragment())
    /**
     * This is internal so that UnlockPageChangeListener can store the selected page through it.
     */
    internal val settings = AccountManager.getInstance()

    override fun getLayoutId(): Int = R.layout.fragment_unlock

    override fun initData(savedInstanceState: Bundle?) {
        val titles = arrayOf(
            getString(R.string.one_key_unlock),
            getString(R.string.shake_unlock),
            getString(R.string.qrcode_unlock))

        val adapter = ReportPagerAdapter(titles, childFragmentManager, fragments)
        view!!.findViewById<ViewPager>(ViewIds.unlockPager).adapter = adapter
        view!!.findViewById<LinearLayout>(ViewIds.oneKeyUnlockLL).setOnClickListener(OneKeyTabClickListener(this))
        view!!.findViewById<LinearLayout>(ViewIds.shakeUnlockLL).setOnClickListener(ShakeTabClickListener(this))
        view!!.findViewById<LinearLayout>(ViewIds.qrUnlockLL).setOnClickListener(QrTabClickListener(this))
        // The listener is registered before the saved page is restored, so a move away from page 0
        // comes through onPageSelected and is stored and highlighted there.
        view!!.findViewById<ViewPager>(ViewIds.unlockPager).addOnPageChangeListener(UnlockPageChangeListener(this))
        val pageIndex = settings.getLastUnlockPage()
        view!!.findViewById<ViewPager>(ViewIds.unlockPager).setCurrentItem(pageIndex, true)
        // This is also called directly, so the tabs are coloured even when restoring the page
        // raises no selection callback, such as when the saved page is 0.
        highlightTab(pageIndex)
    }

    /**
     * First resets all three tabs to the unselected text colour, icon and background, then marks
     * only the tab at position. Any value outside 0 to 2 leaves every tab unselected.
     */
    internal fun highlightTab(position: Int) {
        view!!.findViewById<TextView>(ViewIds.oneKeyUnlockTV).setTextColor(Color.WHITE)
        view!!.findViewById<ImageView>(ViewIds.oneKeyUnlockIC).setImageResource(R.drawable.one_key_unlock)
        view!!.findViewById<LinearLayout>(ViewIds.oneKeyUnlockLL).setBackgroundColor(ContextCompat.getColor(context!!, R.color.tab_unselected))

        view!!.findViewById<TextView>(ViewIds.shakeUnlockTV).setTextColor(Color.WHITE)
        view!!.findViewById<ImageView>(ViewIds.shakeUnlockIC).setImageResource(R.drawable.shake_unlock)
        view!!.findViewById<LinearLayout>(ViewIds.shakeUnlockLL).setBackgroundColor(ContextCompat.getColor(context!!, R.color.tab_unselected))

        view!!.findViewById<TextView>(ViewIds.qrUnlockTV).setTextColor(Color.WHITE)
        view!!.findViewById<ImageView>(ViewIds.qrUnlockIC).setImageResource(R.drawable.qr_unlock)
        view!!.findViewById<LinearLayout>(ViewIds.qrUnlockLL).setBackgroundColor(ContextCompat.getColor(context!!, R.color.tab_unselected))

        when (position) {
            0 -> {
                view!!.findViewById<TextView>(ViewIds.oneKeyUnlockTV).setTextColor(ContextCompat.getColor(context!!, R.color.unpressed))
                view!!.findViewById<ImageView>(ViewIds.oneKeyUnlockIC).setImageResource(R.drawable.one_key_unlock_selected)
                view!!.findViewById<LinearLayout>(ViewIds.oneKeyUnlockLL).setBackgroundColor(ContextCompat.getColor(context!!, R.color.tab_selected))

            }
            1 -> {
                view!!.findViewById<TextView>(ViewIds.shakeUnlockTV).setTextColor(ContextCompat.getColor(context!!, R.color.unpressed))
                view!!.findViewById<ImageView>(ViewIds.shakeUnlockIC).setImageResource(R.drawable.shake_unlock_selected)
                view!!.findViewById<LinearLayout>(ViewIds.shakeUnlockLL).setBackgroundColor(ContextCompat.getColor(context!!, R.color.tab_selected))

            }
            2 -> {
                view!!.findViewById<TextView>(ViewIds.qrUnlockTV).setTextColor(ContextCompat.getColor(context!!, R.color.unpressed))
                view!!.findViewById<ImageView>(ViewIds.qrUnlockIC).setImageResource(R.drawable.qr_unlock_selected)
                view!!.findViewById<LinearLayout>(ViewIds.qrUnlockLL).setBackgroundColor(ContextCompat.getColor(context!!, R.color.tab_selected))

            }
        }
    }

    /**
     * Only pages 1 and 2 get the hint. For example, hiding this fragment while page 2 was last
     * selected sets the QR fragment's userVisibleHint to false. Page 0 never receives one.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.debugForObject(this, "onHiddenChanged:" + hidden)
        val lastUnlockPage = settings.getLastUnlockPage()
        if (lastUnlockPage == 1) {
            fragments[1].userVisibleHint = !hidden
        }
        if (lastUnlockPage == 2) {
            fragments[2].userVisibleHint = !hidden
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
