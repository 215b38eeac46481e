package com.talvefen.ProjectData

import android.content.Context
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class VipExpiryTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("OnlineAd", Context.MODE_PRIVATE)

    @Before
    fun setUp() = AppTest.autoTimeOn()

    @Test
    fun resumeClearsVipOncePassedAndKeepsItBefore() {
        prefs.edit().putBoolean("ISVIP", true).putString("Validity", "05-Jan-2031 10:00:00 AM").commit()
        val current = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(prefs.getBoolean("ISVIP", false))
        assertEquals(View.GONE, current.ivSub.visibility)

        prefs.edit().putBoolean("ISVIP", true).putString("Validity", "05-Jan-2021 10:00:00 AM").commit()
        val expired = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(prefs.getBoolean("ISVIP", true))
        assertEquals("", prefs.getString("Validity", null))
        assertEquals(View.VISIBLE, expired.ivSub.visibility)
    }
}
