/*
 * Gives every item the same bottom offset, converted once from dp to pixels.
 */
package com.dalvalin.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a gap of 8dp under every list item.
 */
class SpaceItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * At density 2.0, 8dp becomes 16 pixels; toInt drops any fraction.
     */
    private val space = (8 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
