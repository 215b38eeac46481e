/*
 * Each bind sets the section title, a fresh horizontal LinearLayoutManager and a new
 * WallpaperAdapter, and hides the "see more" label. getItemCount reports 0 for a null list, so
 * bind only runs when wallpaperRows is non-null. Each row's name must also be non-null. The rows
 * reuse the same item layout as MovieRowAdapter.
 */
package app.home.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvefen.Model.VideoWallpaperModel
import com.webshowall.lemonbrust.R

/**
 * Sections of wallpapers. Each row hosts a horizontal WallpaperAdapter over that section's
 * movie list.
 */
class WallpaperRowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var context: Activity
    var inflater: LayoutInflater
    var wallpaperRows: ArrayList<VideoWallpaperModel>?

    constructor(context: Activity, wallpaperRows: ArrayList<VideoWallpaperModel>?) : super() {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.context = context
        this.wallpaperRows = wallpaperRows
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        // The title is set before the try, so it shows even if the steps below fail. A null name
        // throws out of the bind here.
        vh.title.text = wallpaperRows!![position].name!!
        try {
            // Replacing the layout manager and adapter on each bind keeps a recycled row from
            // showing the previous section's wallpapers.
            vh.wallpapers.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            // A null movie list gets an empty row, so a recycled row drops the previous section's videos.
            vh.wallpapers.setAdapter(WallpaperAdapter(context, wallpaperRows!![position].movie ?: ArrayList()))
            vh.title.text = wallpaperRows!![position].name!!
            vh.seeMore.visibility = View.INVISIBLE
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // ViewHolder depends on rvHome, tvName and tvSeeMoreOptions being present in this shared
        // layout.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_all_video_home, null)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return if (wallpaperRows != null) wallpaperRows!!.size else 0
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var wallpapers: RecyclerView = v.findViewById(R.id.rvHome)
        var title: TextView = v.findViewById(R.id.tvName)
        var seeMore: TextView = v.findViewById(R.id.tvSeeMoreOptions)
    }
}
