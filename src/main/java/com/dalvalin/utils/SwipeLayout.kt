/*
 * Intercepting hands a horizontal drag to onTouchEvent, which moves the content by the finger's
 * offset from the down point, kept between minus the menu width and 0, and on release animates it
 * open or closed.
 */
package com.dalvalin.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A list row whose last child (the content) slides left to show the first child (the menu, such
 * as a delete button) lying under its right edge.
 */
class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var downX = 0f
    /**
     * The content's offset at the down event, so a drag on an open row continues from where it
     * lies.
     */
    private var startTranslation = 0f

    private val content: View get() = getChildAt(childCount - 1)
    private val menuWidth: Float get() = getChildAt(0).width.toFloat()

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            startTranslation = content.translationX
        }
        // A move of more than 10 pixels either way takes the gesture from the children; smaller
        // moves and taps reach them.
        return ev.action == MotionEvent.ACTION_MOVE && abs(ev.x - downX) > 10
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_MOVE ->
                content.translationX = (startTranslation + ev.x - downX).coerceIn(-menuWidth, 0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                if (content.translationX < -menuWidth / 2) open() else close()
        }
        return true
    }

    fun open() {
        content.animate().translationX(-menuWidth).start()
    }

    fun close() {
        content.animate().translationX(0f).start()
    }

    fun quickClose() {
        content.animate().cancel()
        content.translationX = 0f
    }
}
