/*
 * Binds banner slides from a list of AllVideoModel items: m inflates the slide layout, and k fills
 * the slide at a given position. k picks an image loader by URL. URLs that contain a fixed prefix
 * go straight to Picasso, and all others go to Glide with BannerImageLoader as a Picasso fallback.
 * Tapping a slide hands a BannerClickAction for that position to AdManager.AdHelper.showAd, so
 * navigation waits for that callback.
 */
package app.home.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import ads.AdManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.squareup.picasso.Picasso
import com.talvefen.Model.AllVideoModel
import com.webshowall.lemonbrust.R

class BannerAdapter(
    var context: Activity,
    var banners: ArrayList<AllVideoModel>
) : b2.a_2<AllVideoModel>(banners) {
    override fun m(container: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.item_top_banner, null)
    }

    override fun k(row: View, position: Int) {
        val view = row.findViewById<ImageView>(R.id.ivBanner)
        val card = row.findViewById<CardView>(R.id.cvBannerClick)

        try {
            // A null pot_image throws here and is caught by the outer catch, so the slide is left
            // without a loaded image.
            val potImageUrl = banners[position].pot_image!!
            if (potImageUrl.contains("https://hotshots.vip")) {
                try {
                    Picasso.get().load(potImageUrl).priority(Picasso.Priority.HIGH).placeholder(R.drawable.ic_places_lemon).error(R.drawable.ic_places_lemon).into(view, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Glide is given the application context, so the request follows the application's
                // lifecycle rather than this activity's.
                Glide.with(context.applicationContext).load(potImageUrl).skipMemoryCache(false).apply(
                    RequestOptions().error(
                        R.drawable.ic_places_lemon
                    ).placeholder(R.drawable.ic_places_lemon)
                ).listener(BannerImageLoader(potImageUrl, view)).into(view)
            }
        } catch (th: Exception) {
            th.printStackTrace()
        }

        // The position is captured when the slide is bound and travels inside BannerClickAction.
        card.setOnClickListener {
            AdManager.AdHelper.showAd(
                context,
                BannerClickAction(this, position)
            )
        }
    }
}
