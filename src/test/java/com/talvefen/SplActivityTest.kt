package com.talvefen

import ads.AppState
import android.content.Context
import com.talvefen.ProjectData.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class SplActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        AppTest.autoTimeOn()
        server = AppTest.startServer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun startFetchesTheDataAndOpensTheMainScreenWithItsTabsAndRows() {
        val splash = Robolectric.buildActivity(SplActivity::class.java).setup().get()
        AppTest.idleUntil { splash.launched }

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        splash.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).edit().putBoolean("show", true).commit()
        AppState.featuredMovies.clear()
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        AppTest.idleUntil { main.vpPager.adapter != null }

        val tabs = (0 until main.tabLayout.tabCount).map { main.tabLayout.getTabAt(it)!!.text.toString() }
        assertEquals(listOf("Home", "Trending", "Romance"), tabs)
        assertEquals("New Releases", MainActivity.MovieStore.newMovies[0].name)
        assertEquals("Free Picks", MainActivity.MovieStore.freeMovies[0].name)
        assertTrue(MainActivity.MovieStore.sliderVideos.isNotEmpty())
        assertEquals(3, AppState.categories.size)
    }
}
