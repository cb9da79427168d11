// Stands in for the view properties that the Kotlin Android Extensions generated for layout activity_appinfo.
package kotlinx.android.synthetic.main.activity_appinfo

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R

/**
 * Each read calls findViewById anew; the plugin's real accessors cache found views per activity.
 */
val Activity._toolbar: Toolbar get() = findViewById(R.id._toolbar)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.versionName: TextView get() = findViewById(R.id.versionName)
val Activity.verInfo: View get() = findViewById(R.id.verInfo)
val Activity.serviceContions: View get() = findViewById(R.id.serviceContions)
val Activity.userContions: View get() = findViewById(R.id.userContions)
val Activity.checkUpdate: View get() = findViewById(R.id.checkUpdate)
val Activity.progressbar: ProgressBar get() = findViewById(R.id.progressbar)
