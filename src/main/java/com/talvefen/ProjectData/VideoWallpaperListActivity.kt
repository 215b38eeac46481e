/*
 * Shows a two-column grid of video statuses parsed from the bundled videostatus.json. onCreate
 * sets the title and the grid layout and starts LoadVideosTask. The task shows the loader and
 * fills videos on a background thread. Then, on the main thread, it shuffles the list, attaches
 * WallpaperAdapter and dismisses AdManager.loaderDialog.
 */
package com.talvefen.ProjectData

import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdManager
import ads.AppState
import base.BaseActivity
import app.home.adapters.WallpaperAdapter
import com.talvefen.Model.AllVideoModel
import com.webshowall.lemonbrust.R
import org.json.JSONArray
import org.json.JSONException
import java.util.Collections

class VideoWallpaperListActivity : BaseActivity() {
    lateinit var wallpaperRecycler: RecyclerView
    lateinit var activity: Activity
    lateinit var titleView: TextView
    /**
     * Filled by doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    val videos = ArrayList<AllVideoModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_wallpaper_list)
        activity = this

        wallpaperRecycler = findViewById(R.id.rvWallpaper)
        titleView = findViewById(R.id.tvTitle)
        wallpaperRecycler.layoutManager = GridLayoutManager(this, 2)
        titleView.text = "Video Status"
        LoadVideosTask().execute()
    }

    inner class LoadVideosTask : AsyncTask<String, Void, String>() {
        protected override fun onPreExecute() {
            super.onPreExecute()
            AdManager.AdHelper.showLoader(activity)
        }

        protected override fun doInBackground(vararg strings: String): String? {
            try {
                val jsonArray =
                    JSONArray(AppState.helper.readAsset("videostatus.json", activity))
                for (i in 0 until jsonArray.length()) {
                    val movieObj = jsonArray.getJSONObject(i)
                    val movieModel = AllVideoModel()
                    // Asset keys map as video_url to video, title to name and video_thumb to
                    // image. A missing key throws JSONException, which ends the loop with earlier
                    // entries kept.
                    movieModel.video = movieObj.getString("video_url")
                    movieModel.name = movieObj.getString("title")
                    movieModel.image = movieObj.getString("video_thumb")
                    videos.add(movieModel)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }

        protected override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            // The shuffle runs after every load, so each opening shows the same videos in a new
            // order.
            Collections.shuffle(videos)
            wallpaperRecycler.adapter = WallpaperAdapter(activity, videos)

            // dismiss loader
            try {
                // Dismissed only if present and showing; any exception from dismiss is logged.
                val dialog = AdManager.loaderDialog
                if (dialog != null && dialog.isShowing) {
                    AdManager.loaderDialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
