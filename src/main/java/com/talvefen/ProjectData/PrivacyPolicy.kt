/*
 * Displays the privacypolicy.html file bundled in the app's assets inside a WebView.
 */
package com.talvefen.ProjectData

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.webshowall.lemonbrust.R

class PrivacyPolicy : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        val web = findViewById<WebView>(R.id.webview)
        web.loadUrl("file:///android_asset/privacypolicy.html")
    }
}
