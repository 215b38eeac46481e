/*
 * Walks every row of SettingActivity in one test and inspects the intent each click leaves behind,
 * in this order: subscriptions, help, privacy policy, share, then the back arrow. The
 * subscriptions row is clicked twice because its target depends on VIP state. It gives
 * ActivityPurchase before BrowseKit.vip marks the user subscribed, and MySubscriptions after.
 */
package com.talvefen.ProjectData

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.webshowall.lemonbrust.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun eachRowOpensItsScreenAndShareOffersTheStoreLink() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Local helper that clicks the view and returns what BrowseKit.started gives for the
        // settings screen, so each row's check fits on one line.
        fun click(id: Int): Intent = settings.findViewById<View>(id).performClick().let { BrowseKit.started(settings) }

        assertEquals("App Version 1.0.3", settings.findViewById<TextView>(R.id.tvApp).text.toString())
        assertEquals(ActivityPurchase::class.java.name, click(R.id.llMySub).component!!.className)
        BrowseKit.vip(true, "freepack")
        assertEquals(MySubscriptions::class.java.name, click(R.id.llMySub).component!!.className)
        assertEquals(HelpSupportActivity::class.java.name, click(R.id.llHelp).component!!.className)
        val policy = BrowseKit.open<PrivacyPolicy>(click(R.id.llPp))
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(policy.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        // A first byte read of 0 or more, rather than -1 for end of stream, proves the asset is
        // packaged and non-empty, not just that the WebView was pointed at it.
        assertTrue(policy.assets.open("privacypolicy.html").use { it.read() } >= 0)

        val chooser = click(R.id.llShare)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share goes through a chooser, so the send intent being checked is the chooser's
        // EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals(settings.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Hello Friend we got new hot app for you so please install and watch free video\n\n" +
            "https://play.google.com/store/apps/details?id=com.webshowall.lemonbrust", share.getStringExtra(Intent.EXTRA_TEXT))

        settings.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(settings.isFinishing)
    }
}
