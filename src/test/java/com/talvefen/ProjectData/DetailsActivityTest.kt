/*
 * Opens the details screen the way a list screen does: a VideoClickListener on a bare host
 * activity records an intent, and that intent builds the screen. The tests cover the header and
 * the grid, and how a grid tap swaps videos within the screen's own list. They also cover how the
 * VIP state picks the player or the purchase screen, and how resume runs the VPN, network and
 * auto-time checks before a passed validity is cleared.
 */
package com.talvefen.ProjectData

import ads.AppState
import android.app.Activity
import android.view.View
import app.home.adapters.VideoAdapter
import app.home.adapters.VideoClickListener
import com.webshowall.lemonbrust.R
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class DetailsActivityTest {
    private val videos = arrayListOf(BrowseKit.video("A"), BrowseKit.video("X"), BrowseKit.video("B"), BrowseKit.video("C"))

    @Before
    fun startPicasso() {
        BrowseKit.startPicasso()
    }

    /** Details as a list screen opens it: X (position 1) tapped in [A, X, B, C]. */
    private fun openX(): ActivityController<DetailsActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoClickListener(VideoAdapter(host, videos), 1).onFinished()
        val intent = BrowseKit.started(host)
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(DetailsActivity::class.java, intent).setup()
    }

    private fun DetailsActivity.shown() = nameText.text.toString() to videoAdapter.videos.map { it.name }

    @Test
    fun theHeaderShowsTheTappedVideoAndATapInTheGridSwapsItIn() {
        AppTest.autoTimeOn()
        val details = openX().get()
        // Position 1 in [A, X, B, C] is X, so X heads the screen and the other three keep their
        // order.
        assertEquals("X" to listOf("A", "B", "C"), details.shown())
        BrowseKit.tap(details.recyclerView, 1, R.id.cvVideoClick)
        // Tapping position 1 (B) puts B in the header and appends the old header X at the end: [A,
        // B, C] becomes [A, C, X].
        assertEquals("B" to listOf("A", "C", "X"), details.shown())
        BrowseKit.tap(details.recyclerView, 2, R.id.cvVideoClick)
        // Position 2 is now X, so X returns to the header and B goes last: [A, C, B].
        assertEquals("X" to listOf("A", "C", "B"), details.shown())
        // The shared list keeps its original order through both swaps.
        assertEquals(listOf("A", "X", "B", "C"), AppState.allVideos.map { it.name })
    }

    @Test
    fun playOpensThePlayerForAVipAndThePurchaseScreenForOthersAndBackCloses() {
        AppTest.autoTimeOn()
        val controller = openX()
        val details = controller.get()
        assertEquals(View.VISIBLE, details.subscriptionLayout.visibility)
        for (button in listOf(details.playButton, details.subscriptionLayout)) {
            button.performClick()
            assertEquals(ActivityPurchase::class.java.name, BrowseKit.started(details).component!!.className)
        }

        // freepack is a validity that keeps the user VIP. Pausing and resuming makes the screen
        // read the new VIP state.
        BrowseKit.vip(true, "freepack")
        controller.pause().resume()
        assertEquals(View.GONE, details.subscriptionLayout.visibility)
        details.playButton.performClick()
        // The player gets the url of videos[1], which is X.
        assertEquals(videos[1].video, BrowseKit.open<AllVideoPlayerActivity>(BrowseKit.started(details)).intent.getStringExtra("url"))

        details.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(details.isFinishing)
    }

    @Test
    fun resumeChecksRunInTheMainScreensOrderAndAPassedValidityBringsTheOfferBack() {
        // The network is off, the validity passed a minute ago and auto time is not set. Every
        // check fails, so each resume shows only the first check that still fails.
        BrowseKit.network(false)
        BrowseKit.vip(true, BrowseKit.validityIn(-60_000))
        lateinit var controller: ActivityController<DetailsActivity>
        assertEquals(listOf("Please turn off vpn"), BrowseKit.dialogsShownBy { BrowseKit.withVpn { controller = openX() } }.map(BrowseKit::message))
        // The VPN mock closed after creation, so this resume stops at the network check.
        val offline = BrowseKit.dialogsShownBy { controller.pause().resume() }.single()
        assertEquals("Please turn on internet connection", BrowseKit.message(offline))
        assertEquals("OK", BrowseKit.press(offline))
        assertFalse(offline.isShowing)

        BrowseKit.network(true)
        // With the network on, only the auto-time check is left to fail.
        val time = BrowseKit.dialogsShownBy { controller.pause().resume() }.single()
        assertTrue(BrowseKit.prefs().getBoolean("ISVIP", false)) // the expiry waits for the checks to pass
        assertEquals("Exit App", BrowseKit.press(time))
        assertTrue(controller.get().isFinishing)

        AppTest.autoTimeOn()
        // Once auto time is on, a new screen passes the checks, clears the lapsed VIP state and
        // shows the offer again.
        assertEquals(View.VISIBLE, openX().get().subscriptionLayout.visibility)
        assertFalse(BrowseKit.prefs().getBoolean("ISVIP", true))
    }
}
