// Stands in for the view properties that the Kotlin Android Extensions generated for layout container_with_toolbar.
package kotlinx.android.synthetic.main.container_with_toolbar

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R

/**
 * Looks the view up on every read, where the plugin's property caches it.
 */
val Activity._toolbar: Toolbar get() = findViewById(R.id._toolbar)
val Activity._title: TextView get() = findViewById(R.id._title)
