package com.dalvalin

import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LayoutIdsTest {

    // The code looks views up by the numbers in ViewIds, so the layout's ids must carry them.
    @Test
    fun loginLayoutViewsAreFoundByViewIds() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val root = LayoutInflater.from(context).inflate(R.layout.activity_login, null)
        assertNotNull(root.findViewById<EditText>(ViewIds.phone_number_et))
        assertNotNull(root.findViewById<EditText>(ViewIds.password_et))
        assertNotNull(root.findViewById<Button>(ViewIds.login_bt))
    }
}
