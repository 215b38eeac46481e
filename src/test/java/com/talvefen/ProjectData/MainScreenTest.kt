/*
 * Tests the main screen itself: the back sheet, the group tabs when the screen is built twice in
 * one process, the order of the resume checks, and how the stored VIP state and validity decide
 * the subscribe and gift icons. Each test builds a new MainActivity, and each build reads the
 * preferences written through BrowseKit before it.
 */
package com.talvefen.ProjectData

import ads.AppState
import android.view.View
import com.webshowall.lemonbrust.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun backOpensTheExitSheetWhoseExitFinishesAndWhoseOtherChoiceOnlyClosesIt() {
        AppTest.autoTimeOn()
        val main = main()
        main.onBackPressed()
        val sheet = ShadowDialog.getLatestDialog()
        // tvRem only closes the sheet and leaves the screen running. tvUpdate finishes the screen.
        sheet.findViewById<View>(R.id.tvRem).performClick()
        assertFalse(sheet.isShowing || main.isFinishing)

        main.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvUpdate).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aSecondMainScreenInTheSameProcessShowsEachGroupTabOnce() {
        AppTest.autoTimeOn()
        AppTest.startApp()
        for (run in 1..2) {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Agreeing stores the choice, so the second build shows no agreement dialog to answer.
            if (run == 1) main.alertDialog.findViewById<View>(R.id.btnAgree)!!.performClick()
            AppTest.idleUntil { main.vpPager.adapter != null }
            val tabs = (0 until main.tabLayout.tabCount).map { main.tabLayout.getTabAt(it)!!.text.toString() }
            // The second screen in the same process must not add the group tabs again: Home, then
            // each group once.
            assertEquals(listOf("Home", "Trending", "Romance"), tabs)
        }
    }

    @Test
    fun resumeChecksVpnThenNetworkThenAutoTimeAndShowsOnlyTheFirstFailing() {
        // Auto time is not set and the network is off, so at first the VPN, network and auto-time
        // checks all fail.
        BrowseKit.network(false)
        lateinit var controller: ActivityController<MainActivity>
        val onVpn = BrowseKit.dialogsShownBy { BrowseKit.withVpn { controller = Robolectric.buildActivity(MainActivity::class.java).setup() } }
        assertEquals(listOf("", "Please turn off vpn"), onVpn.map(BrowseKit::message)) // the agreement, then the VPN's

        // The VPN mock closed with creation, so this resume fails only on the network and shows
        // one dialog.
        val offline = BrowseKit.dialogsShownBy { controller.pause().resume() }.single()
        assertEquals("Please turn on internet connection", BrowseKit.message(offline))
        assertEquals("OK", BrowseKit.press(offline))
        // OK closes only the dialog; the screen keeps running.
        assertFalse(offline.isShowing || controller.get().isFinishing)

        BrowseKit.network(true)
        val time = BrowseKit.dialogsShownBy { controller.pause().resume() }.single()
        assertTrue(BrowseKit.message(time).startsWith("Please reset or automatically set date & time"))
        assertEquals("Exit App", BrowseKit.press(time))
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun aPassedValidityClearsVipAndShowsTheSubscribeIconWhileAVipUserDoesNotSeeIt() {
        AppTest.autoTimeOn()
        // Building the screen with a validity that passed a minute ago clears ISVIP, stores an
        // empty validity and shows the subscribe icon.
        BrowseKit.vip(true, BrowseKit.validityIn(-60_000))
        assertEquals(View.VISIBLE, main().ivSub.visibility)
        assertFalse(BrowseKit.prefs().getBoolean("ISVIP", true))
        assertEquals("", BrowseKit.prefs().getString("Validity", null))

        // A validity one hour ahead and freepack both keep the user VIP and hide the icon.
        for (validity in listOf(BrowseKit.validityIn(3_600_000), "freepack")) {
            BrowseKit.vip(true, validity)
            assertEquals(View.GONE, main().ivSub.visibility)
            assertTrue(BrowseKit.prefs().getBoolean("ISVIP", false))
        }
    }

    @Test
    fun subscribeOpensThePurchaseScreenAndTheGiftShownToAVipOpensTheRewardScreen() {
        AppTest.autoTimeOn()
        // isAdon is shared state and is reset at the end. The gift is hidden for a non-VIP, shown
        // for a VIP, and hidden again once ads are off.
        AppState.isAdon = true
        val user = main()
        assertEquals(View.GONE, user.ivGift.visibility)
        user.ivSub.performClick()
        assertEquals(ActivityPurchase::class.java.name, BrowseKit.started(user).component!!.className)

        BrowseKit.vip(true, "freepack")
        val vip = main()
        assertEquals(View.VISIBLE, vip.ivGift.visibility)
        vip.ivGift.performClick()
        assertEquals(RewardBackActivity::class.java.name, BrowseKit.started(vip).component!!.className)

        AppState.isAdon = false
        assertEquals(View.GONE, main().ivGift.visibility)
    }
}
