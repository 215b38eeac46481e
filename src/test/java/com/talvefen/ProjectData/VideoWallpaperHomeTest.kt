/*
 * Checks VideoWallpaperHome after its data is bound. It covers how entries are split between the
 * two wallpaper lists and the category list. It checks that wallpapers and a category's videos
 * open the vertical player with the tapped video's url. It also checks that back shows a sheet
 * whose two buttons either stay or leave. openHome waits until part1Recycler has an adapter, which
 * marks the data as bound.
 */
package com.talvefen.ProjectData

import android.view.View
import android.widget.TextView
import com.webshowall.lemonbrust.R
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class VideoWallpaperHomeTest {
    private lateinit var home: VideoWallpaperHome

    @Before
    fun openHome() {
        AppTest.autoTimeOn()
        home = Robolectric.buildActivity(VideoWallpaperHome::class.java).setup().get()
        AppTest.idleUntil { home.part1Recycler.adapter != null }
    }

    @Test
    fun theFirstListTakesEntriesZeroAndOneAndTheSecondAllTheRest() {
        // Of six entries in order, entries 0 and 1 go to part1Items and entries 2 to 5 go to
        // part2Items.
        assertEquals(listOf("Nature", "Love"), home.part1Items.map { it.name })
        assertEquals(listOf("Music", "Festival", "Sports", "Travel"), home.part2Items.map { it.name })
        assertEquals(listOf("Nature Live", "Abstract Live", "Neon Live"), home.categoryItems.map { it.name })
    }

    @Test
    fun wallpapersAndACategorysVideosOpenTheVerticalPlayerAndBackOffersToExit() {
        val row = BrowseKit.item(home.part2Recycler, 2)
        assertEquals("Sports", row.findViewById<TextView>(R.id.tvName).text.toString())
        // Taps item 1 of the inner rvHome list inside row 2 (Sports), so the expected url is
        // part2Items[2].movie[1].
        BrowseKit.tap(row.findViewById(R.id.rvHome), 1, R.id.cvWallpaper)
        assertEquals(home.part2Items[2].movie!![1].video, BrowseKit.open<AllVideoPlayerVerticalActivity>(BrowseKit.started(home)).intent.getStringExtra("url"))

        val category = BrowseKit.item(home.categoryRecycler, 2).findViewById<TextView>(R.id.tvCatName)
        assertEquals("Neon Live", category.text.toString())
        category.performClick()
        val list = BrowseKit.open<VideoWallpaperListActivity>(BrowseKit.started(home))
        AppTest.idleUntil { list.wallpaperRecycler.adapter != null }
        assertEquals(setOf("Status One", "Status Two", "Status Three"), list.videos.map { it.name }.toSet())
        BrowseKit.tap(list.wallpaperRecycler, 0, R.id.cvWallpaper)
        assertEquals(list.videos[0].video, BrowseKit.open<AllVideoPlayerVerticalActivity>(BrowseKit.started(list)).intent.getStringExtra("url"))

        home.onBackPressed()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.tvRem).performClick()
        // tvRem dismisses the sheet and keeps the screen open. The second back shows a fresh
        // sheet, whose tvUpdate finishes the screen.
        assertFalse(sheet.isShowing || home.isFinishing)
        home.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvUpdate).performClick()
        assertTrue(home.isFinishing)
    }
}
