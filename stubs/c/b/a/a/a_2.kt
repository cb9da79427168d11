// Stand-in for the wheel picker library's option picker (not served): a single-item picker over
// strings, with its option listener.
package c.b.a.a

import android.app.Activity

class a_2(activity: Activity?, items: List<String>) : c_2<String>(activity, items) {

    constructor(activity: Activity?, items: Array<String>) : this(activity, items.toList())

    abstract class a_3 : c_2.a_2<String> {
        abstract fun b(index: Int, item: String)

        override fun a(index: Int, item: String) = b(index, item)
    }
}
