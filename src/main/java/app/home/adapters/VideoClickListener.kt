/*
 * Ad callback for a video tap: onFinished puts the adapter's entire list in AppState.allVideos and
 * starts DetailsActivity with the stored position as "position" and that item as "data".
 */
package app.home.adapters

import ads.AdManager
import ads.AppState
import android.content.Intent
import com.talvefen.ProjectData.DetailsActivity

class VideoClickListener(adapter: VideoAdapter, position: Int) : AdManager.AdHelper.AdCallback {
    var adapter: VideoAdapter = adapter
    var position: Int = position
    override fun onFinished() {
        // The whole list is shared, not one item, so the "position" extra indexes into
        // AppState.allVideos as well as matching "data".
        AppState.allVideos = adapter.videos
        adapter.activity.startActivity(
            Intent(
                adapter.activity,
                DetailsActivity::class.java
            ).putExtra("position", position)
                .putExtra("data", adapter.videos[position])
        )
    }
}
