/*
 * Follows one path through the series screens. WebShowActivity lists the series, and tapping the
 * second one opens WebShowEpisodeActivity titled with that series. Tapping an episode there starts
 * DetailsActivity. The episodes are checked through AppState.allVideos, which holds the chosen
 * series' episodes once the episode screen is open.
 */
package com.talvefen.ProjectData

import ads.AppState
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.adapters.EpisodeAdapter
import com.webshowall.lemonbrust.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class WebShowActivityTest {

    @Test
    fun aSeriesOpensItsEpisodesUnderItsTitleAndAnEpisodeOpensDetails() {
        AppTest.autoTimeOn()
        val shows = Robolectric.buildActivity(WebShowActivity::class.java).setup().get()
        AppTest.idleUntil { shows.webShowRecycler.adapter != null }
        assertEquals(listOf("Night Shift", "City Lights"), (shows.webShowRecycler.adapter as EpisodeAdapter).episodes.map { it.name })

        BrowseKit.tap(shows.webShowRecycler, 1, R.id.cvVideoClick)
        val episodes = BrowseKit.open<WebShowEpisodeActivity>(BrowseKit.started(shows))
        assertEquals(listOf("City Lights Episode One", "City Lights Episode Two"), AppState.allVideos.map { it.name })
        assertEquals("City Lights", episodes.findViewById<TextView>(R.id.tvTitle).text.toString())
        val grid = episodes.findViewById<RecyclerView>(R.id.rvEpisode)
        assertEquals("City Lights Episode Two", BrowseKit.item(grid, 1).findViewById<TextView>(R.id.tvName).text.toString())

        // Captured before the tap, so the details check compares against the list as it stood when
        // DetailsActivity was started.
        val series = AppState.allVideos
        BrowseKit.tap(grid, 1, R.id.cvVideoClick)
        val details = BrowseKit.started(episodes)
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        // assertSame requires the "data" extra to be the very object at the passed position in
        // allVideos, not an equal one, so "data" and "position" must agree.
        assertSame(series[details.getIntExtra("position", -1)], details.getSerializableExtra("data"))
        assertEquals(1, details.getIntExtra("position", -1))

        episodes.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(episodes.isFinishing)
    }
}
