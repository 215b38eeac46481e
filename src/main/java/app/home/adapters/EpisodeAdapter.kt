/*
 * Binds EpisodeModel items into item_video cards for a RecyclerView, in the same way as the video
 * adapters. Each card gets the title, a thumbnail loaded by Picasso or Glide according to the URL,
 * and a badge shown only to users who are not VIP. Glide failures go to EpisodeImageListener,
 * which retries with Picasso. A tap calls AdManager.AdHelper.showAd with an EpisodeClickListener
 * for the bind-time position.
 */
package app.home.adapters

import ads.AdManager
import ads.VipPrefs
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvefen.Model.EpisodeModel
import com.squareup.picasso.Picasso
import com.webshowall.lemonbrust.R
import java.util.ArrayList

class EpisodeAdapter : RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
    var activity: Activity
    var episodes: ArrayList<EpisodeModel>

    constructor(activity: Activity, episodes: ArrayList<EpisodeModel>) : super() {
        this.activity = activity
        this.episodes = episodes
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {

        holder.titleText.text = episodes.get(position).name
        try {
            val img_url = episodes.get(position).pot_image
            // A null pot_image makes !! throw; the outer catch prints it and skips the image load.
            // URLs containing the fixed host string bypass Glide. Clearing Glide first stops a
            // recycled holder's earlier Glide request from replacing the Picasso image.
            if(img_url!!.contains("https://hotshots.vip")) {
                Glide.with(activity.applicationContext).clear(holder.thumbImage)
                try {
                    Picasso.get()
                        .load(img_url)
                        .priority(Picasso.Priority.HIGH)
                        .placeholder(R.drawable.ic_place_vertical_lemon)
                        .error(R.drawable.ic_place_vertical_lemon)
                        .into(holder.thumbImage, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }else{
                // Cancelling Picasso on the reused view keeps an older Picasso load from landing
                // over Glide's result. On failure, EpisodeImageListener retries the same URL with
                // Picasso.
                Picasso.get().cancelRequest(holder.thumbImage)
                Glide.with(activity.applicationContext).load(img_url).skipMemoryCache(false)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.ic_place_vertical_lemon)
                            .error(R.drawable.ic_place_vertical_lemon))
                    .addListener(EpisodeImageListener(img_url,holder))
                    .into(holder.thumbImage)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Preferences are refreshed on every bind, so the badge reflects the VIP state at bind
        // time. It is hidden for VIP users and shown otherwise.
        val vps  = VipPrefs(activity)
        vps.refreshPrefs()
        holder.vipBadge.visibility = View.GONE

        if(vps.isVip){
            holder.vipBadge.visibility = View.GONE
        }else{
            holder.vipBadge.visibility = View.VISIBLE
        }
        // The position is fixed when the item is bound. EpisodeClickListener reads episodes at
        // that index only after the ad callback finishes.
        holder.cardView.setOnClickListener { AdManager.AdHelper.showAd(activity, EpisodeClickListener(this, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video, null)
        return EpisodeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return episodes.size
    }

    /**
     * The views are looked up once per inflated item and reused across binds. Being inner, the
     * holder also references the adapter.
     */
    inner class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var thumbImage: ImageView = itemView.findViewById(R.id.ivThumb)
        var vipBadge: ImageView = itemView.findViewById(R.id.ivVVIP)
        var titleText: TextView = itemView.findViewById(R.id.tvName)
        var cardView: CardView = itemView.findViewById(R.id.cvVideoClick)

        var countText: TextView = itemView.findViewById(R.id.tvNumber)
    }
}
