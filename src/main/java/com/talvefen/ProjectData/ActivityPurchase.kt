/*
 * Lists subscription plans stored as JSON in preferences, lets the user pick one and pays for it
 * through a UPI chooser screen. Picking a plan copies its duration, type and id into fields and
 * then taps the buy button, while startUpiPayment builds the payment request from AppState.upi_id
 * and registers a listener in PaymentCallbackHolder before launching PaymentChooseActivity. On
 * success the listener stores a VIP expiry and posts the purchase details to a configured address.
 * On failure it shows a sheet that swaps AppState.upi_id for the next attempt. subscribePlan must
 * be set before any result arrives, since both outcomes read it.
 */
package com.talvefen.ProjectData

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.loopj.android.http.AsyncHttpClient
import com.talvefen.Model.SubscriptionModel
import com.webshowall.lemonbrust.R

import cz.msebera.android.httpclient.entity.AbstractHttpEntity
import cz.msebera.android.httpclient.entity.StringEntity
import cz.msebera.android.httpclient.message.BasicHeader

import ads.AdManager
import ads.AppState
import ads.VipPrefs

import app.home.adapters.PlanAdapter
import app.listeners.BottomSheetActionListener
import app.listeners.BottomSheetCloseListener
import app.listeners.BottomSheetDismissListener
import app.listeners.DialogCancelListener
import app.listeners.DismissClickListener
import app.listeners.PlanSelectListener
import app.listeners.PurchaseClickHandler
import app.listeners.PurchaseHelpClickListener
import app.listeners.PurchaseResponseHandler

import dev.shreyaspatil.easyupipayment.EasyUpiPayment
import dev.shreyaspatil.easyupipayment.ui.PaymentChooseActivity

import base.BaseActivity

import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import com.google.gson.Gson

import paymentlistener.PaymentListener

import paymentmodel.PaymentApp
import paymentmodel.PaymentResponse
import paymentmodel.PaymentStatus

import callbacks.PaymentCallbackHolder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ActivityPurchase : BaseActivity() {

    /**
     * Filled from the "myPlan" preference in onCreate and handed to PlanAdapter as the same list
     * instance; the onCreate local with the same name holds the raw JSON text, which is why the
     * loop writes to this.plans.
     */
    var plans: ArrayList<SubscriptionModel> = ArrayList<SubscriptionModel>()
    /**
     * Number of days or months added to the current time on success; it comes from the chosen
     * plan's planTime and is 7 until a plan is picked.
     */
    var planDuration: Int = 7
    /**
     * Picks the unit in the success branch: 1 means months, 0 means days and anything else means
     * months, and 2 also stores "freepack" instead of a date. onPlanSelected sets it, and
     * startUpiPayment then overwrites it with its type argument.
     */
    var planType: Int = 0
    lateinit var activity: Activity
    /**
     * Set only in onPlanSelected, yet both popups and the success branch read it, so a result that
     * arrives before any plan is chosen throws UninitializedPropertyAccessException.
     */
    lateinit var subscribePlan: SubscriptionModel
    lateinit var adapterCinemaMyPlan: PlanAdapter
    lateinit var rvPlan: RecyclerView
    lateinit var sharedPrefs: VipPrefs
    /**
     * Sent as plan_id in the purchase report; it stays 0 until a plan is chosen.
     */
    var planId = 0

    /**
     * Regenerated on every payment attempt and reused as tran_id in the report, so the report
     * carries the same id as the request built in that call.
     */
    var transactionId = ""

    /**
     * Checks the plan name and cost, builds a UPI request and opens the chooser screen, with the
     * outcome handled by a listener kept in PaymentCallbackHolder. A null or empty name, or an
     * empty cost, shows a dialog instead and starts nothing.
     */
    @SuppressLint("NonConstantResourceId")
    fun startUpiPayment(name: String?, cost: String, type: Int, planName: String?) {
        if (name != null && !name.equals("", true) && !cost.equals(
                "",
                true
            )
        ) {
            var cost = cost
            // A cost without a decimal point gets two zero decimals, so "199" becomes "199.00",
            // while "199.5" passes unchanged because it already contains a dot.
            if (!cost.contains(".")) {
                cost = "$cost.00"
            }

            planType = type
            // The millisecond time stamp makes each attempt's id distinct, in the form TID
            // followed by the current epoch milliseconds.
            transactionId = "TID" + System.currentTimeMillis()
            val app: PaymentApp = PaymentApp.ALL
            val easyUpiPaymentBuilder: EasyUpiPayment.a_2 =
                EasyUpiPayment.a_2(this)
            // The builder receives the current AppState.upi_id, which showFailurePopup may have
            // swapped, plus the transaction id twice, the plan name and the padded cost.
            easyUpiPaymentBuilder.b = app
            easyUpiPaymentBuilder.c = AppState.upi_id
            easyUpiPaymentBuilder.d = "Default"
            easyUpiPaymentBuilder.f = transactionId
            easyUpiPaymentBuilder.g = transactionId

            easyUpiPaymentBuilder.e = ""
            easyUpiPaymentBuilder.h = planName
            easyUpiPaymentBuilder.i = cost

            try {
                // If building throws, the catch at the end only prints the trace, so no chooser
                // opens and the user sees no message.
                easyUpiPayment = easyUpiPaymentBuilder.a()
                // This assignment replaces any listener from an earlier attempt, so only the
                // latest call's fields and activity receive the result.
                PaymentCallbackHolder.callback = object : PaymentListener {
                    override fun onPaymentResponse(response: PaymentResponse) {
                        val status: PaymentStatus = response.status

                        // Only SUCCESS and FAILURE act here; any other status is ignored and shows
                        // no popup.
                        when (status) {
                            PaymentStatus.SUCCESS -> {
                                val today: Date = Calendar.getInstance().getTime()
                                val calendar: Calendar = Calendar.getInstance()
                                calendar.time = today

                                // With planDuration 7 and type 0 the expiry is now plus 7 days.
                                // With 3 and type 1 it is now plus three calendar months, and
                                // Calendar clamps the day of month when the target month is
                                // shorter.
                                val date: Date = if (planType == 1) {
                                    calendar.add(Calendar.MONTH, planDuration)
                                    calendar.time
                                } else if (planType == 0) {
                                    calendar.add(Calendar.DAY_OF_MONTH, planDuration)
                                    calendar.time
                                } else {
                                    calendar.add(Calendar.MONTH, planDuration)
                                    calendar.time
                                }
                                // The 12-hour pattern with an AM/PM marker uses the default
                                // locale, so month names and markers in the stored text follow the
                                // device language.
                                val dateFormat =
                                    SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa", Locale.getDefault())
                                val format = dateFormat.format(date)
                                val vipPrefs = VipPrefs(activity)
                                // Type 2 stores the "freepack" marker in place of the formatted
                                // expiry, so no date is kept for that plan.
                                if (planType == 2) {
                                    vipPrefs.saveVip(true, "freepack")
                                } else {
                                    vipPrefs.saveVip(true, format)
                                }
                                val planName = subscribePlan.name
                                // These writes go through the shared static editor in VipPrefs,
                                // and the !! throws if it is still null.
                                VipPrefs.prefsEditor!!.putString("planName", planName).apply()
                                val productName = subscribePlan.productName
                                VipPrefs.prefsEditor!!.putString("planProductName", productName).apply()
                                VipPrefs(activity)
                                AdManager.AdHelper.showAd(activity, null)

                                // Auth token: two configured parts, the current time in seconds, then two more parts
                                val stringBuilder = StringBuilder()
                                stringBuilder.append(AppState.helper.cachedThumb)
                                stringBuilder.append(AppState.helper.cachedLink)
                                // Dividing by 1000 gives whole seconds, so two requests made in
                                // the same second build the same token.
                                stringBuilder.append(System.currentTimeMillis() / 1000)
                                stringBuilder.append(AppState.support_number)
                                stringBuilder.append(AppState.contact_number)
                                val token = stringBuilder.toString()
                                // A new client is made for every successful payment, so the
                                // authToken header applies only to this one request.
                                val client = AsyncHttpClient()
                                client.addHeader("authToken", token)
                                val jsonObject = JSONObject()
                                // A JSONException is only printed, so the body may go out holding
                                // just the keys added before the failure.
                                try {
                                    jsonObject.put("package_name", packageName)
                                    // The status is the fixed string "1" because this branch runs
                                    // only for a SUCCESS result.
                                    jsonObject.put("payment_status", "1")
                                    jsonObject.put("plan_id", planId)
                                    jsonObject.put("upi_id", AppState.upi_id)
                                    jsonObject.put("tran_id", transactionId)
                                    jsonObject.put(
                                        "device_id",
                                        Settings.Secure.getString(
                                            contentResolver,
                                            "android_id"
                                        )
                                    )
                                    // User details come from shared prefs and fall back to empty
                                    // strings when they were never saved.
                                    jsonObject.put("name", VipPrefs.prefs!!.getString("userName", ""))
                                    jsonObject.put("email", VipPrefs.prefs!!.getString("userEmail", ""))
                                    jsonObject.put("mobile", VipPrefs.prefs!!.getString("userMobile", ""))
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                var entityJSON: AbstractHttpEntity? = null
                                try { // Passing the json object to the StringEntity constructor
                                    entityJSON = StringEntity(jsonObject.toString())
                                } catch (ex: UnsupportedEncodingException) {
                                    ex.printStackTrace()
                                }
                                // Marks the body as JSON; the same content type is also passed to
                                // post below.
                                entityJSON!!.setContentType(
                                    BasicHeader(
                                        "Content-Type",
                                        "application/json"
                                    )
                                )
                                // The loopj post takes the context, the address from
                                // AppState.helper.cachedTitle, the JSON body, its content type and
                                // PurchaseResponseHandler, which receives the server reply
                                // asynchronously after this listener returns.
                                client.post(
                                    applicationContext,
                                    AppState.helper.cachedTitle,
                                    entityJSON,
                                    "application/json",
                                    PurchaseResponseHandler(this@ActivityPurchase)

                                )
                            }
                            PaymentStatus.FAILURE -> showFailurePopup(activity)
                            else -> {}
                        }
                    }

                    // Shows the same failure sheet as a FAILURE status, so both routes swap the
                    // UPI id before the next attempt.
                    override fun onPaymentFailed() {
                        showFailurePopup(activity)
                    }
                }
                // The chooser is started from easyUpiPayment.a, with easyUpiPayment.b passed under
                // the "payment" extra.
                val intent = Intent(easyUpiPayment.a, PaymentChooseActivity::class.java)
                intent.putExtra("payment", easyUpiPayment.b)
                easyUpiPayment.a.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Reached when the name is null or empty or the cost is empty; no payment request is
            // built.
            val dialog: AlertDialog.Builder =
                AlertDialog.Builder(this)
            dialog.setTitle("Payment Method Issue")
            dialog.setMessage("A problem has been detected with the plan here so please choose another plan or try closing and reopening the app")
            dialog.setPositiveButton("Ok Try", DismissClickListener.INSTANCE)
            dialog.show()
        }
    }

    /**
     * Loads the stored plans into the list, wires the back, help, buy and plan-selection handlers
     * and warns when a VPN is active.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)
        activity = this

        // The warning is non-cancelable and has no buttons, so once shown it stays over the
        // screen.
        if (AdManager.AdHelper.isVpnConnected()) {
            val dialog: AlertDialog.Builder = AlertDialog.Builder(this)
            dialog.setMessage("Please turn off vpn")
            dialog.setCancelable(false)
            dialog.show()
        }

        val btnBuy = findViewById<AppCompatButton>(R.id.btnBuy)
        val btnBack = findViewById<ImageView>(R.id.ivBack)
        btnBack.setOnClickListener(PurchaseClickHandler(this, 0))
        rvPlan = findViewById(R.id.rvPlan)
        rvPlan.layoutManager = GridLayoutManager(this, 1)
        sharedPrefs = VipPrefs(activity)
        // Raw JSON array text; the empty default makes JSONArray throw, which the catch only logs,
        // leaving the list empty.
        val plans = sharedPrefs.getString("myPlan", "")

        try {
            val jsonArray = JSONArray(plans)
            // Each element is turned back into text and parsed with Gson, so keys follow
            // SubscriptionModel's SerializedName names. A bad element ends the loop but keeps the
            // plans already added.
            for (i in 0 until jsonArray.length()) {
                val `object` = jsonArray.getJSONObject(i)
                val planModel =
                    Gson().fromJson(`object`.toString(), SubscriptionModel::class.java)
                this.plans.add(planModel)
            }

        } catch (e: Exception) {
            Log.e("ErrorOnFireBase", e.message!!)
        }

        adapterCinemaMyPlan = PlanAdapter(this, this.plans)
        rvPlan.adapter = adapterCinemaMyPlan

        // Order matters here: the fields are filled before performClick runs btnBuy's handler,
        // which is attached at the end of onCreate. A plan that lacks planTime, type or id throws
        // at the !!.
        adapterCinemaMyPlan.listener = object : PlanAdapter.OnPlanClickListener {
            override fun onPlanSelected(model: SubscriptionModel?) {
                subscribePlan = model!!
                planDuration = subscribePlan.planTime!!
                planType = subscribePlan.type!!
                planId = model.id!!
                btnBuy.performClick()
            }
        }

        findViewById<View>(R.id.tvSubscribeNeed).setOnClickListener(
            PurchaseHelpClickListener(
                this,
                0
            )
        )
        btnBuy.setOnClickListener(PurchaseClickHandler(this, 1))
    }

    /**
     * Assigned only in startUpiPayment; because it is lateinit, reading it before the first
     * attempt throws.
     */
    lateinit var easyUpiPayment: EasyUpiPayment
    lateinit var alertDialog: androidx.appcompat.app.AlertDialog

    /**
     * Shows a bottom sheet with the chosen plan's name and price, for example a price of 99 shown
     * as "₹ 99". The review button appears only when AppState.isAdon is true. Touching outside
     * cancels the sheet, which runs DialogCancelListener.
     */
    fun showSuccessPopup(activity: Activity) {
        val dialog = BottomSheetDialog(activity)

        val view =
            LayoutInflater.from(activity).inflate(R.layout.layout_done_popup, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        val tvPlanName = view.findViewById<TextView>(R.id.tvPlanName)
        val tvMainPrices = view.findViewById<TextView>(R.id.tvMainPrices)
        val btnTryAgain = view.findViewById<AppCompatButton>(R.id.btnTryAgain)
        val btnReview = view.findViewById<LinearLayout>(R.id.btnReview)
        if (AppState.isAdon) btnReview.visibility = View.VISIBLE else btnReview.visibility =
            View.GONE
        tvPlanName.text = subscribePlan.name
        tvMainPrices.text = "₹ " + subscribePlan.price
        btnReview.setOnClickListener(
            BottomSheetActionListener(
                dialog,
                this,
                0
            )
        )
        btnTryAgain.setOnClickListener(
            PlanSelectListener(
                dialog,
                this,
                0
            )
        )
        dialog.setOnCancelListener(DialogCancelListener(this, 0))
        dialog.show()
    }

    /**
     * Shows the failure sheet and also changes AppState.upi_id, so the next startUpiPayment call
     * uses a different id.
     */
    fun showFailurePopup(activity: Activity) {

        val dialog = BottomSheetDialog(activity)
        val view =
            LayoutInflater.from(activity).inflate(R.layout.layout_fails_popup, null)
        dialog.setContentView(view)
        val tvPlanName = view.findViewById<TextView>(R.id.tvPlanName)
        val tvMainPrices = view.findViewById<TextView>(R.id.tvMainPrices)
        val btnClose: ImageView = view.findViewById(R.id.ivClose)
        val btnTryAgain: AppCompatButton = view.findViewById(R.id.btnTryAgain)
        // The fallback id is read from the "UPIFails" pref; one built-in default is used when the
        // key is missing and another when the stored value is empty.
        var upi = sharedPrefs.getString("UPIFails", "payee.100000000001@hdfcbank")
        if (upi.equals("", true)) upi = "payee.100000000002@hdfcbank"
        // Each failure switches between the fallback UPI id and the stored one
        if (!AppState.adAtivaited) {
            AppState.adAtivaited = true
            AppState.upi_id = upi!!
        } else {
            AppState.adAtivaited = false
            AppState.upi_id = sharedPrefs.getString("upi", "")!!
        }
        tvPlanName.text = subscribePlan.name
        tvMainPrices.text = "₹ " + subscribePlan.price
        // Try again passes mode 1 to PlanSelectListener, while the success sheet passes 0.
        btnTryAgain.setOnClickListener(
            PlanSelectListener(
                dialog,
                this,
                1
            )
        )
        btnClose.setOnClickListener(BottomSheetDismissListener(dialog, 0))

        view.findViewById<View>(R.id.btnChangePlan).setOnClickListener(
            BottomSheetCloseListener(
                dialog,
                0
            )
        )

        dialog.show()
    }

    companion object {
        val defaultType = 0
    }
}
