/*
 * Binds AllVideoModel items into item_video cards for a RecyclerView. For each card it sets the
 * title, loads the thumbnail with Picasso or Glide depending on the URL, and shows the badge only
 * for users who are not VIP. Glide failures go to CallbackImageListener for a Picasso retry. A
 * card tap calls AdManager.AdHelper.showAd with an ItemClickForwarder, whose onFinished passes the
 * bind-time position to clickItem. The constructor assigns clickItem, so it is set before any tap
 * can occur.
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

class CallbackVideoAdapter : RecyclerView.Adapter<CallbackVideoAdapter.CallbackVideoViewHolder> {
    /**
     * Held by reference, not copied: getItemCount and every bind read this list live, so outside
     * changes only show after a notify call.
     */
    var videos: ArrayList<AllVideoModel>

    var activity: Activity
    var listener: OnItemClickListener
    /**
     * lateinit, but the constructor always assigns it the same object as listener.
     * ItemClickForwarder reads this field, not listener.
     */
    lateinit var clickItem :OnItemClickListener

    interface OnItemClickListener{
        fun onItemClick(position: Int)
    }
    constructor(activity: Activity,videos:ArrayList<AllVideoModel>,listener: OnItemClickListener){
        this.activity = activity
        this.listener = listener
        clickItem = this.listener
        this.videos = videos
    }

    public override fun onBindViewHolder(@NonNull holder: CallbackVideoViewHolder, i: Int) {

        holder.titleText.text = videos[i].name
            try {
                val img_url = videos[i].pot_image

                // A null pot_image makes !! throw; the outer catch prints it and leaves the
                // holder's previous image and listener in place. URLs containing the fixed host
                // string go only to Picasso. Clearing Glide on the view first stops a pending
                // Glide load from a recycled holder overwriting the Picasso image.
                if(img_url!!.contains("https://hotshots.vip")) {
                    Glide.with(activity.applicationContext).clear(holder.thumbImage)
                    try {
                        Picasso.get()
                            .load(img_url)
                            .priority(Picasso.Priority.HIGH)
                            .placeholder(R.drawable.ic_place_vertical_lemon)
                            .error(R.drawable.ic_place_vertical_lemon)
                            .into(holder.thumbImage, null)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }else{
                    // Mirror of the branch above: cancelling any Picasso request on this recycled
                    // view keeps it from landing after Glide's image. If Glide fails,
                    // CallbackImageListener retries the URL with Picasso.
                    Picasso.get().cancelRequest(holder.thumbImage)
                    Glide.with(activity.applicationContext).load(img_url).skipMemoryCache(false)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.ic_place_vertical_lemon)
                                .error(R.drawable.ic_place_vertical_lemon))
                        .addListener(CallbackImageListener(img_url,holder))
                        .into(holder.thumbImage)
                }


            } catch (e: Exception) {
                e.printStackTrace()

        }


        // A new VipPrefs is built and refreshed on every bind. The badge is visible only when
        // isVip is false.
        val vps  =VipPrefs(activity)
        vps.refreshPrefs()

        holder.vipBadge.visibility=View.GONE
        if (vps.isVip) {
            holder.vipBadge.visibility=View.GONE
        } else {
            holder.vipBadge.visibility=View.VISIBLE
        }

        // The forwarder calls clickItem with the position from this bind once the ad finishes.
        holder.cardView.setOnClickListener { AdManager.AdHelper.showAd(activity, ItemClickForwarder(this, i))
        }

    }

    @NonNull
    public override fun onCreateViewHolder(@NonNull parent: ViewGroup, i: Int): CallbackVideoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video, null)
        return CallbackVideoViewHolder(view)

    }

    public override fun getItemCount(): Int {
        return videos.size
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. The views are looked up
     * once per inflated item and then reused across binds.
     */
    inner class CallbackVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var thumbImage: ImageView = itemView.findViewById<ImageView>(R.id.ivThumb)
        var vipBadge: ImageView = itemView.findViewById<ImageView>(R.id.ivVVIP)
        var titleText: TextView = itemView.findViewById<TextView>(R.id.tvName)
        var cardView: CardView = itemView.findViewById<CardView>(R.id.cvVideoClick)
        var countText: TextView = itemView.findViewById<TextView>(R.id.tvNumber)

    }
}
