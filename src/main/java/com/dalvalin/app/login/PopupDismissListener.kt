/*
 * Makes the views hidden during the account popup visible again once the popup is dismissed.
 */
package com.dalvalin.app.login

import android.widget.PopupWindow

internal class PopupDismissListener(internal val activity: LoginActivity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        activity.setExtraViewsVisible(true)
    }
}
