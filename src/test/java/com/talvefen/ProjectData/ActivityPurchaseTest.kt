/*
 * Exercises ActivityPurchase end to end under Robolectric against a local BackendServer. Each test
 * first runs the real start, SplActivity and then MainActivity, so the plans and the payee come
 * from the served config. It then opens the purchase screen from the main screen's ivSub. Payments
 * go through PaymentChooseActivity, whose static answer decides the outcome. The tests cover plan
 * listing, the details form, the failure and success popups, the stored VIP state and the posted
 * purchase record.
 */
package com.talvefen.ProjectData

import ads.AppState
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talvefen.SplActivity
import com.webshowall.lemonbrust.R
import dev.shreyaspatil.easyupipayment.EasyUpiPayment
import dev.shreyaspatil.easyupipayment.ui.PaymentChooseActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import paymentmodel.PaymentStatus
import server.BackendServer
import testing.AppTest
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class ActivityPurchaseTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        AppTest.autoTimeOn()
        // AppState fields are static and outlive a single test, so this one is reset before each
        // test.
        AppState.adAtivaited = false
        PaymentChooseActivity.answer = PaymentStatus.FAILURE
        // A new server for each test, stopped again in tearDown.
        server = AppTest.startServer()
    }

    @After
    fun tearDown() {
        // answer is static, so a test that set SUCCESS would otherwise pass it on to the next
        // test.
        PaymentChooseActivity.answer = PaymentStatus.FAILURE
        server.stop()
    }

    /** The start stores the config's plans; the main screen's ivSub opens the purchase screen. */
    private fun openPurchase(): ActivityPurchase {
        val splash = Robolectric.buildActivity(SplActivity::class.java).setup().get()
        // launchNext sets launched just before MainActivity starts, so once it is true the config,
        // plans and data files are in place.
        AppTest.idleUntil { splash.launched }
        // Built from the Intent the splash started, the same way the system would.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        main.ivSub.performClick()
        val purchase = Robolectric.buildActivity(ActivityPurchase::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Gives the RecyclerView a real size so it binds its rows. Without a layout,
        // findViewHolderForAdapterPosition returns null and row fails on its !!.
        purchase.rvPlan.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        purchase.rvPlan.layout(0, 0, 1080, 1920)
        return purchase
    }

    private fun row(purchase: ActivityPurchase, i: Int) = purchase.rvPlan.findViewHolderForAdapterPosition(i)!!.itemView

    private fun choose(purchase: ActivityPurchase, i: Int) {
        row(purchase, i).findViewById<View>(R.id.cvMainClick).performClick()
        // Idling the main looper runs any work the click posted, such as showing the form or
        // starting the payment.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun storeDetails(context: Context) {
        // commit stores the values synchronously, so the details are there before openPurchase
        // runs and Buy skips the form.
        context.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE).edit().putString("userName", "Ann")
            .putString("userEmail", "ann@example.com").putString("userMobile", "9876543210").commit()
    }

    /** Runs the billing stand-in with the Intent the purchase screen sent; returns the payment. */
    private fun pay(purchase: ActivityPurchase): EasyUpiPayment.Payment {
        val intent: Intent = shadowOf(purchase).nextStartedActivity
        assertEquals(PaymentChooseActivity::class.java.name, intent.component!!.className)
        // Creating the payment screen with the purchase screen's Intent makes it send back the
        // static answer; idling then delivers that result.
        Robolectric.buildActivity(PaymentChooseActivity::class.java, intent).create()
        shadowOf(Looper.getMainLooper()).idle()
        return intent.getSerializableExtra("payment") as EasyUpiPayment.Payment
    }

    /**
     * Shown dialogs pile up over a test, so this count grows by one with each success popup.
     */
    private fun successPopups() = ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.btnReview) != null }

    private fun latestSheet() = ShadowDialog.getLatestDialog()

    private fun text(id: Int) = latestSheet().findViewById<TextView>(id).text.toString()

    private fun click(id: Int) {
        latestSheet().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun plansFromTheStartAreListedAndChoosingOneTakesItAndPressesBuy() {
        val purchase = openPurchase()

        // The three plans come from the served config, in the config's order.
        assertEquals(3, purchase.rvPlan.adapter!!.itemCount)
        val names = (0..2).map { row(purchase, it).findViewById<TextView>(R.id.tvPlanName).text.toString() }
        assertEquals(listOf("Weekly", "Monthly", "Lifetime"), names)
        assertEquals("Monthly Pass", row(purchase, 1).findViewById<TextView>(R.id.tvProductName).text.toString())
        assertEquals("₹ 149", row(purchase, 1).findViewById<TextView>(R.id.tvMainPrices).text.toString())

        choose(purchase, 1)

        assertEquals("Monthly", purchase.subscribePlan.name)
        // Monthly has duration 1 and type 1, which the paid test turns into a validity one month
        // ahead; its plan id is 2.
        assertEquals(1, purchase.planDuration)
        assertEquals(1, purchase.planType)
        assertEquals(2, purchase.planId)
        // No details stored yet: Buy asks for them; the close icon only closes the form.
        assertTrue(purchase.alertDialog.isShowing)
        purchase.alertDialog.findViewById<View>(R.id.ivClose)!!.performClick()
        assertFalse(purchase.alertDialog.isShowing)
        // Closing the form starts no payment.
        assertNull(shadowOf(purchase).nextStartedActivity)
    }

    @Test
    fun userInfoFormRefusesAnEmptyFieldThenStoresTrimmedDetailsAndPays() {
        val purchase = openPurchase()
        choose(purchase, 0)
        val form = purchase.alertDialog
        form.findViewById<EditText>(R.id.edtName)!!.setText("  Ann ")
        form.findViewById<EditText>(R.id.edtEmail)!!.setText(" ann@example.com ")
        // The mobile field is still empty, so this submit is refused.
        form.findViewById<View>(R.id.btnSubmit)!!.performClick()

        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast())
        assertTrue(form.isShowing)
        assertNull(shadowOf(purchase).nextStartedActivity)

        form.findViewById<EditText>(R.id.edtMobile)!!.setText(" 9876543210 ")
        form.findViewById<View>(R.id.btnSubmit)!!.performClick()

        // Once all three fields are filled, the form closes, the trimmed values are stored and the
        // payment starts straight away.
        assertFalse(form.isShowing)
        val prefs = purchase.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE)
        assertEquals("Ann", prefs.getString("userName", null))
        assertEquals("ann@example.com", prefs.getString("userEmail", null))
        assertEquals("9876543210", prefs.getString("userMobile", null))
        val payment = shadowOf(purchase).nextStartedActivity.getSerializableExtra("payment") as EasyUpiPayment.Payment
        assertEquals("payee.main@okbank", payment.payeeUpiId)
        // The Weekly price of 49 is sent with two decimals as 49.00, and the product name becomes
        // the description.
        assertEquals("49.00", payment.amount)
        assertEquals("Weekly Pass", payment.description)
    }

    @Test
    fun formChecksNameMobileEmailAndItsFormatInOrder() {
        val purchase = openPurchase()
        choose(purchase, 0)
        val form = purchase.alertDialog
        // Each step fills the field the previous toast asked for. Whitespace counts as empty, a
        // short mobile such as 98 still passes on to the email checks, and ann@ fails the format
        // check.
        val steps = listOf(
            Triple("", "", "") to "Please enter your name",
            Triple("Ann", "   ", "") to "Please enter your mobile number",
            Triple("Ann", "98", "") to "Please enter email address",
            Triple("Ann", "98", "ann@") to "Please enter valid email address")
        for ((fields, toast) in steps) {
            form.findViewById<EditText>(R.id.edtName)!!.setText(fields.first)
            form.findViewById<EditText>(R.id.edtMobile)!!.setText(fields.second)
            form.findViewById<EditText>(R.id.edtEmail)!!.setText(fields.third)
            form.findViewById<View>(R.id.btnSubmit)!!.performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertTrue(form.isShowing)
        }
        // No step passes, so no payment starts and no name is stored.
        assertNull(shadowOf(purchase).nextStartedActivity)
        assertEquals("", purchase.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE).getString("userName", ""))
    }

    @Test
    fun unpaidAnswerShowsTheFailurePopupAndTryAgainAlternatesTheUpiId() {
        storeDetails(RuntimeEnvironment.getApplication())
        val purchase = openPurchase()
        choose(purchase, 0)
        // The first payment uses the configured main payee id; answer is still FAILURE from setUp.
        assertEquals("payee.main@okbank", pay(purchase).payeeUpiId)

        // The failure popup shows the chosen plan's name and price again.
        assertTrue(latestSheet().isShowing)
        assertEquals("Weekly", text(R.id.tvPlanName))
        assertEquals("₹ 49", text(R.id.tvMainPrices))
        // Try again pays once more without granting VIP, this time to the fallback id.
        click(R.id.btnTryAgain)
        assertFalse(purchase.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE).getBoolean("ISVIP", false))
        assertEquals("payee.fallback@okbank", pay(purchase).payeeUpiId)

        val second = latestSheet()
        // Change plan only closes the popup and returns to the list.
        click(R.id.btnChangePlan)
        assertFalse(second.isShowing)
        assertNull(shadowOf(purchase).nextStartedActivity)

        choose(purchase, 0)
        // A fresh choice pays the main id again.
        assertEquals("payee.main@okbank", pay(purchase).payeeUpiId)
        val third = latestSheet()
        click(R.id.ivClose)
        assertFalse(third.isShowing)
        assertNull(shadowOf(purchase).nextStartedActivity)
    }

    @Test
    fun emptyPayeeUpiIdShowsThePaymentMethodIssue() {
        storeDetails(RuntimeEnvironment.getApplication())
        val purchase = openPurchase()
        // Set after openPurchase, because the splash's config writes upi_id during the start.
        AppState.upi_id = ""
        choose(purchase, 0)

        // The choice stops at this alert instead of opening the payment screen.
        assertEquals("Payment Method Issue", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertNull(shadowOf(purchase).nextStartedActivity)
    }

    @Test
    fun paidAnswerSavesVipStoresThePlanPostsTheRecordAndShowsTheSuccessPopup() {
        storeDetails(RuntimeEnvironment.getApplication())
        val purchase = openPurchase()
        // Set before choosing, so the payment that the choice starts comes back paid.
        PaymentChooseActivity.answer = PaymentStatus.SUCCESS
        choose(purchase, 1)
        val payment = pay(purchase)

        val prefs = purchase.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("ISVIP", false))
        // The Monthly validity is about one month from now.
        assertNearNow(prefs.getString("Validity", "")!!, Calendar.MONTH, 1)
        assertEquals("Monthly", prefs.getString("planName", ""))
        assertEquals("Monthly Pass", prefs.getString("planProductName", ""))

        // Waits for the success popup before reading the record that the paid flow posted to the
        // server's purchase store.
        AppTest.idleUntil { successPopups() == 1 }
        val record = JSONObject(String(Files.readAllBytes(server.stored("purchase")[0])))
        assertEquals(2, record.getInt("plan_id"))
        assertEquals("1", record.getString("payment_status"))
        // The record carries the transaction id of the same payment the screen created.
        assertEquals(payment.transactionId, record.getString("tran_id"))
        assertEquals("payee.main@okbank", record.getString("upi_id"))
        assertEquals("Ann", record.getString("name"))
        assertEquals("ann@example.com", record.getString("email"))

        assertEquals("Monthly", text(R.id.tvPlanName))
        assertEquals("₹ 149", text(R.id.tvMainPrices))
        // btnReview shows while the served config has ads on; the ads-off test below checks that
        // it is hidden.
        assertEquals(View.VISIBLE, latestSheet().findViewById<View>(R.id.btnReview).visibility)
        click(R.id.btnReview)
        val next = shadowOf(purchase).nextStartedActivity
        assertEquals(RewardBackActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("HomeGo", false))
        assertTrue(purchase.isFinishing)
    }

    @Test
    fun validityIsDaysForTypeZeroAndFreepackForTypeTwo() {
        storeDetails(RuntimeEnvironment.getApplication())
        val purchase = openPurchase()
        PaymentChooseActivity.answer = PaymentStatus.SUCCESS
        val prefs = purchase.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE)

        choose(purchase, 0)
        pay(purchase)
        // Weekly is type 0, so its validity is seven days ahead.
        assertNearNow(prefs.getString("Validity", "")!!, Calendar.DAY_OF_MONTH, 7)

        choose(purchase, 2)
        pay(purchase)
        // Lifetime is type 2, and it is stored as the word freepack instead of a date.
        assertEquals("freepack", prefs.getString("Validity", ""))
        assertEquals("Lifetime Free Pack", prefs.getString("planProductName", ""))
        // One success popup for each paid purchase.
        AppTest.idleUntil { successPopups() == 2 }
    }

    @Test
    fun successPopupHidesReviewWithoutAdsAndTryAgainOrCancelGoHome() {
        val purchase = openPurchase()
        // Turned off only after the start, since the config sets isAdon during it.
        AppState.isAdon = false
        choose(purchase, 0)
        // Called directly, without a payment, to test the popup on its own.
        purchase.showSuccessPopup(purchase)
        assertEquals(View.GONE, latestSheet().findViewById<View>(R.id.btnReview).visibility)
        click(R.id.btnTryAgain)
        assertHome(purchase)

        // A second full start in the same test, this time for the cancel path.
        val other = openPurchase()
        choose(other, 0)
        other.showSuccessPopup(other)
        latestSheet().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertHome(other)
    }

    private fun assertHome(purchase: ActivityPurchase) {
        val next = shadowOf(purchase).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // CLEAR_TASK means the home screen replaces the whole back stack.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(purchase.isFinishing)
    }

    private fun assertNearNow(validity: String, field: Int, amount: Int) {
        val expected = Calendar.getInstance().apply { add(field, amount) }.timeInMillis
        // Parsed with the pattern that the stored Validity text is expected to follow, to the
        // second.
        val stored = SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa", Locale.getDefault()).parse(validity)!!.time
        // One minute of slack covers the time between the payment and this check. For example, a
        // Monthly purchase must land within 60 s of now plus one month.
        assertTrue(validity, abs(expected - stored) < 60_000)
    }
}
