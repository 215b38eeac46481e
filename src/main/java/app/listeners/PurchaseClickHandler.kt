/*
 * Handles taps on the purchase screen, where a mode of 0 goes back and any other mode starts
 * buying the selected plan. Before paying, it reads the stored name, email and mobile from
 * VipPrefs. If any of them is missing, it shows a form dialog whose close icon and submit button
 * are wired to PurchaseHelpClickListener and SubscribeFormListener. Otherwise it goes straight to
 * purchase.startUpiPayment with the subscribePlan fields. The dialog is stored in
 * purchase.alertDialog so those listeners can reach it through the shared ActivityPurchase.
 */
package app.listeners

import ads.AppState
import ads.VipPrefs
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import com.talvefen.ProjectData.ActivityPurchase
import com.webshowall.lemonbrust.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

class PurchaseClickHandler(
    private val purchase: ActivityPurchase,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> purchase.onBackPressed()
            else -> {
                // The instance is built only for its side effect and then discarded, and it must
                // come first because the three reads below dereference VipPrefs.prefs with !!.
                VipPrefs(purchase.activity)
                val name = VipPrefs.prefs!!.getString("userName","")
                val email = VipPrefs.prefs!!.getString("userEmail","")
                val mobile = VipPrefs.prefs!!.getString("userMobile","")

                // isNullOrEmpty only rejects null or "", so a name of just spaces counts as
                // present and skips the form.
                if(name.isNullOrEmpty() || email.isNullOrEmpty() || mobile.isNullOrEmpty()) {
                    val builder = AlertDialog.Builder(purchase.activity)
                    val inflater = purchase.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val dialogView = inflater.inflate(R.layout.dialog_userinfo, null)
                    val edtName = dialogView.findViewById<EditText>(R.id.edtName)
                    val edtMobile = dialogView.findViewById<EditText>(R.id.edtMobile)
                    val edtEmail = dialogView.findViewById<EditText>(R.id.edtEmail)
                    val ivClose = dialogView.findViewById<ImageView>(R.id.ivClose)
                    edtName.setText("")
                    // Focus goes to the name field and the soft keyboard is forced open below, so
                    // the user can type straight away.
                    edtName.requestFocus()
                    val inputManager =
                        purchase.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.toggleSoftInputFromWindow(purchase.activity.window.decorView.rootView.windowToken, InputMethodManager.SHOW_FORCED, 0)

                    ivClose.setOnClickListener(
                        PurchaseHelpClickListener(purchase,1)
                    )
                    val btnSubmit = dialogView.findViewById<AppCompatButton>(R.id.btnSubmit)
                    btnSubmit.setOnClickListener(
                        SubscribeFormListener(purchase, edtName, edtMobile, edtEmail)
                    )
                    // Cancelling and outside taps are both turned off below, which means the back
                    // key and taps beside the dialog leave it open and only the inflated view's
                    // own controls act on it.
                    builder.setView(dialogView)
                    purchase.alertDialog = builder.create()
                    purchase.alertDialog.setCanceledOnTouchOutside(false)
                    purchase.alertDialog.setCancelable(false)
                    val window = purchase.alertDialog.getWindow()
                    // The window background is made transparent, so only the layout's own
                    // background is drawn rather than the default dialog frame.
                    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    purchase.alertDialog.show()

                } else {
                    // The subscribePlan price, type and productName must all be non-null here,
                    // because each is forced with !!; the price is passed as its toString form.
                    purchase.startUpiPayment(AppState.upi_id,purchase.subscribePlan.price!!.toString(),purchase.subscribePlan.type!!, purchase.subscribePlan.productName!!)
                }





            }
        }
    }
}
