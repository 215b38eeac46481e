/*
 * Lists the categories by name in a RecyclerView and opens VideoWallpaperListActivity when a name
 * is tapped. getItemCount and onBindViewHolder read the list passed in directly, so the caller
 * must call a notify method after changing it.
 */
package app.home.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvefen.Model.VideoWallpaperModel
import com.talvefen.ProjectData.VideoWallpaperListActivity
import com.webshowall.lemonbrust.R

/**
 * The wallpaper home's category strip: each category's name, a tap opens the video status list.
 */
class WallpaperCategoryAdapter(
    var activity: Activity,
    var categories: ArrayList<VideoWallpaperModel>
) : RecyclerView.Adapter<WallpaperCategoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper_cat, null))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = categories[position].name
        // The listener is set again on every bind, replacing the one from the row's previous
        // position. The Intent carries no category, so every name opens the same screen in the
        // same way.
        holder.name.setOnClickListener {
            activity.startActivity(Intent(activity, VideoWallpaperListActivity::class.java))
        }
    }

    override fun getItemCount(): Int = categories.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Looked up once per holder, so each later bind reuses the view.
         */
        var name: TextView = v.findViewById(R.id.tvCatName)
    }
}
