/*
 * Opens both WebView players the way the app does, by running a row's click action and building
 * the activity from the intent it started. Both then go through one checklist in checkPlayer. The
 * URL must load, and the loading view must hide 500 ms after the page finishes. Fullscreen video
 * must attach to and detach from the decor view. Back must step through WebView history before
 * finishing. With automatic time off, the player must offer only an exit dialog.
 */
package com.talvefen.ProjectData

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.home.adapters.VideoClickAction
import app.home.adapters.VideoListAdapter
import app.home.adapters.WallpaperAdapter
import app.home.adapters.WallpaperClickAction
import com.webshowall.lemonbrust.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import java.time.Duration

/** Both WebView players, each opened as the app opens it: a free row's tap and a wallpaper's tap. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    private val videos = arrayListOf(BrowseKit.video("clip"))
    private val url = videos[0].video!!

    private fun host() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun thePlayerOfAFreeVideoLoadsItsUrlStepsBackAndShowsFullscreen() {
        val host = host()
        VideoClickAction(VideoListAdapter(host, videos, true), 0).onFinished()
        checkPlayer(BrowseKit.started(host), AllVideoPlayerActivity::class.java)
    }

    @Test
    fun theVerticalPlayerOfAWallpaperDoesTheSame() {
        val host = host()
        WallpaperClickAction(WallpaperAdapter(host, videos), 0).onFinished()
        checkPlayer(BrowseKit.started(host), AllVideoPlayerVerticalActivity::class.java)
    }

    private fun checkPlayer(intent: Intent, player: Class<out Activity>) {
        assertEquals(player.name, intent.component!!.className)
        // Automatic time must be on before the build, because with it off the same player shows
        // the exit dialog instead, as the end of this method checks.
        AppTest.autoTimeOn()
        val activity = Robolectric.buildActivity(player, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.webviewGame)
        val loading = activity.findViewById<View>(R.id.LlGameLoading)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertEquals(View.VISIBLE, loading.visibility)
        // The loading view is still visible right after onPageFinished and gone once 500 ms of
        // main looper time pass, so the hide is a delayed post of at most that length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, loading.visibility)

        val chrome = shadowOf(web).webChromeClient!!
        assertNull(chrome.defaultVideoPoster)
        val fullscreen = View(activity)
        var hidden = false
        chrome.onShowCustomView(fullscreen, WebChromeClient.CustomViewCallback { hidden = true })
        assertSame(activity.window.decorView, fullscreen.parent)
        // The poster is checked by its raw id, and the next line ties that id to
        // R.drawable.video_poster, so a change in resource ids fails here first.
        assertEquals(2130837573, shadowOf(chrome.defaultVideoPoster).createdFromResId)
        assertEquals(2130837573, R.drawable.video_poster)
        chrome.onHideCustomView()
        assertTrue(hidden && fullscreen.parent == null)

        shadowOf(web).pushEntryToHistory(url) // the page, then a page it links to
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:8765/video/next.mp4")
        activity.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        Settings.Global.putInt(activity.contentResolver, Settings.Global.AUTO_TIME, 0)
        val again = Robolectric.buildActivity(player, intent).setup().get()
        assertEquals("Exit App", BrowseKit.press(ShadowDialog.getLatestDialog()))
        assertTrue(again.isFinishing)
    }
}
