/*
 * Ad callback for an episode tap: onFinished stores the episode's webseriesArray in
 * AppState.allVideos and then starts WebShowEpisodeActivity. Only the name travels in the intent,
 * as "title"; the list travels through the shared state.
 */
package app.home.adapters

import ads.AdManager
import ads.AppState
import android.content.Intent
import com.talvefen.ProjectData.WebShowEpisodeActivity

class EpisodeClickListener(adapter: EpisodeAdapter, position: Int) : AdManager.AdHelper.AdCallback {
        var adapter: EpisodeAdapter = adapter
        var position: Int = position
        override fun onFinished() {
            // The !! throws if webseriesArray is null, and the activity is then not
            // started.
            AppState.allVideos = adapter.episodes.get(position).webseriesArray!!
            // The store above runs before startActivity, so AppState already holds this episode's
            // list by the time the new activity is created.
            adapter.activity.startActivity(
                Intent(
                    adapter.activity,
                    WebShowEpisodeActivity::class.java
                ).putExtra(
                    "title",
                    adapter.episodes.get(position).name
                )
            )
        }
}
