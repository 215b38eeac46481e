/*
 * Callback for AdManager.AdHelper.showAd that opens AllVideoPlayerVerticalActivity with only the
 * video URL of the wallpaper at the captured position.
 */
package app.home.adapters

import android.content.Intent
import ads.AdManager
import com.talvefen.ProjectData.AllVideoPlayerVerticalActivity

class WallpaperClickAction(
    val adapter: WallpaperAdapter,
    val position: Int
) : AdManager.AdHelper.AdCallback {
    override fun onFinished() {
        adapter.context.startActivity(
            Intent(adapter.context, AllVideoPlayerVerticalActivity::class.java)
                .putExtra("url", adapter.wallpapers[position].video)
        )
    }
}
