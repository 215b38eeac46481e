/*
 * Tests the review upload that the reward screen leads to, posting to a local BackendServer whose
 * url goes into AppState.reviewUrl; teardown stops the server and turns ads off again. A full form
 * is posted and stored. The done sheet, closed by Done or by cancel, stores review as true in
 * DataAgree and starts the main screen, where the gift then stays hidden. The field checks run in
 * a fixed order and post nothing, and a refusal from the server shows as a toast with no sheet.
 */
package com.talvefen.ProjectData

import ads.AppState
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.webshowall.lemonbrust.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import testing.AppTest
import java.io.File
import java.nio.file.Files
import java.util.Properties

@RunWith(RobolectricTestRunner::class)
class ReviewScreenUploadTest {
    private lateinit var server: BackendServer
    /**
     * Preferences and permission grants are set on this application, and the screens built in the
     * test read them.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppTest.autoTimeOn()
        // A free port: other runs may hold the app's own one; the form posts to AppState.reviewUrl.
        server = BackendServer.defaultDir().let { BackendServer(0, it.resolve("data"), Files.createTempDirectory("work"), BackendServer.loadSettings(it.resolve("settings.properties"))) }
        server.start()
        AppState.reviewUrl = server.baseUrl() + "review"
    }

    @After
    fun tearDown() {
        server.stop()
        // isAdon outlives the test, so it is reset here after the gift test turns it on.
        AppState.isAdon = false
    }

    /**
     * The reward screen's submit records an intent for the review screen, and the test builds the
     * form from that intent.
     */
    private fun reviewFrom(reward: RewardBackActivity): ReviewScreenUpload {
        reward.findViewById<View>(R.id.btnSubmit).performClick()
        return Robolectric.buildActivity(ReviewScreenUpload::class.java, shadowOf(reward).nextStartedActivity).setup().get()
    }

    private fun review() = reviewFrom(Robolectric.buildActivity(RewardBackActivity::class.java).setup().get())

    private fun ReviewScreenUpload.fill(name: String = "Ravi", email: String = "ravi@example.com", mobile: String = "9123456780", upi: String = "ravi@upi") {
        nameInput.setText(name)
        emailInput.setText(email)
        mobileInput.setText(mobile)
        upiInput.setText(upi)
    }

    /** With the permission already granted, Upload opens the chooser at once. */
    private fun ReviewScreenUpload.attach(content: String) {
        // The permission is granted first, so the click skips the request and starts the chooser
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        findViewById<View>(R.id.btnUpload).performClick()
        val chooser = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val file = File(cacheDir, "review.png").apply { writeText(content) }
        shadowOf(this).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertEquals("review.png", imageNameView.text.toString())
    }

    private fun ReviewScreenUpload.submit() = findViewById<View>(R.id.btnSubmit).performClick()

    private fun reviewed() = app.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).getBoolean("review", false)

    @Test
    fun theGiftLeadsToAnUploadedReviewAfterWhichTheGiftStaysHidden() {
        // Ads on and a VIP user make the main screen show the gift.
        AppState.isAdon = true
        app.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE).edit().putBoolean("ISVIP", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, main.ivGift.visibility)
        main.ivGift.performClick()
        val review = reviewFrom(Robolectric.buildActivity(RewardBackActivity::class.java, shadowOf(main).nextStartedActivity).setup().get())

        review.fill()
        review.attach("png")
        review.submit()
        // The done sheet appears only after the server has answered.
        AppTest.idleUntil { ShadowDialog.getLatestDialog() is BottomSheetDialog }
        val fields = Properties().apply { server.stored("review")[0].resolve("fields.properties").toFile().reader().use { load(it) } }
        assertEquals("ravi@upi", fields["upi_id"])
        assertEquals("image_review.png", fields["image"])

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDone).performClick()
        // Done stores the flag, finishes the form and starts the main screen, which is built next
        // from that intent.
        assertTrue(reviewed())
        assertTrue(review.isFinishing)
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(review).nextStartedActivity).setup().get()
        // With the flag stored, the gift stays hidden even though the user is still VIP and ads
        // are still on.
        assertEquals(View.GONE, home.ivGift.visibility)
    }

    @Test
    fun cancellingTheDoneSheetAlsoStoresTheReviewAndGoesHome() {
        val review = review()
        // showDoneDialog is called with no post. Cancelling the sheet must store the flag and go
        // home just as Done does.
        review.showDoneDialog(review)
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reviewed())
        assertEquals(MainActivity::class.java.name, shadowOf(review).nextStartedActivity.component!!.className)
    }

    @Test
    fun submitChecksEachFieldInOrderAndPostsNothingUntilComplete() {
        val review = review()
        // This order differs from the support form: name, email, a malformed email, mobile (one
        // space counts as empty), UPI, then screenshot. Each step completes the field that the
        // previous submit named.
        val steps = listOf<Pair<() -> Unit, String>>(
            {} to "Please enter your name",
            { review.fill(email = "", mobile = "", upi = "") } to "Please enter your email address",
            { review.fill(email = "ravi.example.com", mobile = "", upi = "") } to "Please enter valid email address",
            { review.fill(mobile = " ", upi = "") } to "Please enter your mobile number",
            { review.fill(upi = "") } to "Please enter upi id",
            { review.fill() } to "please select screenshot")
        for ((change, toast) in steps) {
            change()
            review.submit()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        Thread.sleep(200)
        assertTrue(server.stored("review").isEmpty())
    }

    @Test
    fun theServersRefusalIsShownAndNoSheetOpens() {
        val review = review()
        review.fill()
        // The empty file makes the server refuse the post.
        review.attach("")
        review.submit()
        AppTest.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("image is missing", ShadowToast.getTextOfLatestToast())
        // The refusal opens no done sheet and stores no review flag.
        assertFalse(ShadowDialog.getLatestDialog() is BottomSheetDialog)
        assertFalse(reviewed())
    }
}
