// Stands in for the view properties that the Kotlin Android Extensions generated for layout activity_bind_device.
package kotlinx.android.synthetic.main.activity_bind_device

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R

/**
 * Every property runs findViewById on each read and keeps nothing, whereas the Kotlin Android
 * Extensions accessors cache looked-up views per activity.
 */
val Activity._toolbar: Toolbar get() = findViewById(R.id._toolbar)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.provice_tv: TextView get() = findViewById(R.id.provice_tv)
val Activity.city_tv: TextView get() = findViewById(R.id.city_tv)
val Activity.community_tv: TextView get() = findViewById(R.id.community_tv)
val Activity.area_tv: TextView get() = findViewById(R.id.area_tv)
val Activity.building_tv: TextView get() = findViewById(R.id.building_tv)
val Activity.unit_tv: TextView get() = findViewById(R.id.unit_tv)
val Activity.room_tv: TextView get() = findViewById(R.id.room_tv)
val Activity.verify_code_btn: Button get() = findViewById(R.id.verify_code_btn)
val Activity.confirm_btn: Button get() = findViewById(R.id.confirm_btn)
val Activity.cancel_btn: Button get() = findViewById(R.id.cancel_btn)
val Activity.verify_code_et: EditText get() = findViewById(R.id.verify_code_et)
val Activity.progressbar: ProgressBar get() = findViewById(R.id.progressbar)
