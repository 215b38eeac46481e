/*
 * Runs once AdManager.AdHelper.showAd calls back, using the position captured when the row was
 * bound. A free adapter opens AllVideoPlayerActivity directly with the item and its video URL. Any
 * other adapter first stores its whole list in AppState.allVideos, then opens DetailsActivity with
 * the position and the item.
 */
package app.home.adapters

import android.content.Intent
import ads.AdManager
import ads.AppState
import com.talvefen.ProjectData.AllVideoPlayerActivity
import com.talvefen.ProjectData.DetailsActivity

class VideoClickAction(
    val adapter: VideoListAdapter,
    val position: Int
) : AdManager.AdHelper.AdCallback {
    override fun onFinished() {
        if (adapter.isFree) {
            adapter.context.startActivity(
                Intent(adapter.context, AllVideoPlayerActivity::class.java)
                    .putExtra("data", adapter.videos[position])
                    .putExtra("url", adapter.videos[position].video)
            )
        } else {
            AppState.allVideos = adapter.videos
            adapter.context.startActivity(
                Intent(adapter.context, DetailsActivity::class.java)
                    .putExtra("position", position)
                    .putExtra("data", adapter.videos[position])
            )
        }
    }
}
