/*
 * Hosts a full-screen web page whose URL comes from the "url" intent extra, with the screen kept
 * on and the system bars hidden. onCreate configures the window first, then the WebView. On the
 * WebView, LoadingWebViewClient schedules the loading overlay's hide after each finished page, and
 * FullscreenChromeClient lays HTML5 fullscreen content over the window. The chrome client holds no
 * activity of its own, so onCreate must store this activity in the ActivityHolder companion before
 * any page can ask for fullscreen. onResume re-checks the automatic time setting and
 * onWindowFocusChanged re-hides the bars each time the screen comes back.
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

class AllVideoPlayerActivity : BaseActivity() {
        lateinit var webview: AdvancedWebView



        /**
         * Static slot shared by all instances of this class; each onCreate overwrites it, so it
         * points at the most recently created player.
         */
        companion object ActivityHolder {
            // Player activity used by the chrome client to reach its window
            lateinit var activity: Activity
        }
    /**
     * Back walks the WebView's own history first; only when there is no earlier page does the
     * activity handle it.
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
            ActivityHolder.activity = this@AllVideoPlayerActivity
            // requestWindowFeature has to come before setContentView, because the platform throws
            // if a feature is requested after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            // Translucent status is cleared so that the transparent statusBarColor set next takes
            // effect.
            clearTranslucentStatus(this@AllVideoPlayerActivity)
            window.statusBarColor = Color.TRANSPARENT
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setContentView(R.layout.activity_all_video_player)
            // Hides the bars once now; onWindowFocusChanged repeats this because the system can
            // show them again when focus returns.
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
            // The VPN dialog has no buttons and is not cancelable, so once shown the user cannot
            // close it, while the page still loads beneath it.
            if (AdManager.AdHelper.isVpnConnected()) {
                val builder = AlertDialog.Builder(this@AllVideoPlayerActivity)
                builder.setMessage("Please turn off vpn")
                builder.setCancelable(false)
                builder.show()

            }
            webview.setWebViewClient(LoadingWebViewClient(llGameLoading))
            // Requires a "url" extra; without it the !! throws and onCreate fails.
            webview.loadUrl(intent.getStringExtra("url")!!)
        }


        /**
         * A nested rather than inner class, so it holds no activity reference; the overlay is
         * passed in and may be null.
         */
        class LoadingWebViewClient(private val llGameLoading: RelativeLayout?) : WebViewClient() {


            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val handler = Handler()
                // Handler() binds to the calling thread's looper, the UI thread here, so the
                // runnable runs there 500 ms later; every finished page posts another one.
                handler.postDelayed(VisibilityHideRunnable(llGameLoading, 0), 500)
            }


        }

        override fun onDestroy() {
            // WebView timers are process-wide, so resuming them here affects every WebView in the
            // app before this one is destroyed.
            webview.resumeTimers()
            webview.destroy()
            super.onDestroy()
        }

        override fun onResume() {
            super.onResume()

            // Starts false, so only a reading of exactly 1 avoids the alert.
            var dateTimeSetting = false

            // Automatic date & time must be on; a failed lookup counts as on
            try {
                // When the setting is absent the default 0 is returned, which counts as off and
                // leads to the alert.
                if (Settings.Global.getInt(this.contentResolver,
                                Settings.Global.AUTO_TIME, 0) == 1) dateTimeSetting = true
            }
            catch (ex : Exception){
                ex.printStackTrace()
                dateTimeSetting = true
            }
            // Checked on every resume, so turning auto time off and coming back shows the dialog
            // again; it cannot be closed by back or an outside touch, only through its Exit App
            // button.
            if(!dateTimeSetting){
                val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this)
                alertDialog.setTitle("Date Time Issue")
                alertDialog.setMessage("Please reset or automatically set date & time before using this app\nThank You.")
                alertDialog.setPositiveButton("Exit App", DialogFinishListener(this, 0))
                alertDialog.setCancelable(false)
                alertDialog.show()
            }
        }


        override fun onWindowFocusChanged(hasFocus: Boolean) {
            super.onWindowFocusChanged(hasFocus)
            // Only when focus is gained, for example after a dialog or the notification shade
            // closes.
            if (hasFocus) {
                hideSystemUi()
            }
        }


        fun hideSystemUi() {
            // API 30 and up uses the insets controller for the status bar; older levels use the
            // legacy visibility flags.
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
         * Shows a page's fullscreen view over the whole decor view and puts the saved flags and
         * orientation back when it is hidden. It reaches the window only through
         * ActivityHolder.activity.
         */
        class FullscreenChromeClient : WebChromeClient() {


            var savedSystemUiVisibility = 0
            var savedOrientation = 0
            var customView: View? = null
            var customViewCallback: CustomViewCallback? = null
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                // A second show while one view is already up hides the current view and returns,
                // so the new view is not displayed: show A then show B leaves nothing on screen.
                if (customView != null) {
                    onHideCustomView()
                    return
                }
                // State is captured before the view is added, so hide can restore the flags and
                // orientation from before fullscreen.
                customView = view
                savedSystemUiVisibility =
                        ActivityHolder.activity.window.decorView.systemUiVisibility
                savedOrientation = ActivityHolder.activity.requestedOrientation
                customViewCallback = callback

                // set fullscreen
                (ActivityHolder.activity.window.decorView as FrameLayout).addView(
                        customView,
                        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                )

                // hide status bar
                ActivityHolder.activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
            }

            /**
             * Undoes onShowCustomView: it removes the view, restores the saved flags and
             * orientation, then reports through the callback that the view is gone.
             */
            override fun onHideCustomView() {
                (ActivityHolder.activity.window.decorView as FrameLayout).removeView(customView)
                customView = null

                // restore status bar
                ActivityHolder.activity.window.decorView.systemUiVisibility =
                        savedSystemUiVisibility

                // reset window orientation
                ActivityHolder.activity.requestedOrientation = savedOrientation
                // Requires a preceding onShowCustomView; otherwise the callback is null here and
                // !! throws.
                customViewCallback!!.onCustomViewHidden()
                customViewCallback = null
            }

            /**
             * Returns the video_poster drawable only while a custom view is showing and null
             * otherwise; the bitmap is decoded anew on each call.
             */
            override fun getDefaultVideoPoster(): Bitmap? {
                return if (customView == null) {
                    null
                } else BitmapFactory.decodeResource(AppContext.context.resources, R.drawable.video_poster)
            }
        }

        /**
         * The flags are ANDed with the inverse of FLAG_TRANSLUCENT_STATUS, so only that bit is
         * cleared and all others keep their value; the attributes are then set back so the window
         * applies the change.
         */
        fun clearTranslucentStatus(activity: Activity) {
            val window: Window = activity.window
            val params = window.attributes
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
            window.attributes = params
        }
    }
