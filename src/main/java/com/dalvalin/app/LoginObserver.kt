/*
 * Handles the reply to the automatic login request that Splash sends, as an RxJava observer of the
 * raw response string. A result of "T" saves the login info and opens the main screen through
 * Splash. Any other result, a parse failure or a network error schedules the delayed redirect to
 * the login screen and shows a short toast, with a different message for each case.
 */
package com.dalvalin.app

import android.widget.Toast
import com.dalvalin.R
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

class LoginObserver(private val splash: Splash): DisposableObserver<String>(){
    override fun onNext(s: String) {
        LogUtil.debug("response:$s")
        try {
            val jsonObject: JSONObject = JSONObject(s)
            val result: String = jsonObject.getString("result")
            // Whitespace around "T" is ignored. A missing "result" key makes getString throw,
            // which lands in the catch below.
            if (result != null && result.trim() == "T") {

                DeviceConfig.getInstance().saveLoginInfo(1, jsonObject)
                splash.startMainActivity()
            } else {
                splash.postRedirectToLogin()
                Toast.makeText(splash, R.string.ac_or_pw_err, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Malformed JSON and missing keys end here, so a bad reply still leads to the login
            // screen.
            e.printStackTrace()
            splash.postRedirectToLogin()
            Toast.makeText(splash, R.string.login_result_error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onComplete() {

    }

    /**
     * Called instead of onNext when the request itself fails, so the login info is never touched.
     */
    override fun onError(e: Throwable) {
        LogUtil.error("onFailure code:" + e.message)
        splash.postRedirectToLogin()
        Toast.makeText(splash, R.string.login_net_error, Toast.LENGTH_SHORT).show()
    }

}
