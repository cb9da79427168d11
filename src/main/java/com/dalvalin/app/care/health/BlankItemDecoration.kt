/*
 * The empty onDraw draws nothing, and item offsets keep RecyclerView's default of zero because
 * getItemOffsets is not overridden.
 */
package com.dalvalin.app.care.health

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

/**
 * Decoration that draws no item separators
 */
class BlankItemDecoration internal constructor() : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {}
}
