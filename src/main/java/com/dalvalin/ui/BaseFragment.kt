/*
 * Fragment base that inflates the subclass layout, tracks whether its view exists and whether it
 * is visible to the user, and provides dialog, toast and progress bar helpers. onViewCreated sets
 * the view flag, runs initData and then lazyLoad. setUserVisibleHint updates the visibility flag
 * and calls onUserVisible or onUserInvisible, and onUserVisible also calls lazyLoad. So lazyLoad
 * can run from either path, in whatever order the host triggers them.
 */
package com.dalvalin.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.dalvalin.R

/**
 * Fragment的基类
 */
abstract class BaseFragment: Fragment() {

    /**
     * True only between onViewCreated and onDestroyView, so subclasses can check it before
     * touching views.
     */
    protected val isViewCreated: Boolean
        get() = this.viewCreated

    protected val args: Bundle?
        get() = this.arguments

    // 是否调用过onViewCreated
    private var viewCreated = false
    // 是否对用户可见
    private var userVisible = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    protected abstract fun getLayoutId(): Int

    protected open fun initData(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before initData, so code run from initData or lazyLoad sees the view as created.
        viewCreated = true
        initData(savedInstanceState)
        lazyLoad()
    }

    override fun onDestroyView() {
        // Cleared first, so any check of isViewCreated made from this point on skips view work.
        viewCreated = false
        super.onDestroyView()
    }

    /**
     * A pager host can call this before onCreateView, so onUserVisible may run while viewCreated
     * is still false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The getter is read after super stored the value, so it matches isVisibleToUser.
        if (userVisibleHint) {
            userVisible = true
            onUserVisible()
        } else {
            userVisible = false
            onUserInvisible()
        }
    }

    protected open fun onUserVisible() {
        lazyLoad()
    }

    protected open fun onUserInvisible() {

    }

    /**
     * Returns early only when the fragment is visible and its view is not yet created, and falls
     * through in every other combination, including invisible.
     */
    protected open fun lazyLoad() {
        if (userVisible && !viewCreated) return
        // 执行懒加载操作
    }

    protected open fun buildDialog(body: String, title: String? = null): AlertDialog.Builder {
        // activity!! throws if the fragment is not attached, so build dialogs only while it is
        // attached.
        val builder = AlertDialog.Builder(activity!!)
        builder.setMessage(body)
        title?.let { builder.setTitle(it) }
        // Add the buttons
        builder.setPositiveButton(R.string.ok, CancelClickListener)
        return builder
    }

    protected open fun makeDialog(body: String, title: String? = null) {
        buildDialog(body, title).create().show()
    }

    /**
     * 土丝
     */
    private var toast: Toast? = null

    /**
     * One Toast per fragment is reused by swapping its text. Styling is applied only the first
     * time, and only when the toast has a message TextView.
     */
    protected open fun showToast(msg: String) {
        // The first call builds the toast with the host activity as context and styles it. Later
        // calls only swap the text, and the toast is kept for the fragment's whole lifetime.
        if (toast == null) {
            toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
            val textView = toast?.view?.findViewById(android.R.id.message) as TextView?
            textView?.textSize = 24f
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        } else {
            toast?.setText(msg)
            toast?.show()
        }
    }

    /**
     * 进度条
     */
    protected fun createProgressBar(activity: Activity?, indeterminateDrawable: Drawable? = null): ProgressBar {
        // Requires the activity layout to contain a FrameLayout with id _container. A null
        // activity, or a missing or non-FrameLayout view, makes this cast throw.
        val content = activity?.findViewById<View>(R.id._container) as FrameLayout
        val pParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        pParams.gravity = Gravity.CENTER
        // The bar starts hidden and centered, and callers show it through enableProgressbar. Each
        // call adds another bar to the container, so keep the returned one.
        val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleLarge)
        progressBar.visibility = View.GONE
        progressBar.layoutParams = pParams
        indeterminateDrawable?.let { progressBar.indeterminateDrawable = it }
        content.addView(progressBar)
        return progressBar
    }

    /**
     * Shows the bar and hides viewGroup, or the reverse, so only one of them is visible; with no
     * viewGroup only the bar changes.
     */
    protected fun enableProgressbar(visible: Boolean, progressBar: ProgressBar, viewGroup: ViewGroup? = null) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        viewGroup?.visibility = if (visible) View.GONE else View.VISIBLE
    }

}
