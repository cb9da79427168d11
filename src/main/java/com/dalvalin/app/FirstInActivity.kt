/*
 * Activity that Splash opens instead of the login flow on the first run.
 */
package com.dalvalin.app

import com.dalvalin.ui.BaseActivity

class FirstInActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        TODO("not implemented")
    }

}
