/*
 * Shows one video's detail page: a blurred background, a poster, the name and a two-column grid of
 * the other videos from AppState.allVideos. onCreate reads the chosen video and its index from the
 * intent, copies the shared list and removes that index, so the grid starts without the shown
 * video. Tapping a grid item swaps it with the shown one and redraws the header. onResume runs a
 * chain of checks (VPN, network, automatic time), and only when all pass does it clear an expired
 * VIP validity and show or hide the subscription banner.
 */
package com.talvefen.ProjectData

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.talvefen.Model.AllVideoModel
import com.webshowall.lemonbrust.R

import ads.AdManager
import ads.AppState
import ads.VipPrefs
import app.home.adapters.CallbackVideoAdapter
import app.listeners.DetailsClickListener
import app.listeners.DialogFinishListener
import app.listeners.DismissDialogListener
import app.listeners.PlayOrBuyClickListener

import base.BaseActivity

import com.squareup.picasso.Picasso

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class DetailsActivity : BaseActivity() {

    lateinit var activity: Activity
    lateinit var playButton: LinearLayout
    lateinit var subscriptionLayout: LinearLayout
    lateinit var mainImage: ImageView
    lateinit var backgroundImage: ImageView
    lateinit var nameText: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var videoInfo: AllVideoModel
    /**
     * A separate list filled from AppState.allVideos, so the removals and additions below leave
     * the shared list as it is.
     */
    var videoList: ArrayList<AllVideoModel> = ArrayList()
    lateinit var videoAdapter: CallbackVideoAdapter
    /**
     * Index of the shown video inside videoList before it was removed; each grid tap overwrites
     * it.
     */
    var position : Int = defaultPosition

    companion object {
        const val defaultPosition: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        activity = this

        backgroundImage = findViewById(R.id.ivbgImage)
        mainImage = findViewById(R.id.ivMainImahe)
        nameText = findViewById(R.id.tvName)
        playButton = findViewById(R.id.btnPlay)
        recyclerView = findViewById(R.id.rvData)

        videoInfo = intent.getSerializableExtra("data") as AllVideoModel
        videoList.addAll(AppState.allVideos)
        position = intent.getIntExtra("position", defaultPosition)

        val appBar : AppBarLayout = findViewById(R.id.ablTop)

        // image must be non-null. The image is decoded at 5x5 pixels, so it shows as a coarse
        // blur when stretched to the background.
        Glide.with(applicationContext).load(videoInfo.image!!)
            .placeholder(R.drawable.ic_places_lemon)
            .error(R.drawable.ic_places_lemon)
            .override(5, 5)
            .into(backgroundImage)

        // The portrait image loads at high priority into mainImage, with no completion callback.
        val imageRequest = Picasso.get().load(videoInfo.pot_image)
        imageRequest.priority(Picasso.Priority.HIGH)
        imageRequest.placeholder(R.drawable.ic_places_lemon)
        imageRequest.error(R.drawable.ic_places_lemon)
        imageRequest.into(mainImage, null)

        nameText.text = videoInfo.name

        // DetailsClickListener serves both this button (code 0) and the subscription layout (code
        // 1), and PlayOrBuyClickListener serves the play container (code 0) and the back icon
        // (code 1), so the code tells the listener which view was tapped.
        playButton.setOnClickListener(DetailsClickListener(this, 0))
        findViewById<RelativeLayout>(R.id.rlPlay).setOnClickListener(PlayOrBuyClickListener(this, 0))

        // With no item animator, the notifyDataSetChanged refresh after a tap redraws the grid
        // without change animations.
        recyclerView.itemAnimator = null
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.invalidateSpanAssignments()
        recyclerView.layoutManager = layoutManager

        // The grid leaves out the shown video only when position points at the same entry as the
        // "data" extra; position must lie in 0 until videoList.size, or removeAt throws
        // IndexOutOfBoundsException.
        videoList.removeAt(position)

        videoAdapter = CallbackVideoAdapter(activity, videoList, object :
            CallbackVideoAdapter.OnItemClickListener {
            // Swaps the tapped item with the shown video and keeps the list size. For example,
            // with videoList [B, C, D] and A shown, tapping pos 1 appends A to give [B, C, D, A],
            // shows C, then removes index 1 to leave [B, D, A].
            override fun onItemClick(pos: Int) {
                position = pos
                videoList.add(videoInfo)
                videoInfo = videoList[pos]
                videoList.removeAt(position)

                Glide.with(applicationContext).load(videoInfo.image!!)
                    .placeholder(R.drawable.ic_places_lemon)
                    .error(R.drawable.ic_places_lemon)
                    .override(5, 5)
                    .into(backgroundImage)

                val clickedImageRequest = Picasso.get().load(videoInfo.pot_image)
                clickedImageRequest.priority(Picasso.Priority.HIGH)
                clickedImageRequest.placeholder(R.drawable.ic_places_lemon)
                clickedImageRequest.error(R.drawable.ic_places_lemon)
                clickedImageRequest.into(mainImage, null)

                nameText.text = videoInfo.name

                // Positions shift after the swap, so the whole list is refreshed; scrolling to the
                // top and expanding the app bar bring the new header back into view.
                videoAdapter.notifyDataSetChanged()
                recyclerView.scrollToPosition(0)
                appBar.setExpanded(true, true)
            }
        })

        recyclerView.adapter = videoAdapter

        subscriptionLayout = findViewById(R.id.llSubscription)
        findViewById<LinearLayout>(R.id.llSubscription).setOnClickListener(DetailsClickListener(this, 1))

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(PlayOrBuyClickListener(this, 1))
    }

    override fun onResume() {
        // Only the first failing check shows a dialog, and the checks repeat on every resume. The
        // VPN dialog cannot be cancelled and has no button, so it stays open; the network dialog
        // closes through its OK button; the time dialog offers only "Exit App".
        super.onResume()
        if (AdManager.AdHelper.isVpnConnected()) {
            val dialog = AlertDialog.Builder(activity)
            dialog.setMessage("Please turn off vpn")
            dialog.setCancelable(false)
            dialog.show()
        } else if (!AdManager.AdHelper.isNetworkConnected(activity)) {
            val dialog = AlertDialog.Builder(activity)
            dialog.setMessage("Please turn on internet connection")
            dialog.setCancelable(false)
            dialog.setPositiveButton("OK", DismissDialogListener.detailsDismisser)
            dialog.show()
        } else if (!AdManager.AdHelper.isAutoTimeOn(this)) {
            val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
            dialog.setTitle("Date Time Issue")
            dialog.setMessage("Please reset or automatically set date & time before using this app\nThank You.")
            dialog.setPositiveButton("Exit App", DialogFinishListener(this, 2))
            dialog.setCancelable(false)
            dialog.show()
        } else {
            // A validity of "freepack" or "" skips the expiry check; any other value is parsed as
            // a "dd-MMM-yyyy hh:mm:ss aa" timestamp, and once the current time is past it, VIP is
            // cleared with saveVip(false, "").
            val vipPrefs = VipPrefs(this)
            val validity: String = vipPrefs.validity!!
            if (validity != "freepack" && validity != "") {
                val sdf = SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa")
                var d: Date? = null
                try {
                    d = sdf.parse(validity)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                val d2 = Date()
                if (d2.after(d)) {
                    vipPrefs.saveVip(false, "")
                }
            }
            // VIP users never see the subscription banner; everyone else sees it again on each
            // resume.
            if (vipPrefs.isVip) {
                subscriptionLayout.visibility = View.GONE
            } else {
                subscriptionLayout.visibility = View.VISIBLE
            }
        }
    }
}
