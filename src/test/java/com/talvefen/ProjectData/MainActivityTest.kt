/*
 * Builds the main screen on a first start and checks the agreement dialog. Agreeing stores show as
 * true in DataAgree, closes the dialog and shows the ad manager's loader. Exiting finishes the
 * screen and stores nothing.
 */
package com.talvefen.ProjectData

import ads.AdManager
import android.content.Context
import android.provider.Settings
import android.widget.Button
import com.webshowall.lemonbrust.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun autoTimeOn() {
        // Setting AUTO_TIME to 1 before each test lets the screen's auto-time check pass.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.AUTO_TIME, 1)
    }

    @Test
    fun firstStartShowsTheAgreementAndAgreeStoresItAndLoads() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.alertDialog.isShowing)

        activity.alertDialog.findViewById<Button>(R.id.btnAgree)!!.performClick()

        val agreement = activity.getSharedPreferences("DataAgree", Context.MODE_PRIVATE)
        assertTrue(agreement.getBoolean("show", false))
        assertFalse(activity.alertDialog.isShowing)
        assertTrue(AdManager.loaderDialog!!.isShowing)
    }

    @Test
    fun notAgreeFinishesTheApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.alertDialog.findViewById<Button>(R.id.btnExit)!!.performClick()

        assertTrue(activity.isFinishing)
        // With false as the default, this reads false unless show was written as true.
        assertFalse(activity.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).getBoolean("show", false))
    }
}
