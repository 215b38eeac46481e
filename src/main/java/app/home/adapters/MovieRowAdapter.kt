/*
 * Outer vertical list of movie sections. Each row shows the section name and hosts a horizontal
 * RecyclerView. That RecyclerView gets a VideoListAdapter over the section's movie list, with this
 * adapter's isFree flag passed down unchanged. The row's "see more" label is hidden on bind, and
 * getItemCount treats a null list as empty.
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
import com.talvefen.Model.MovieModel
import com.webshowall.lemonbrust.R

class MovieRowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var context: Activity
    var inflater: LayoutInflater
    var movies: ArrayList<MovieModel>?
    var isFree = false

    constructor(context: Activity, movieModels: ArrayList<MovieModel>?, isFree: Boolean) : super() {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.context = context
        movies = movieModels
        this.isFree = isFree
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder

        // movies and the section name must be non-null here. This line is outside the try, so a
        // null throws out of the bind instead of being logged.
        vh.title.text = movies!![position].name!!

        try {
            // A fresh layout manager and a fresh VideoListAdapter are set on every bind, replacing
            // what a recycled row held before.
            vh.videoList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            if (isFree) {
                vh.videoList.setAdapter(VideoListAdapter(context, movies!![position].movie!!, true))
            } else {
                vh.videoList.setAdapter(VideoListAdapter(context, movies!![position].movie!!, false))
            }
            vh.seeMore.visibility = View.INVISIBLE
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_all_video_home, null)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return if (movies != null) movies!!.size else 0
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var videoList: RecyclerView = v.findViewById(R.id.rvHome)
        var title: TextView = v.findViewById(R.id.tvName)
        var seeMore: TextView = v.findViewById(R.id.tvSeeMoreOptions)
    }
}
