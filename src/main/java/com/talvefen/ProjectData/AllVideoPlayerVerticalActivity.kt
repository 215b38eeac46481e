/*
 * Runs a full-screen, keep-screen-on WebView player for the URL passed in the "url" extra, using
 * the activity_all_video_player layout. onCreate sets up the window, then attaches a
 * LoadingWebViewClient that posts the overlay hide with 1 and a FullscreenChromeClient for HTML5
 * fullscreen content. The chrome client reaches the window only through the static
 * ActivityHolder.activity, so that field has to be set at the start of onCreate. Each resume
 * checks the automatic time setting, with DialogFinishListener given 1, and each regain of focus
 * hides the system bars again.
 */
package com.talvefen.ProjectData

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout

import app.listeners.DialogFinishListener
import app.listeners.VisibilityHideRunnable

import common.AppContext

import com.webshowall.lemonbrust.R

import ads.AdManager

import base.BaseActivity

import im.delight.android.webview.AdvancedWebView

class AllVideoPlayerVerticalActivity : BaseActivity() {
    lateinit var webview: AdvancedWebView



    /**
     * Companion state shared by every instance of this class; the latest onCreate wins.
     */
    companion object ActivityHolder {
        // Player activity used by the chrome client to reach its window
        lateinit var activity: Activity
    }
    /**
     * Pages visited inside the WebView are popped before the activity itself goes back.
     */
    override fun onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHolder.activity = this@AllVideoPlayerVerticalActivity
        // Must precede setContentView; requesting a window feature after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        // The translucent status flag is removed so the transparent status bar color below is
        // honoured.
        clearTranslucentStatus(this@AllVideoPlayerVerticalActivity)
        window.statusBarColor = Color.TRANSPARENT
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_all_video_player)
        hideSystemUi()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val llGameLoading = findViewById<RelativeLayout>(R.id.LlGameLoading)

        webview = findViewById(R.id.webviewGame)
        webview.setWebChromeClient(FullscreenChromeClient())
        val webSettings: WebSettings = webview.getSettings()
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = false
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        // Not cancelable and without buttons: once shown, the user cannot close this dialog, and
        // loading continues underneath.
        if (AdManager.AdHelper.isVpnConnected()) {
            val builder = AlertDialog.Builder(this@AllVideoPlayerVerticalActivity)
            builder.setMessage("Please turn off vpn")
            builder.setCancelable(false)
            builder.show()

        }
        webview.setWebViewClient(LoadingWebViewClient(llGameLoading))
        // A missing "url" extra makes !! throw here.
        webview.loadUrl(intent.getStringExtra("url")!!)
    }

    /**
     * Static nested class with no link to the activity; the overlay it hides is handed in and can
     * be null.
     */
    class LoadingWebViewClient(private val llGameLoading: RelativeLayout?) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            val handler = Handler()
            // The no-argument Handler uses the UI thread's looper, so the hide runs there half a
            // second after each finished page.
            handler.postDelayed(VisibilityHideRunnable(llGameLoading, 1), 500)
        }


    }

    override fun onDestroy() {
        // Resuming timers acts on all WebViews in the process, since WebView timers are global,
        // and happens before this view is destroyed.
        webview.resumeTimers()
        webview.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Only an AUTO_TIME value of 1 sets this; everything else keeps it false.
        var dateTimeSetting = false

        // Automatic date & time must be on; a failed lookup counts as on
        try {
                // An absent setting yields the default 0 and is treated as off; a thrown exception
                // is treated as on.
                if (Settings.Global.getInt(this.contentResolver,
                                Settings.Global.AUTO_TIME, 0) == 1) dateTimeSetting = true
        }
        catch (ex : Exception){
            ex.printStackTrace()
            dateTimeSetting = true
        }
        // Re-evaluated on every resume; the dialog blocks back and outside taps, leaving only Exit
        // App.
        if(!dateTimeSetting){
            val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this)
            alertDialog.setTitle("Date Time Issue")
            alertDialog.setMessage("Please reset or automatically set date & time before using this app\nThank You.")
            alertDialog.setPositiveButton("Exit App", DialogFinishListener(this, 1))
            alertDialog.setCancelable(false)
            alertDialog.show()
        }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-hides the bars each time the window regains focus, since the system may reveal them
        // while focus is elsewhere.
        if (hasFocus) {
            hideSystemUi()
        }
    }


    fun hideSystemUi() {
        // The insets controller exists from API 30; earlier levels fall back to visibility flags.
        if (Build.VERSION.SDK_INT >= 30) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }


    /**
     * Lays fullscreen page content over the decor view and restores the earlier window state on
     * hide, going through ActivityHolder.activity for the window.
     */
    class FullscreenChromeClient : WebChromeClient() {
        /**
         * Filled in by onShowCustomView and read back by onHideCustomView; zero until the first
         * show.
         */
        var savedSystemUiVisibility = 0
        var savedOrientation = 0
        var customView: View? = null
        var customViewCallback: CustomViewCallback? = null
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            // If a view is already up, this call just hides it and returns; the incoming view is
            // never added.
            if (customView != null) {
                onHideCustomView()
                return
            }
            // Saved before the view is added, so hide can restore the pre-fullscreen state.
            customView = view
            savedSystemUiVisibility = ActivityHolder.activity
                .window
                .decorView
                .systemUiVisibility
            savedOrientation = ActivityHolder.activity.requestedOrientation
            customViewCallback = callback

            // set fullscreen
            (ActivityHolder.activity.window.decorView as FrameLayout).addView(customView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

            // hide status bar
            ActivityHolder.activity.window.decorView.systemUiVisibility = (View
                    .SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }

        /**
         * Reverses the show: removes the view, restores the saved visibility flags and
         * orientation, then notifies WebView through the callback.
         */
        override fun onHideCustomView() {
            (ActivityHolder.activity.window.decorView as FrameLayout)
                .removeView(customView)
            customView = null

            // restore status bar
            ActivityHolder.activity
                .window
                .decorView
                .systemUiVisibility = savedSystemUiVisibility

            // reset window orientation
            ActivityHolder.activity.requestedOrientation = savedOrientation
            // Without a prior show the callback is still null and !! throws.
            customViewCallback!!.onCustomViewHidden()
            customViewCallback = null
        }

        /**
         * Supplies the video_poster bitmap only while a custom view is showing, decoding it on
         * each call; otherwise null.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return if (customView == null) {
                null
            } else BitmapFactory.decodeResource(AppContext.context.resources, R.drawable.video_poster)
        }
    }

    /**
     * Only FLAG_TRANSLUCENT_STATUS is cleared; ANDing with its inverse leaves every other bit as
     * it was, and reassigning attributes applies the change.
     */
    fun clearTranslucentStatus(activity: Activity) {
        val window: Window = activity.window
        val params = window.attributes
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        window.attributes = params
    }
}
