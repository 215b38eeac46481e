/*
 * Shows the stored subscription plan: its name, product name and an expiry line built from
 * VipPrefs.validity. A VPN warning that cannot be cancelled is shown first, but the screen is
 * still filled in behind it.
 */
package com.talvefen.ProjectData

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import base.BaseActivity
import com.webshowall.lemonbrust.R
import ads.AdManager
import ads.VipPrefs
import app.listeners.ActivityClickListener

class MySubscriptions : BaseActivity() {

    lateinit var tvPlanName: TextView
    lateinit var tvPlanProductName: TextView
    lateinit var tvPlanExpire: TextView

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_subscriptions)

        if (AdManager.AdHelper.isVpnConnected()) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setMessage("Please turn off vpn")
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.show()
        }

        tvPlanName = findViewById(R.id.tvPlanName)
        tvPlanProductName = findViewById(R.id.tvPlanProductName)
        tvPlanExpire = findViewById(R.id.tvPlanExpire)
        val ivBack = findViewById<View>(R.id.ivBack)
        ivBack.setOnClickListener(ActivityClickListener(this,1))

        val prefManager = VipPrefs(this)
        // "freepack" and an empty value both display as a lifetime plan; any other value is shown
        // as is, as the expiry.
        val expiryDate = prefManager.validity!!
        try {
            if (expiryDate != "freepack" && expiryDate != ""){
                tvPlanExpire.text = "Your plan is expired on $expiryDate"
            }else{
                tvPlanExpire.text = "Life Time Free"
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Missing keys fall back to empty text; VipPrefs.prefs must be non-null here or the !!
        // throws.
        tvPlanName.text = VipPrefs.prefs!!.getString("planName","")
        tvPlanProductName.text = VipPrefs.prefs!!.getString("planProductName","")
    }

}
