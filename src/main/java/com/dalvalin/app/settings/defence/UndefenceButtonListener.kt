/*
 * Click listener for the disarm-all button; it asks the presenter to disarm every loaded zone in
 * one request.
 */
package com.dalvalin.app.settings.defence

import android.view.View

class UndefenceButtonListener(private val activity: DefenceActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.presenter.disarmAll()
    }
}
