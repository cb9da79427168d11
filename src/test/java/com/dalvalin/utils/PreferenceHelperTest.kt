package com.dalvalin.utils

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferenceHelperTest {

    @Test
    fun freshInstallIsFirstRunUntilMarked() {
        val helper = PreferenceHelper.getInstance()
        helper.init(RuntimeEnvironment.getApplication())
        assertTrue(helper.isFirstRun())
        helper.setFirstRun(false)
        assertFalse(helper.isFirstRun())
    }
}
