/*
 * Shows the movies from the saved hollywood.json file in a two-column staggered grid. onCreate
 * wires the back button and starts MovieLoader. The loader shows a progress dialog and maps each
 * entry into movieList with Gson off the main thread. It then shuffles the list, attaches
 * VideoAdapter and dismisses the dialog.
 */
package com.talvefen.ProjectData

import android.annotation.SuppressLint
import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.talvefen.Model.AllVideoModel
import com.webshowall.lemonbrust.R
import ads.AdManager
import ads.AppState
import app.home.adapters.VideoAdapter
import handlers.FinishClickListener
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList
import java.util.Collections

class MovieActivity : AppCompatActivity() {

    lateinit var rvMovie: RecyclerView
    lateinit var activity: Activity
    /**
     * Filled by MovieLoader and never cleared, so each run appends to it.
     */
    private var movieList = ArrayList<AllVideoModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie)

        activity = this@MovieActivity
        rvMovie = findViewById(R.id.rvMovie)
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener(FinishClickListener(this,3))

        MovieLoader().execute()

    }

    @SuppressLint("StaticFieldLeak")
    inner class MovieLoader : AsyncTask<String, Void, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
            AdManager.AdHelper.showLoader(activity)
        }

        override fun doInBackground(vararg sUrl: String): String? {
            try {
                val movies = AppState.helper.readSavedFile("hollywood.json",activity)
                val array = JSONArray(movies)
                val jsonLength = array.length()
                for (i in 0 until jsonLength){
                    val detailsJson = array.getJSONObject(i)
                    val model = Gson().fromJson(detailsJson.toString(),AllVideoModel::class.java)
                    // pot_image is copied from the entry's "image" field after Gson mapping; an
                    // entry without "image" throws JSONException, which ends the loop and keeps
                    // only the earlier entries.
                    model.pot_image = detailsJson.getString("image")
                    movieList.add(model)
                }
            }catch (e:JSONException){
                e.printStackTrace()
            }

            return null
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            Collections.shuffle(movieList)

            rvMovie.itemAnimator = null
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            layoutManager.invalidateSpanAssignments()
            rvMovie.layoutManager = layoutManager
            rvMovie.adapter = VideoAdapter(activity, movieList)
            try {
                // Only a dialog that is still showing is dismissed, and errors during dismissal
                // are logged instead of thrown.
                if (AdManager.loaderDialog != null && AdManager.loaderDialog!!.isShowing){
                    AdManager.loaderDialog!!.dismiss()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
}
