// Stands in for the view properties that the Kotlin Android Extensions generated for layout activity_realsettings.
package kotlinx.android.synthetic.main.activity_realsettings

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R

/**
 * Looks the view up on every read, where the plugin's property caches it.
 */
val Activity.setting_toolbar: Toolbar get() = findViewById(R.id.setting_toolbar)
val Activity.currentVer: TextView get() = findViewById(R.id.currentVer)
