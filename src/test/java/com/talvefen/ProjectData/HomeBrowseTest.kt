/*
 * Starts the app through AppTest.startApp, marks the agreement as accepted, builds the main screen
 * from the splash's started intent, and waits for its pager before finding the home fragment. The
 * free row opens the player with the video's url. The new row and the banner slider open details,
 * with the row's list in AppState.allVideos and the position and item as extras. The category and
 * movie screens are checked against the JSON files in the server's data directory, and their
 * videos open details in the same way.
 */
package com.talvefen.ProjectData

import ads.AppState
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.home.adapters.VideoAdapter
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.webshowall.lemonbrust.R
import org.json.JSONArray
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BackendServer
import testing.AppTest
import java.io.File

/** The home tab's rows, slider and entries, over the files the start saved from the server. */
@RunWith(RobolectricTestRunner::class)
class HomeBrowseTest {
    private lateinit var main: MainActivity
    private lateinit var home: View

    @Before
    fun startTheApp() {
        AppTest.autoTimeOn()
        val splash = AppTest.startApp()
        // The agreement is stored as accepted, so the main screen shows no agreement dialog.
        splash.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).edit().putBoolean("show", true).commit()
        main = Robolectric.buildActivity(MainActivity::class.java, BrowseKit.started(splash)).setup().get()
        // The pager adapter is set only after loading, so the test waits for it. Laying the pager
        // out then adds the fragments' views.
        AppTest.idleUntil { main.vpPager.adapter != null }
        BrowseKit.layout(main.vpPager)
        home = main.supportFragmentManager.fragments.single { it is MainActivity.HomeFragment }.requireView()
    }

    private fun serverNames(file: String): Set<String> {
        val array = JSONArray(BackendServer.defaultDir().resolve("data/$file").toFile().readText())
        return (0 until array.length()).map { array.getJSONObject(it).getString("name") }.toSet()
    }

    /**
     * assertSame requires the very same list and item objects, not equal copies. Robolectric keeps
     * intent extras unparcelled, so the item put in comes back as the same object.
     */
    private fun assertOpensDetails(intent: Intent, videos: List<*>, position: Int) {
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        assertSame(videos, AppState.allVideos)
        assertEquals(position, intent.getIntExtra("position", -1))
        assertSame(videos[position], intent.getSerializableExtra("data"))
    }

    @Test
    fun aFreeRowOpensThePlayerWhileTheOtherRowsAndTheSliderOpenDetails() {
        // Row 0 of rvFree holds a nested rvHome list, and position 1 in that list is the video
        // tapped.
        BrowseKit.tap(BrowseKit.item(home.findViewById(R.id.rvFree), 0).findViewById(R.id.rvHome), 1, R.id.cvVideoClick)
        val player = BrowseKit.started(main)
        assertEquals(AllVideoPlayerActivity::class.java.name, player.component!!.className)
        // A free video opens the player directly with its url, with no details screen in between.
        assertEquals(MainActivity.MovieStore.freeMovies[0].movie!![1].video, player.getStringExtra("url"))

        BrowseKit.tap(BrowseKit.item(home.findViewById(R.id.rvNew), 0).findViewById(R.id.rvHome), 1, R.id.cvVideoClick)
        assertOpensDetails(BrowseKit.started(main), MainActivity.MovieStore.newMovies[0].movie!!, 1)

        val slider = home.findViewById<ViewPager>(R.id.vpBanner)
        // The slider has to be laid out before its first banner page exists as child 0.
        BrowseKit.layout(slider)
        slider.getChildAt(0).findViewById<View>(R.id.cvBannerClick).performClick()
        assertOpensDetails(BrowseKit.started(main), MainActivity.MovieStore.sliderVideos, 0)
    }

    @Test
    fun categoriesShowTheirSavedImagesAndOpenTheCategoryFileWhoseVideosOpenDetails() {
        home.findViewById<View>(R.id.tvCategory).performClick()
        val categories = BrowseKit.open<CategoryActivity>(BrowseKit.started(main))
        val image = BrowseKit.item(categories.rvCatwgory, 1).findViewById<ImageView>(R.id.ivCat)
        val saved = File(categories.filesDir, "LemonBrust/cat_comedy.png")
        assertTrue(saved.isFile)
        // Glide's request description names its model, which shows that the image loads from the
        // saved file.
        assertTrue(DrawableImageViewTarget(image).request.toString().contains("[model=$saved,"))

        image.performClick()
        val screen = BrowseKit.open<CategoryVideoactivity>(BrowseKit.started(categories))
        // The videos are set after the category file is read, so the test waits for the adapter.
        AppTest.idleUntil { screen.rvMovie.adapter != null }
        assertEquals("Comedy", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Names are compared as sets, so the check ignores order and repeats.
        assertEquals(serverNames("cat_comedy.json"), screen.videos.map { it.name }.toSet())
        BrowseKit.tap(screen.rvMovie, 2, R.id.cvVideoClick)
        assertOpensDetails(BrowseKit.started(screen), screen.videos, 2)
    }

    @Test
    fun moviesListTheSavedHollywoodFileAndAVideoOpensDetails() {
        home.findViewById<View>(R.id.tvMovie).performClick()
        val movies = BrowseKit.open<MovieActivity>(BrowseKit.started(main))
        AppTest.idleUntil { movies.rvMovie.adapter != null }
        val shown = (movies.rvMovie.adapter as VideoAdapter).videos
        // The screen shows exactly the names in the hollywood file.
        assertEquals(serverNames("hollywood.json"), shown.map { it.name }.toSet())
        BrowseKit.tap(movies.rvMovie, 2, R.id.cvVideoClick)
        assertOpensDetails(BrowseKit.started(movies), shown, 2)
    }
}
