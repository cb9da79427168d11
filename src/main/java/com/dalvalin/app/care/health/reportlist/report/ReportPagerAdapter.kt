/*
 * Serves a fixed list of already-built fragments to a pager by position. Titles come from a
 * parallel array, which must have at least as many entries as there are fragments. A null
 * FragmentManager throws at construction.
 */
package com.dalvalin.app.care.health.reportlist.report

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ReportPagerAdapter(
    private val titles: Array<String>,
    fm: FragmentManager?,
    private val fragments: ArrayList<out Fragment>
) : FragmentPagerAdapter(fm!!) {

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
