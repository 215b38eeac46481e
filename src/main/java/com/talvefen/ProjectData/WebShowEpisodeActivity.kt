/*
 * Shows the chosen series' videos in a two-column grid under the series title. The list does not
 * come from the Intent. It is taken from AppState.allVideos as it stands when onCreate runs, so it
 * must be filled before this screen starts.
 */
package com.talvefen.ProjectData

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ads.AppState
import app.home.adapters.VideoAdapter
import app.listeners.ActivityClickListener
import base.BaseActivity
import com.webshowall.lemonbrust.R

/**
 * The videos of one web series: EpisodeClickListener puts them in AppState.allVideos and passes
 * the series name as "title".
 */
class WebShowEpisodeActivity : BaseActivity() {

    lateinit var activity: Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_show_episode)
        // Set before the adapter is built, since the adapter receives it.
        activity = this
        // A missing title extra leaves the title empty.
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(ActivityClickListener(this, 5))
        val rvEpisode = findViewById<RecyclerView>(R.id.rvEpisode)
        // Staggered so that cards of different heights pack into the two columns.
        rvEpisode.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rvEpisode.adapter = VideoAdapter(activity, AppState.allVideos)
    }
}
