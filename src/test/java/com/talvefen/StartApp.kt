/*
 * Drives the real launch path once. SplActivity fetches from the local server until launched,
 * MainActivity is built from the intent it started, and the agreement is accepted so the pager
 * loads. Then the tabs, the slider and every movie row are printed. The server is stopped in
 * finally, so a failure still frees the fixed port for the next run.
 */
package com.talvefen

import android.widget.Button
import ads.AppState
import com.talvefen.ProjectData.BrowseKit
import com.talvefen.ProjectData.MainActivity
import com.webshowall.lemonbrust.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest

/**
 * The README's start command (not a test; `mvn test` leaves it out): runs the app in Robolectric
 * from its launcher to the main screen against the server stand-in and prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        AppTest.autoTimeOn()
        val server = AppTest.startServer()
        try {
            BrowseKit.startPicasso()
            val splash = Robolectric.buildActivity(SplActivity::class.java).setup().get()
            AppTest.idleUntil { splash.launched }
            val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            main.alertDialog.findViewById<Button>(R.id.btnAgree)!!.performClick()
            AppTest.idleUntil { main.vpPager.adapter != null }

            val tabs = (0 until main.tabLayout.tabCount).map { main.tabLayout.getTabAt(it)!!.text }
            println("Tabs: " + tabs.joinToString(" | "))
            println("Slider: " + MainActivity.MovieStore.sliderVideos.joinToString(", ") { it.name!! })
            for (row in MainActivity.MovieStore.newMovies + MainActivity.MovieStore.freeMovies) {
                // The !! calls make a row or video with no name or movie list fail the run instead
                // of printing null.
                println(row.name + ": " + row.movie!!.joinToString(", ") { it.name!! })
            }
            for (tab in AppState.featuredMovies) {
                println("Tab " + tab.name + ": " + tab.movie!!.joinToString(", ") { it.name!! })
            }
        } finally {
            server.stop()
        }
    }
}
