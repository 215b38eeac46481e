/*
 * This callback is given to AdManager.AdHelper.showAd. When it finishes, it stores the adapter's
 * whole banner list in the shared AppState.allVideos field, then opens DetailsActivity with the
 * tapped position and that item.
 */
package app.home.adapters

import android.content.Intent
import ads.AdManager
import ads.AppState
import com.talvefen.ProjectData.DetailsActivity

class BannerClickAction(
    val adapter: BannerAdapter,
    val position: Int
) : AdManager.AdHelper.AdCallback {
    override fun onFinished() {
        AppState.allVideos = adapter.banners
        adapter.context.startActivity(
            Intent(adapter.context, DetailsActivity::class.java)
                .putExtra("position", position)
                .putExtra("data", adapter.banners[position])
        )
    }
}
