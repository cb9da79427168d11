/*
 * Holds an activity or fragment as target along with its Context. mContext is set only for a
 * BaseFragment, which must already be attached, or a BaseActivity. The cast to T is unchecked.
 */
package com.dalvalin.ui

import android.content.Context

abstract class ContextHolder<T>(obj: Any) {

    var target: T
        private set
    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var mContext: Context

    init {
        target = obj as T
        if (obj is BaseFragment) {
            mContext = obj.context!!
        } else if (obj is BaseActivity) {
            mContext = obj
        }
    }

}
