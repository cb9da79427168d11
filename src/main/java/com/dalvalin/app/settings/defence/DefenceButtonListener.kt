/*
 * Click listener for the arm-all button; it asks the presenter to arm every loaded zone in one
 * request.
 */
package com.dalvalin.app.settings.defence

import android.view.View

class DefenceButtonListener(private val activity: DefenceActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.presenter.armAll()
    }
}
