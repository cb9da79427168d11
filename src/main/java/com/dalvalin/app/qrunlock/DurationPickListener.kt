package com.dalvalin.app.qrunlock

import c.b.a.a.a_2

/**
 * Makes a new code valid for the picked duration.
 */
class DurationPickListener(private val fragment: QrCodeFragment) : a_2.a_3() {
    // Seconds of each of QrCodeFragment.durations, in the same order: ten minutes to seven days
    private val terms = arrayOf("600", "1800", "3600", "14400", "43200", "86400", "259200", "604800")

    /**
     * index must be below eight, the size of terms; refresh is true, so a new code replaces one in
     * force.
     */
    override fun b(index: Int, item: String) {
        fragment.presenter.generateQrCode(terms[index], true)
    }
}
