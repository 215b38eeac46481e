/*
 * Lists web-series episodes from the bundled webseries.json in a two-column staggered grid.
 * onCreate binds the RecyclerView, gives the back icon a FinishClickListener with code 5 and
 * starts LoadEpisodesTask. The task shows the loader and turns each JSON object into an
 * EpisodeModel on a background thread. Then, on the main thread, it sets the layout manager and
 * EpisodeAdapter and dismisses AdManager.loaderDialog.
 */
package com.talvefen.ProjectData

import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ads.AdManager
import ads.AppState
import base.BaseActivity
import handlers.FinishClickListener
import app.home.adapters.EpisodeAdapter
import com.talvefen.Model.EpisodeModel
import com.webshowall.lemonbrust.R
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

class WebShowActivity : BaseActivity() {
    lateinit var activity: Activity
    /**
     * Filled in doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    var episodes = ArrayList<EpisodeModel>()
    lateinit var webShowRecycler: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_show)
        activity = this
        webShowRecycler = findViewById(R.id.rvWebshow)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(FinishClickListener(this, 5))
        LoadEpisodesTask().execute()
    }



    inner class LoadEpisodesTask : AsyncTask<String, Void, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
            AdManager.AdHelper.showLoader(activity)
        }

        override fun doInBackground(vararg strings: String): String? {
            try {
                val jsonArray =
                    JSONArray(AppState.helper.readAsset("webseries.json", activity))
                for (i in 0 until jsonArray.length()) {
                    val `object` = jsonArray.getJSONObject(i)
                    // Gson fills the fields whose names match the object's keys, and pot_image is
                    // then set from the image key. A missing image key throws JSONException, which
                    // stops the loop with earlier episodes kept.
                    val episodeModel = Gson().fromJson(`object`.toString(), EpisodeModel::class.java)
                    episodeModel!!.pot_image = `object`.getString("image")
                    episodes.add(episodeModel)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            // With no item animator, RecyclerView applies item changes without animating them.
            webShowRecycler.itemAnimator = null
            // Two vertical columns whose items keep their own heights, so rows do not line up
            // across columns.
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            layoutManager.invalidateSpanAssignments()
            webShowRecycler.layoutManager = layoutManager
            webShowRecycler.adapter = EpisodeAdapter(activity, episodes)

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
