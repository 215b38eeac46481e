/*
 * Shows a screen with review and submit buttons whose clicks go to listener objects, and warns
 * with a non-cancelable dialog while a VPN is connected. Back goes to MainActivity when the
 * launching intent carries HomeGo set to true.
 */
package com.talvefen.ProjectData

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import ads.AdManager
import base.BaseActivity
import handlers.FinishClickListener
import app.listeners.ActivityClickListener
import com.webshowall.lemonbrust.R

class RewardBackActivity : BaseActivity() {

    override fun onBackPressed() {
        // The extra defaults to false, so an intent without it gets normal back behaviour.
        if (intent.getBooleanExtra("HomeGo", false)) {
            // agar true hai to home pe jao
            val intent2 = Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // CLEAR_TASK together with NEW_TASK empties the task, so MainActivity becomes its only
            // screen; finish then closes this one.
            startActivity(intent2)
            finish()
        } else {
            // normal back behaviour
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward_back)

        if (AdManager.AdHelper.isVpnConnected()) {

            val dialog = AlertDialog.Builder(this)
            dialog.setMessage("Please turn off vpn")
            dialog.setCancelable(false)
            dialog.show()
        }

        findViewById<View>(R.id.btnReview).setOnClickListener(
            ActivityClickListener(
                this,
                3
            )
        )

        findViewById<View>(R.id.btnSubmit).setOnClickListener(FinishClickListener(this, 4))
    }

}
