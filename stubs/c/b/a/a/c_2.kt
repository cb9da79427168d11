// Stand-in for the wheel picker library's single-item picker (not served): shows its items in a
// dialog and hands the picked index and item to its listener.
package c.b.a.a

import android.app.Activity
import android.app.AlertDialog

open class c_2<T>(private val activity: Activity?, private val items: List<T>) {

    interface a_2<T> {
        fun a(index: Int, item: T)
    }

    private var listener: c_2.a_2<T>? = null
    // Colours set by a, b and c; the dialog keeps the platform look.
    private val colors = IntArray(3)

    fun a(listener: c_2.a_2<T>) {
        this.listener = listener
    }

    fun a(color: Int) {
        colors[0] = color
    }

    fun b(color: Int) {
        colors[1] = color
    }

    fun c(color: Int) {
        colors[2] = color
    }

    fun f() {
        if (activity == null) return
        val labels = items.map { it.toString() }.toTypedArray()
        AlertDialog.Builder(activity)
                .setItems(labels) { _, which -> listener?.a(which, items[which]) }
                .show()
    }
}
