/*
 * Shows wallpaper thumbnails loaded by Glide from each item's image URL, with the vertical
 * placeholder used for both loading and error. Taps go to a PositionClickListener built from this
 * adapter, the bound position and the constant 3. No ad call or navigation is started in this
 * adapter.
 */
package app.home.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvefen.Model.AllVideoModel
import com.webshowall.lemonbrust.R

class WallpaperAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var context: Activity
    var wallpapers: ArrayList<AllVideoModel>

    constructor(context: Activity, wallpaperModels: ArrayList<AllVideoModel>) {
        this.context = context
        wallpapers = wallpaperModels
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder

        // Starting a new Glide into() on the same view replaces any earlier request from a
        // recycled holder. The application context ties the load to the application's lifecycle.
        Glide.with(context.applicationContext).load(wallpapers[position].image).placeholder(R.drawable.ic_place_vertical_lemon
        ).error(R.drawable.ic_place_vertical_lemon).into(vh.thumb)

        vh.card.setOnClickListener(PositionClickListener(this@WallpaperAdapter, position, 3))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper_all, null)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return wallpapers.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var thumb: ImageView = v.findViewById(R.id.ivThumb)
        var card: CardView = v.findViewById(R.id.cvWallpaper)
    }
}
