/*
 * Click handler that launches SuggestionActivity from the SettingsActivity passed in, with a plain
 * explicit intent and no extras.
 */
package com.dalvalin.app.settings

import android.content.Intent
import android.view.View
import com.dalvalin.app.settings.suggestion.SuggestionActivity

// 打开suggestion模块
class OpenSuggestionListener(val activity: SettingsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, SuggestionActivity::class.java))
    }

}
