/*
 * Lists the videos of one category in a two-column staggered grid, reading them from a saved JSON
 * file named by the "filename" extra under a header from the "title" extra. onCreate fills in the
 * header and starts VideoLoadTask. The task shows the shared loader, parses the file off the main
 * thread into the videos field, then on the main thread shuffles the list, attaches VideoAdapter
 * and dismisses the loader.
 */
package com.talvefen.ProjectData

import android.app.Activity
import android.app.Dialog
import android.os.AsyncTask
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.talvefen.Model.AllVideoModel
import com.webshowall.lemonbrust.R

import ads.AdManager
import ads.AppState

import app.home.adapters.VideoAdapter

import base.BaseActivity

import com.google.gson.Gson

import handlers.FinishClickListener

import java.util.ArrayList
import java.util.Collections

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CategoryVideoactivity : BaseActivity() {
    lateinit var rvMovie: RecyclerView
    lateinit var activity: Activity
    var fileName: String = ""
    var videos: ArrayList<AllVideoModel> = ArrayList<AllVideoModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_videoactivity)

        activity = this@CategoryVideoactivity
        rvMovie = findViewById(R.id.rvCatVideo)
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title")
        // Requires a "filename" extra; if it is absent the !! throws before the task starts.
        fileName = intent.getStringExtra("filename")!!


        findViewById<ImageView>(R.id.ivBack).setOnClickListener(FinishClickListener(this, 1))

        VideoLoadTask().execute()


    }
    /**
     * An inner class, so it can use fileName, videos, activity and rvMovie from the enclosing
     * activity.
     */
    internal inner class VideoLoadTask : AsyncTask<String, Void, String>() {
        override fun doInBackground(vararg sUrl: String): String? {

            try {

                // Each array element becomes one AllVideoModel through Gson; a JSONException stops
                // the loop but keeps the models already added, so a bad third element leaves two
                // videos.
                val jsonArray = JSONArray(AppState.helper.readSavedFile(fileName,activity))
                for (i in 0 until jsonArray.length()) {
                    val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                    val videoModel = Gson().fromJson(jsonObject.toString(), AllVideoModel::class.java)
                    videos.add(videoModel)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // The result is unused; onPostExecute reads the videos field instead.
            return null
        }


        override fun onPostExecute(o: String?) {
            super.onPostExecute(o)
            // Shuffled on each load, so the order differs between visits.
            Collections.shuffle(videos)

            rvMovie.itemAnimator = null
            val gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            gridLayoutManager.invalidateSpanAssignments()
            rvMovie.layoutManager = gridLayoutManager

            val adapter = VideoAdapter(activity,videos)
            rvMovie.adapter = adapter
            try {
                // Dismisses the loader shown in onPreExecute only if it is still up; any failure
                // here is printed and ignored, so the adapter stays attached.
                val loaderDialog: Dialog? = AdManager.loaderDialog
                if (loaderDialog != null && loaderDialog.isShowing) {
                    AdManager.loaderDialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Runs on the main thread before doInBackground, so the loader is visible while the
            // file is parsed.
            AdManager.AdHelper.showLoader(activity)
        }

    }
}
