/*
 * With six grid columns, the first two items take three columns each and the rest take two.
 */
package com.dalvalin.app.unlock.onekey

import androidx.recyclerview.widget.GridLayoutManager

class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (position < 2) 3 else 2
    }
}
