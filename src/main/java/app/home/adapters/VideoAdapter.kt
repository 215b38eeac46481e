/*
 * Binds AllVideoModel items into item_video cards for a RecyclerView. Each card gets the title, a
 * thumbnail from Picasso or Glide chosen by the URL, and a badge shown only to users who are not
 * VIP. Glide failures are handed to VideoImageListener for a Picasso retry. A tap calls
 * AdManager.AdHelper.showAd with a VideoClickListener, which later opens the details screen using
 * this adapter's whole list and the bind-time position.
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
import androidx.annotation.NonNull
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvefen.Model.AllVideoModel
import com.squareup.picasso.Picasso
import com.webshowall.lemonbrust.R
import java.util.ArrayList

class VideoAdapter  : RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * Kept by reference: getItemCount, binds and VideoClickListener all read this same list, so
     * changes from outside need a notify call before they show.
     */
    var videos: ArrayList<AllVideoModel>

    var activity: Activity

    public override fun onBindViewHolder(@NonNull holder: VideoViewHolder, i: Int) {

        holder.titleText.text = videos[i].name

        try {
            val img_url = videos[i].pot_image

           // A null pot_image throws on !!, and the outer catch prints it with no image request
           // made. URLs containing the fixed host string load only through Picasso. Clearing Glide
           // first keeps a stale Glide load on the recycled view from overwriting the Picasso
           // image.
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
               // Cancelling any Picasso request first keeps an older Picasso result from landing
               // over Glide's image. VideoImageListener retries with Picasso if Glide fails.
               Picasso.get().cancelRequest(holder.thumbImage)
               Glide.with(activity.applicationContext).load(img_url).skipMemoryCache(false)
                   .apply(
                       RequestOptions()
                           .placeholder(R.drawable.ic_place_vertical_lemon)
                           .error(R.drawable.ic_place_vertical_lemon))
                   .addListener(VideoImageListener(img_url,holder))
                   .into(holder.thumbImage)
           }


        } catch (e: Exception) {
            e.printStackTrace()
        }


        // A new VipPrefs is refreshed on every bind, and the badge is visible only when isVip is
        // false.
        val vps  = VipPrefs(activity)
        vps.refreshPrefs()
        holder.vipBadge.visibility = View.GONE

        if(vps.isVip){
            holder.vipBadge.visibility = View.GONE
        }else{
            holder.vipBadge.visibility = View.VISIBLE
        }
        // Passes the bind-time index i. VideoClickListener uses it to index videos after the ad
        // callback finishes.
        holder.cardView.setOnClickListener { AdManager.AdHelper.showAd(activity, VideoClickListener(this, i)) }
    }

    constructor(activity: Activity, videos: ArrayList<AllVideoModel>) : super() {
        this.activity = activity
        this.videos = videos
    }

    @NonNull
    public override fun onCreateViewHolder(@NonNull parent: ViewGroup, i: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video, null)
        return VideoViewHolder(view)
    }

    public override fun getItemCount(): Int {
        return videos.size
    }

    /**
     * The holder looks up its views once per inflated item so that binds only set values.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var thumbImage: ImageView = itemView.findViewById<ImageView>(R.id.ivThumb)
        var vipBadge: ImageView = itemView.findViewById<ImageView>(R.id.ivVVIP)
        var titleText: TextView = itemView.findViewById<TextView>(R.id.tvName)
        var cardView: CardView = itemView.findViewById<CardView>(R.id.cvVideoClick)
        var countText: TextView = itemView.findViewById<TextView>(R.id.tvNumber)

    }
}
