// Stands in for the view properties that the Kotlin Android Extensions generated for layout activity_regsiter.
package kotlinx.android.synthetic.main.activity_regsiter

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R

/**
 * These getters call findViewById on every access, unlike the Kotlin Android Extensions accessors,
 * which cache each found view in the activity.
 */
val Activity._toolbar: Toolbar get() = findViewById(R.id._toolbar)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.hinttext: TextView get() = findViewById(R.id.hinttext)
val Activity.phone_et: EditText get() = findViewById(R.id.phone_et)
val Activity.password_et: EditText get() = findViewById(R.id.password_et)
val Activity.nickname_et: EditText get() = findViewById(R.id.nickname_et)
val Activity.verification_code_et: EditText get() = findViewById(R.id.verification_code_et)
val Activity.clear_phone: View get() = findViewById(R.id.clear_phone)
val Activity.clear_nickname: View get() = findViewById(R.id.clear_nickname)
val Activity.passwordVisibility: ImageView get() = findViewById(R.id.passwordVisibility)
val Activity.verification_code_bt: Button get() = findViewById(R.id.verification_code_bt)
val Activity.confirm_bt: Button get() = findViewById(R.id.confirm_bt)
val Activity.service_agreement: TextView get() = findViewById(R.id.service_agreement)
val Activity.user_agreement: TextView get() = findViewById(R.id.user_agreement)
val Activity.agreement_checkbox: CheckBox get() = findViewById(R.id.agreement_checkbox)
