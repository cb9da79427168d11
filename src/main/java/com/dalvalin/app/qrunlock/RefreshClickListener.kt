package com.dalvalin.app.qrunlock

import android.view.View

/**
 * The refresh button asks for the new code's validity; DurationPickListener then makes the code.
 */
class RefreshClickListener(private val fragment: QrCodeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With no picker yet, the tap does nothing.
        fragment.picker?.f()
    }
}
