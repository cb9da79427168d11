// Stands in for the view properties that the Kotlin Android Extensions generated for layout activity_settings.
package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R

/**
 * Looks the view up on every read, where the plugin's property caches it.
 */
val Activity.setting_toolbar: Toolbar get() = findViewById(R.id.setting_toolbar)
val Activity.settings: View get() = findViewById(R.id.settings)
val Activity.suggestion: View get() = findViewById(R.id.suggestion)
val Activity.about: View get() = findViewById(R.id.about)
