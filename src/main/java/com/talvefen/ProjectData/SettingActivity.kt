/*
 * Settings screen: onCreate sets the layout, the back listener and the version label. ClickSetting
 * routes a clicked row by its view id to a subscription, help, privacy or share action.
 */
package com.talvefen.ProjectData

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import ads.VipPrefs
import base.BaseActivity
import app.listeners.ActivityClickListener
import com.webshowall.lemonbrust.R

class SettingActivity : BaseActivity() {

    /**
     * Reads activity, so it must run after onCreate. Ids other than the four checked here do
     * nothing.
     */
    fun ClickSetting(view: View) {
        if (view.id == R.id.llMySub) {
            // VIP users go to their subscriptions; everyone else goes to the purchase screen.
            if (VipPrefs(this).isVip) {
                startActivity(Intent(activity, MySubscriptions::class.java))
            } else {
                startActivity(Intent(activity, ActivityPurchase::class.java))
            }
        } else if (view.id == R.id.llHelp) {
            startActivity(Intent(activity, HelpSupportActivity::class.java))
        } else if (view.id == R.id.llPp) {
            startActivity(Intent(activity, PrivacyPolicy::class.java))
        } else if (view.id == R.id.llShare) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            // trimIndent drops the blank first and last lines and the shared 16-space indent. That
            // leaves the greeting line, an empty line, and the store URL ending in this app's
            // package name.
            val shareBody =
                (
                    "\n                Hello Friend we got new hot app for you so please install and watch free video\n                \n                " +
                            "https://play.google.com/store/apps/details?id=" + activity.packageName + "\n                "
                ).trimIndent()
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, "Share"))
        }
    }

    lateinit var activity: Activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        activity = this
        findViewById<View>(R.id.ivBack).setOnClickListener(ActivityClickListener(this, 4))
        val tvApp = findViewById<TextView>(R.id.tvApp)
        tvApp.text = "App Version 1.0.3"
    }

}
