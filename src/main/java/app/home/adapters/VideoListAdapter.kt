/*
 * Horizontal list of videos whose look depends on isFree, set at construction. Free rows use the
 * free layout and Glide with VideoThumbLoader, and they hide the rank number and VIP badge. Other
 * rows show a 1-based rank and show the badge unless VipPrefs reports VIP. One ImageView can be
 * reused across rows and both loaders, so each image path cancels the other library's pending
 * request before starting its own. Taps pass a VideoClickAction to AdManager.AdHelper.showAd.
 */
package app.home.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import ads.AdManager
import ads.VipPrefs
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.squareup.picasso.Picasso
import com.talvefen.Model.AllVideoModel
import com.webshowall.lemonbrust.R

class VideoListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var context: Activity
    var videos: ArrayList<AllVideoModel>
    var isFree: Boolean = false

    constructor(
        context: Activity,
        movieModels: ArrayList<AllVideoModel>,
        isFree: Boolean
    ) : super() {
        this.context = context
        this.videos = movieModels
        this.isFree = isFree
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VideoViewHolder
        vh.name.text = videos[position].name

        try {
            // A null pot_image throws here and is caught below; the name set above stays.
            val potImageUrl = videos[position].pot_image!!
            if (isFree) {
                // Cancelling Picasso first stops a request from an earlier bind of this recycled
                // holder from writing its image over the Glide result.
                Picasso.get().cancelRequest(vh.thumb)
                Glide.with(context.applicationContext).load(potImageUrl).skipMemoryCache(false).apply(
                    RequestOptions().error(
                        R.drawable.ic_places_lemon
                    ).placeholder(R.drawable.ic_places_lemon)
                ).listener(VideoThumbLoader(potImageUrl, vh)).into(vh.thumb)
            } else {
                // URLs that pass this check against the hotshots prefix go straight to Picasso. All
                // others use Glide with VerticalThumbLoader as the fallback.
                if (potImageUrl.contains("https://hotshots.vip")) {
                    // Clearing Glide's request on the view does the same in the other direction
                    // before Picasso takes over.
                    Glide.with(context.applicationContext).clear(vh.thumb)
                    try {
                        Picasso.get().load(potImageUrl).priority(Picasso.Priority.HIGH).placeholder(R.drawable.ic_place_vertical_lemon)
                            .error(R.drawable.ic_place_vertical_lemon).into(
                                vh.thumb, null
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Picasso.get().cancelRequest(vh.thumb)
                    Glide.with(context.applicationContext).load(potImageUrl).skipMemoryCache(false).apply(
                        RequestOptions().error(
                            R.drawable.ic_place_vertical_lemon
                        ).placeholder(R.drawable.ic_place_vertical_lemon)
                    ).listener(VerticalThumbLoader(potImageUrl, vh)).into(vh.thumb)
                }
            }
        } catch (th: Exception) {
            th.printStackTrace()
        }

        // VipPrefs is created and refreshed on each bind, so a change in VIP status shows the next
        // time a row is bound.
        val prefs = VipPrefs(context)
        prefs.refreshPrefs()
        vh.vvip.visibility = View.GONE

        if (isFree) {
            vh.vvip.visibility = View.GONE
            vh.number.visibility = View.GONE
        } else {
            vh.number.visibility = View.VISIBLE
            // Turns the zero-based position into rank text: position 0 shows "1", and position 9
            // shows "10".
            vh.number.text = "" + (position + 1)
            // Visibility is set on both branches because holders are recycled. A badge left
            // visible by an earlier bind would otherwise stay.
            if (prefs.isVip) {
                vh.vvip.visibility = View.GONE
            } else {
                vh.vvip.visibility = View.VISIBLE
            }
        }

        // Position is captured at bind time. Navigation happens in VideoClickAction.onFinished,
        // which is handed to showAd rather than run here.
        vh.card.setOnClickListener {
            AdManager.AdHelper.showAd(
                context,
                VideoClickAction(this@VideoListAdapter, position)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is picked by the adapter-wide isFree, not by viewType, so all holders in one
        // adapter share one layout. VideoViewHolder needs the same view ids in both layouts, or
        // its non-null properties fail at construction.
        val itemView = if (isFree) {
            LayoutInflater.from(parent.context).inflate(R.layout.item_video_hori_free, null)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.item_video_hori, null)
        }
        return VideoViewHolder(itemView)
    }

    override fun getItemCount(): Int = videos.size

    inner class VideoViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var thumb: ImageView = row.findViewById(R.id.ivThumb)
        var vvip: ImageView = row.findViewById(R.id.ivVVIP)
        var name: TextView = row.findViewById(R.id.tvName)
        var card: CardView = row.findViewById(R.id.cvVideoClick)
        var number: TextView = row.findViewById(R.id.tvNumber)
    }
}
