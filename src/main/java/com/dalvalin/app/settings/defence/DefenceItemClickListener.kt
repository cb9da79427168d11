/*
 * Forwards a tap on a zone cell to the presenter, which toggles that zone by its adapter position.
 */
package com.dalvalin.app.settings.defence

import android.view.View
import com.dalvalin.ui.BaseAdapter

class DefenceItemClickListener(private val activity: DefenceActivity) : BaseAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        activity.presenter.toggleZone(position)
    }
}
