/*
 * Builds the video wallpaper home screen from bundled JSON assets: two vertical lists of category
 * rows and a horizontal strip of category names. onCreate binds the three RecyclerViews, gives
 * each a LinearLayoutManager and starts LoadWallpaperTask. The task shows the loader and parses on
 * a background thread into part1Items, categoryItems and part2Items. Then, on the main thread, it
 * attaches adapters over those lists and dismisses AdManager.loaderDialog. Back opens an exit
 * bottom sheet instead of leaving.
 */
package com.talvefen.ProjectData

import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdManager
import ads.AppState
import base.BaseActivity
import app.home.adapters.WallpaperCategoryAdapter
import app.home.adapters.WallpaperRowAdapter
import app.listeners.BottomSheetClickListener
import app.listeners.BottomSheetDismissListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvefen.Model.AllVideoModel
import com.talvefen.Model.VideoWallpaperModel
import com.webshowall.lemonbrust.R
import org.json.JSONArray
import org.json.JSONException

class VideoWallpaperHome : BaseActivity() {
    lateinit var activity: Activity

    lateinit var part1Recycler: RecyclerView
    lateinit var categoryRecycler: RecyclerView
    lateinit var part2Recycler: RecyclerView

    /**
     * Written only in doInBackground and read in onPostExecute. AsyncTask runs those calls in that
     * order, so the main thread sees the finished lists.
     */
    var part1Items = ArrayList<VideoWallpaperModel>()
    var part2Items = ArrayList<VideoWallpaperModel>()
    var categoryItems = ArrayList<VideoWallpaperModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_wallpaper_home)
        activity = this
        part1Recycler = findViewById(R.id.rvPart1)
        categoryRecycler = findViewById(R.id.rvCat)
        part2Recycler = findViewById(R.id.rvPart2)

        part1Recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        part2Recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        categoryRecycler.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        LoadWallpaperTask().execute()
    }


    /**
     * An inner class, so it reads the activity's fields and keeps the activity reachable while it
     * runs.
     */
    inner class LoadWallpaperTask : AsyncTask<String, Void, String>() {
        protected override fun onPreExecute() {
            super.onPreExecute()
            AdManager.AdHelper.showLoader(activity)
        }

        protected override fun doInBackground(vararg strings: String): String? {
            try {
                // One scratch list serves both parts: it gathers part 1, is copied into
                // part1Items, then is cleared and reused for part 2.
                val list = mutableListOf<VideoWallpaperModel>()

                val usedDataJsonArray =
                    JSONArray(AppState.helper.readAsset("UsedData.json", activity))
                // 0..1 is inclusive, so exactly entries 0 and 1 form part 1. With fewer than two
                // entries, getJSONObject throws. Because part1Items is filled only after this
                // loop, all three lists then stay empty.
                for (j in 0..1) {
                    val categoryJsonObject = usedDataJsonArray.getJSONObject(j)
                    val videoWallpaperModel = VideoWallpaperModel()
                    videoWallpaperModel.name = categoryJsonObject.getString("Category_Name")

                    val movieJsonArray = categoryJsonObject.getJSONArray("data")
                    val list2 = arrayListOf<AllVideoModel>()
                    // Every video needs video, name and image strings. A missing key throws
                    // JSONException, which skips all remaining parsing but keeps whatever the item
                    // lists already hold.
                    for (k in 0 until movieJsonArray.length()) {
                        val movieModel = movieJsonArray.getJSONObject(k)
                        val allVideoModel = AllVideoModel()
                        allVideoModel.video = movieModel.getString("video")
                        allVideoModel.name = movieModel.getString("name")
                        allVideoModel.image = movieModel.getString("image")
                        list2.add(allVideoModel)
                    }
                    videoWallpaperModel.movie = list2
                    list.add(videoWallpaperModel)
                }

                // addAll copies the references, so clearing list afterwards leaves part1Items
                // intact.
                part1Items.addAll(list)

                val categoryJsonArray =
                    JSONArray(AppState.helper.readAsset("livewallpaper.json", activity))
                // Only cat_name is read, so category models carry a name and no videos.
                for (l in 0 until categoryJsonArray.length()) {
                    val movieModel = categoryJsonArray.getJSONObject(l)
                    val videoWallpaperModel = VideoWallpaperModel()
                    videoWallpaperModel.name = movieModel.getString("cat_name")
                    categoryItems.add(videoWallpaperModel)
                }

                list.clear()
                // The second part takes every entry after the first part's, from index 2 on.
                for (j in 2 until usedDataJsonArray.length()) {
                    val categoryJsonObject = usedDataJsonArray.getJSONObject(j)
                    val videoWallpaperModel = VideoWallpaperModel()
                    videoWallpaperModel.name = categoryJsonObject.getString("Category_Name")

                    val movieJsonArray = categoryJsonObject.getJSONArray("data")
                    val list2 = arrayListOf<AllVideoModel>()
                    for (k in 0 until movieJsonArray.length()) {
                        val movieModel = movieJsonArray.getJSONObject(k)
                        val allVideoModel = AllVideoModel()
                        allVideoModel.video = movieModel.getString("video")
                        allVideoModel.name = movieModel.getString("name")
                        allVideoModel.image = movieModel.getString("image")
                        list2.add(allVideoModel)
                    }
                    videoWallpaperModel.movie = list2
                    list.add(videoWallpaperModel)
                }
                // With five entries in UsedData.json, part2Items gets rows for indices 2, 3 and 4;
                // with two or fewer it stays empty.
                part2Items.addAll(list)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Results travel through the fields, not the return value, and onPostExecute ignores
            // s.
            return null
        }

        protected override fun onPostExecute(s: String?) {
            super.onPostExecute(s)

            // Adapters are attached even when parsing failed, in which case the screen shows empty
            // lists.
            part1Recycler.adapter = WallpaperRowAdapter(activity, part1Items)
            part2Recycler.adapter = WallpaperRowAdapter(activity, part2Items)
            categoryRecycler.adapter = WallpaperCategoryAdapter(activity, categoryItems)

            try {
                val dialog = AdManager.loaderDialog
                // The loader dialog is shared through AdManager. It is dismissed only if present
                // and showing, and any exception from that is logged rather than thrown.
                if (dialog != null && dialog.isShowing) {
                    AdManager.loaderDialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * super is not called, so back never finishes the activity directly. Each press builds a new
     * exit sheet: a tvUpdate click goes to BottomSheetClickListener and a tvRem click goes to
     * BottomSheetDismissListener, both with code 1.
     */
    override fun onBackPressed() {
        val bottomSheetDialog = BottomSheetDialog(activity)
        val sheetView = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null)
        bottomSheetDialog.setContentView(sheetView)

        // click events
        val tvUpdate = sheetView.findViewById<TextView>(R.id.tvUpdate)
        tvUpdate.setOnClickListener(
            BottomSheetClickListener(
                bottomSheetDialog,
                this,
                1
            )
        )

        val tvRem = sheetView.findViewById<View>(R.id.tvRem)
        tvRem.setOnClickListener(BottomSheetDismissListener(bottomSheetDialog, 1))
        bottomSheetDialog.show()
    }
}
