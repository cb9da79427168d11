// Stands in for the view properties that the Kotlin Android Extensions generated for layout activity_historyver.
package kotlinx.android.synthetic.main.activity_historyver

import android.app.Activity
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R

/**
 * Looks the view up on every read, where the plugin's property caches it.
 */
val Activity._toolbar: Toolbar get() = findViewById(R.id._toolbar)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.verList: ListView get() = findViewById(R.id.verList)
