/*
 * Builds and sends a suggestion request. Blank text is dropped. Otherwise a JSON string with the
 * app id, the first account's username, the community id, the text and a local timestamp goes to
 * the suggest API, tagged with this class's name. A SuggestSubscriber reports the outcome to the
 * view, and clear removes requests under the same tag.
 */
package com.dalvalin.app.settings.suggestion

import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.RetrofitClient
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SuggestionPresenterImpl(internal val suggestView: SuggestionView) : SuggestionPresenter {

    init {
        // Runs during construction, so the view holds this presenter as soon as the constructor
        // returns.
        suggestView.setPresenter(this)
    }
    override fun clear() {
        RetrofitClient.removeClass(this.javaClass.name)
    }

    override fun submit(suggestion: String) {
        if(suggestion.isBlank()){
            return
        }
        val requestJson = JSONObject().let { json ->
            json.put("appId", DeviceConfig.getInstance().mAppId)
            // Assumes at least one account; otherwise this throws.
            val account = AccountManager.getInstance().getAccountList()[0]
            json.put("tel", account.getUsername())
            json.put("communityId", DeviceConfig.getInstance().mCommId)
            json.put("suggest", suggestion)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = Calendar.getInstance()
            // Local time in the default locale, to the second.
            json.put("time",dateFormat.format(date.time))

            json.toString()
        }
        // clear passes the same tag to removeClass.
        val tag = this.javaClass.name

        RetrofitClient.requestAndSubscribe("hds.api.suggest", requestJson, tag,
                SuggestSubscriber(this))
    }

}
