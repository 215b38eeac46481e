/*
 * Tests the help and support form against a local BackendServer. Setup reaches the form from the
 * settings screen and points AppState.supportUrl at the server; teardown stops the server. Helpers
 * select an issue, fill the text fields, and attach a file through the permission request, the
 * chooser and its result, so each test states only what it changes. The tests check what the
 * server stores from a full post, the done sheet's ways back, how the issue choice changes the UPI
 * row and the attachment label, the order of the field checks, and a server refusal shown as a
 * toast.
 */
package com.talvefen.ProjectData

import ads.AppState
import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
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
class HelpSupportActivityTest {
    private lateinit var server: BackendServer
    private lateinit var activity: HelpSupportActivity

    @Before
    fun setUp() {
        AppTest.autoTimeOn()
        // A free port: other runs may hold the app's own one; the form posts to AppState.supportUrl.
        server = BackendServer.defaultDir().let { BackendServer(0, it.resolve("data"), Files.createTempDirectory("work"), BackendServer.loadSettings(it.resolve("settings.properties"))) }
        server.start()
        AppState.supportUrl = server.baseUrl() + "support"
        // The form is started from the settings screen's help row, then built from that recorded
        // intent.
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.llHelp).performClick()
        activity = Robolectric.buildActivity(HelpSupportActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Passing false selects the item without animation. Idling then lets the spinner's listener
     * update the form before the test reads it.
     */
    private fun select(position: Int) {
        activity.issueSpinner.setSelection(position, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The defaults make every field valid, so a test changes only the field it checks.
     */
    private fun fill(name: String = "Asha", mobile: String = "9876543210", email: String = "asha@example.com", upi: String = "asha@upi") {
        activity.nameInput.setText(name)
        activity.mobileInput.setText(mobile)
        activity.emailInput.setText(email)
        activity.upiInput.setText(upi)
    }

    /** Upload: the permission request, its grant, the chooser and the picked file. */
    private fun attach(content: String) {
        activity.findViewById<View>(R.id.btnUpload).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The test expects request code 1 and only the media-images permission. The grant goes to
        // the shadow application before the callback, so any check the callback makes sees the
        // permission granted.
        assertEquals(1, request.requestCode)
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        // Robolectric records the request without answering it, so the test calls the result
        // callback itself.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val file = File(activity.cacheDir, "shot.png").apply { writeText(content) }
        // receiveResult hands the picked file's uri to the activity as the answer to the chooser's
        // request.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertEquals("shot.png", activity.imageName.text.toString())
    }

    private fun submit() = activity.findViewById<View>(R.id.btnSubmit).performClick()

    @Test
    fun aFullFormIsPostedAndTheDoneSheetGoesBack() {
        select(1)
        fill()
        activity.messageInput.setText("Paid twice")
        attach("png")
        submit()
        // The progress dialog shows as soon as the post starts, before the server answers.
        assertTrue(ShadowDialog.getLatestDialog() is ProgressDialog)

        // The latest dialog stops being the progress dialog once the done sheet replaces it after
        // the server's answer.
        AppTest.idleUntil { ShadowDialog.getLatestDialog() !is ProgressDialog }
        // The server keeps each post in its own directory, with the fields in a properties file.
        // [0] is the only post.
        val fields = Properties().apply { server.stored("support")[0].resolve("fields.properties").toFile().reader().use { load(it) } }
        assertEquals("Asha", fields["name"])
        assertEquals("asha@upi", fields["upi_id"])
        assertEquals("Transaction failed issue", fields["issue_type"])
        assertEquals("image_shot.png", fields["image"])
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.tvDone).performClick()
        assertFalse(sheet.isShowing)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theDoneSheetsCloseAndCancelGoBackToo() {
        // showDoneDialog is called with no post, so only the sheet's own ways back are tested.
        activity.showDoneDialog()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivClose).performClick()
        assertTrue(activity.isFinishing)

        // A second form is needed because the first is already finishing. Cancelling the sheet
        // must finish this one once the looper runs the cancel handling.
        val other = Robolectric.buildActivity(HelpSupportActivity::class.java).setup().get()
        other.showDoneDialog()
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(other.isFinishing)
    }

    @Test
    fun theSpinnerShowsTheUpiRowAndRelabelsTheAttachmentForTransactionIssues() {
        // The list is indexed by spinner position. Positions 0 and 3 hide the UPI row and keep the
        // plain label; 1 and 2 show the row with a failed or a successful transaction label.
        val expected = listOf(View.GONE to "Attach File", View.VISIBLE to "Transaction failed screenshot",
            View.VISIBLE to "Transaction success screenshot", View.GONE to "Attach File")
        for (position in listOf(0, 1, 2, 3)) {
            select(position)
            assertEquals(expected[position], activity.upiLayout.visibility to activity.attachLabel.text.toString())
        }
        // The one-argument form reports the choice with no item view, as after a recreation.
        activity.issueSpinner.setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(expected[1], activity.upiLayout.visibility to activity.attachLabel.text.toString())
    }

    @Test
    fun submitChecksEachFieldInOrderAndPostsNothingUntilComplete() {
        // Each step completes the field that the previous submit named. The order is issue, name,
        // mobile, email, a malformed email, then a UPI id of one space, which still counts as
        // empty, and last the screenshot.
        val steps = listOf<Pair<() -> Unit, String>>(
            {} to "Please select issue",
            { select(1) } to "Please enter your name",
            { fill(mobile = "", email = "", upi = "") } to "Please enter your mobile number",
            { fill(email = "", upi = "") } to "Please enter your email address",
            { fill(email = "asha.example.com", upi = "") } to "Please enter valid email address",
            { fill(upi = " ") } to "Please enter upi id",
            { fill() } to "please select screenshot")
        for ((change, toast) in steps) {
            change()
            submit()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // The short wait gives any stray post time to reach the server before the empty check.
        Thread.sleep(200)
        assertTrue(server.stored("support").isEmpty())
    }

    @Test
    fun withoutTheUpiRowTheFormIsPostedAndTheServersRefusalIsShown() {
        select(3)
        fill(upi = "")
        // Position 3 hides the UPI row, so the empty UPI id passes. The empty file makes the
        // server refuse the post, and the form shows its answer as a toast.
        attach("")
        submit()
        AppTest.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("image is missing", ShadowToast.getTextOfLatestToast())
        // The refused post is still stored once, and the form stays open.
        assertEquals(1, server.stored("support").size)
        assertFalse(activity.isFinishing)
    }
}
