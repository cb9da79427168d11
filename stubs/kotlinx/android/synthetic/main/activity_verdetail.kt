// Stands in for the view properties that the Kotlin Android Extensions generated for layout activity_verdetail.
package kotlinx.android.synthetic.main.activity_verdetail

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R

/**
 * Looks the view up on every read, where the plugin's property caches it.
 */
val Activity._toolbar: Toolbar get() = findViewById(R.id._toolbar)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.changeLog: TextView get() = findViewById(R.id.changeLog)
