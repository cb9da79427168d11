package com.dalvalin.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dalvalin.R

/**
 * Activity的基类
 * 定义一些抽象或者可选重载的方法
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initViews so subclasses can look up views there.
        setContentView(getLayoutId())
        initViews()
    }

    protected abstract fun getLayoutId(): Int

    protected open fun initViews() {}

    /**
     * Shows the progress bar and hides the content, or the reverse; either view may be null and is
     * then left alone.
     */
    protected open fun enableProgressbar(enabled: Boolean,
        progressBar: ProgressBar? = null, viewParent: ViewGroup? = null) {
        progressBar?.visibility = if (enabled) View.VISIBLE else View.GONE
        viewParent?.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    /**
     * 对话框
     */
    protected open fun buildDialog(body: String, title: String? = null): AlertDialog.Builder {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(body)
        title?.let { builder.setTitle(it) }
        // Add the buttons
        builder.setPositiveButton(R.string.ok, DismissClickListener)
        return builder
    }

    protected open fun makeDialog(body: String, title: String? = null) {
        val dialog = buildDialog(body, title).create()
        dialog.show()
    }

    /**
     * 土丝
     */
    private var toast: Toast? = null

    /**
     * One Toast is reused, so a new message replaces the text of the one showing instead of
     * stacking. Styling is applied only on first creation, and only when the toast has a message
     * TextView (text toasts on newer Android versions have none).
     */
    protected open fun showToast(msg: String) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
            val textView = toast?.view?.findViewById(android.R.id.message) as TextView?
            textView?.textSize = 20f
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        } else {
            toast?.setText(msg)
            toast?.show()
        }
    }
}
