/*
 * Runs SplActivity, the launcher, against a local BackendServer and checks each way its start can
 * end. The data may load and MainActivity open, or a higher version_code may offer an update
 * sheet. No network, a failed request or a VPN each show an exit dialog. A server is started only
 * in the tests that need one, with version_code set through AppTest.startServer's configure hook,
 * and tearDown stops it. splash.launched is what the tests wait on to know the launch went
 * through.
 */
package com.talvefen

import ads.AppState
import ads.VipPrefs
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.webshowall.lemonbrust.R
import org.json.JSONArray
import java.io.File
import java.net.NetworkInterface
import java.util.Collections
import java.util.Enumeration
import com.talvefen.ProjectData.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.`when`
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockStatic
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class SplActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        AppTest.autoTimeOn()
    }

    /**
     * The default "3" lets the launch go ahead with no update sheet, as the first test shows,
     * while "99" brings the sheet up.
     */
    private fun startServer(versionCode: String = "3") {
        server = AppTest.startServer { it.setProperty("version_code", versionCode) }
    }

    @After
    fun tearDown() {
        // The isInitialized check covers tests that never start a server, such as the no-network
        // and failed-request ones.
        if (::server.isInitialized) server.stop()
    }

    @Test
    fun startFetchesTheDataAndOpensTheMainScreenWithItsTabsAndRows() {
        startServer()
        val splash = Robolectric.buildActivity(SplActivity::class.java).setup().get()
        // The request completes off the main thread, so the test idles the looper until launched
        // turns true instead of checking right after setup.
        AppTest.idleUntil { splash.launched }

        // the config lands where the screens read it
        assertEquals(server.baseUrl() + "review", AppState.reviewUrl)
        assertEquals(server.baseUrl() + "support", AppState.supportUrl)
        assertEquals(server.baseUrl() + "purchase", AppState.helper.cachedTitle)
        assertEquals("payee.main@okbank", AppState.upi_id)
        assertEquals("payee.fallback@okbank", VipPrefs(splash).getString("UPIFails", ""))
        assertEquals(3, JSONArray(VipPrefs(splash).getString("myPlan", "")).length())

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // Written before MainActivity is built, so the agreement counts as already shown. StartApp
        // reaches the same point by clicking btnAgree instead.
        splash.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).edit().putBoolean("show", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        AppTest.idleUntil { main.vpPager.adapter != null }

        val tabs = (0 until main.tabLayout.tabCount).map { main.tabLayout.getTabAt(it)!!.text.toString() }
        assertEquals(listOf("Home", "Trending", "Romance"), tabs)
        assertEquals("New Releases", MainActivity.MovieStore.newMovies[0].name)
        assertEquals("Free Picks", MainActivity.MovieStore.freeMovies[0].name)
        assertTrue(MainActivity.MovieStore.sliderVideos.isNotEmpty())
        assertEquals(3, AppState.categories.size)
    }

    @Test
    fun aNewerVersionOffersTheUpdateAfterTheDataAndLaterOrCancelGoOnWhileUpdateOpensTheStore() {
        startServer(versionCode = "99")
        fun offer(): Pair<SplActivity, Dialog> {
            val splash = Robolectric.buildActivity(SplActivity::class.java).setup().get()
            // The sheet appears only after the data is fetched and saved, which the home.json
            // check confirms, and launched stays false until a choice is made.
            AppTest.idleUntil { ShadowDialog.getLatestDialog() is BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing }
            assertFalse(splash.launched)
            assertTrue(File(splash.filesDir, "LemonBrust/home.json").isFile)
            return splash to ShadowDialog.getLatestDialog()
        }

        val (later, laterSheet) = offer()
        laterSheet.findViewById<View>(R.id.tvLater).performClick()
        AppTest.idleUntil { later.launched }
        // Deletes the saved data so the next offer() must fetch again, and its home.json check
        // then proves a fresh save.
        File(later.filesDir, "LemonBrust").deleteRecursively()

        val (cancelled, sheet) = offer()
        // Cancelling the sheet goes on to launch just as Later does.
        sheet.cancel()
        AppTest.idleUntil { cancelled.launched }
        cancelled.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).edit().putBoolean("show", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(cancelled).nextStartedActivity).setup().get()
        AppTest.idleUntil { main.vpPager.adapter != null }
        assertEquals(3, main.tabLayout.tabCount)

        val (updating, updateSheet) = offer()
        updateSheet.findViewById<View>(R.id.tvUpdate).performClick()
        assertEquals("market://details?id=" + updating.packageName, shadowOf(updating).nextStartedActivity.dataString)
        assertFalse(updating.launched)
        assertTrue(updating.isFinishing)
    }

    @Test
    fun withoutNetworkTheExitDialogEndsTheApp() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplActivity::class.java).setup().get()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Please turn on internet connection", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aFailedConfigRequestShowsTheExitDialog() {
        // No server is started here, so the config request to the app's server port fails and the
        // exit dialog follows.
        val splash = Robolectric.buildActivity(SplActivity::class.java).setup().get()
        AppTest.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        assertFalse(splash.launched)
    }

    @Test
    fun aVpnStopsTheLaunch() {
        startServer()
        val tun = mock(NetworkInterface::class.java)
        `when`(tun.isUp).thenReturn(true)
        `when`(tun.name).thenReturn("tun0")
        // mockStatic applies only on this thread and inside this use block. The activity must
        // therefore be built inside it for its VPN check to see the up tun0 interface, and the
        // block closes the static mock afterwards.
        mockStatic(NetworkInterface::class.java).use { interfaces ->
            interfaces.`when`<Enumeration<NetworkInterface>> { NetworkInterface.getNetworkInterfaces() }
                .thenReturn(Collections.enumeration(listOf(tun)))
            val splash = Robolectric.buildActivity(SplActivity::class.java).setup().get()
            AppTest.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }

            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Please turn off vpn", dialog.findViewById<TextView>(android.R.id.message)!!.text)
            assertFalse(splash.launched)
            assertEquals(null, shadowOf(splash).nextStartedActivity)
        }
    }
}
