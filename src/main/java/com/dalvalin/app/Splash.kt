/*
 * Launch screen that decides where the app goes next. initViews picks one of four routes. It goes
 * straight to the main screen when another activity already sits below it in the task, opens the
 * first-run screen, logs in automatically with the first stored account, or opens the login screen
 * after a short delay. The login request is tagged with this class name so that onDestroy can drop
 * it from RetrofitClient. LoginObserver calls back into startMainActivity or postRedirectToLogin.
 */
package com.dalvalin.app

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.main.MainActivity
import com.dalvalin.ui.BaseActivity
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.NotificationHelper
import com.dalvalin.utils.PreferenceHelper
import com.dalvalin.utils.RetrofitClient
import com.dalvalin.utils.UpgradeManager
import org.json.JSONObject

class Splash @JvmOverloads constructor(private val layoutId: Int = R.layout.activity_splash) : BaseActivity() {
    private val accountConfig: AccountManager = AccountManager.getInstance()
    internal fun startMainActivity() {
        val intentMain = Intent(this@Splash, MainActivity::class.java)
        // Any message extra that came with the launching intent is passed on to MainActivity under
        // the "native message json" key.
        val json = NotificationHelper.extractMessageExtra(this.intent)
        if (json != null) {
            intentMain.putExtra("native message json", json)
        }
        startActivity(intentMain)
        finish()
    }

    private fun startFirstInActivity() {
        val intent = Intent(this@Splash, FirstInActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onDestroy() {
        LogUtil.debugForObject(this, "onDestroy")
        RetrofitClient.removeClass(javaClass.name)
        super.onDestroy()
    }

    override fun initViews() {
        // When Splash is not the task root, another activity is already below it, so it goes to
        // the main screen without running any of the checks.
        if (!isTaskRoot) {
            startMainActivity()
            return
        }
        UpgradeManager.deleteOldApk(this)
        if (PreferenceHelper.getInstance().isFirstRun()) {
            startFirstInActivity()
        } else if (accountConfig.getLoginType() == 0 && !accountConfig.isExited()) {


            // Auto login is reached only for login type 0 when the account is not marked as
            // exited, and it always uses the first stored account.
            if (accountConfig.getAccountList().isNotEmpty()) {
                //获取默认用户名和密码
                val account: AccountManager.Account = accountConfig.getAccountList()[0]
                val loginJson: JSONObject = JSONObject().put("username", account.getUsername()).put("userpwd", account.getPassword())
                val content: String = loginJson.toString()
                val textView: TextView = findViewById(ViewIds.textView)
                // Made visible while the login request is in flight; the activity closes once
                // LoginObserver routes onward.
                textView.visibility = View.VISIBLE
                // The tag javaClass.name is the same key that onDestroy passes to
                // RetrofitClient.removeClass.
                RetrofitClient.requestAndSubscribe("hds.api.user.login", content, javaClass.name, LoginObserver(this))
            } else {
                postRedirectToLogin()
            }


        } else {
            postRedirectToLogin()
        }
    }

    internal fun postRedirectToLogin() {
        // Handler() binds to the calling thread's looper, so this must run on a looper thread such
        // as the main thread. The redirect fires 500 ms later.
        Handler().postDelayed(LoginRedirectTask(this), 500)
    }
}
