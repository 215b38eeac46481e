package app.home.adapters

import android.graphics.drawable.Drawable
import com.webshowall.lemonbrust.R

/**
 * Glide listener for free-row thumbnails. a receives the loaded resource and does nothing, because
 * Glide already sets the view.
 */
class VideoThumbLoader(val url: String, val holder: VideoListAdapter.VideoViewHolder) :
    v2.f_2<Drawable> {
    override fun a(
        resource: Drawable?,
        model: Any,
        target: w2.g_2<Drawable>,
        dataSource: e2.a_2
    ) {
    }

    /**
     * Reuses the row's URL and holder, with the same ic_places_lemon drawable as the first
     * attempt.
     */
    override fun b(
        model: Any,
        target: w2.g_2<Drawable>
    ) {
        // The first load failed, so retry the image with the other loader
        try {
            h8.u_2.d().e(url).e(
                h8.u_2.e.HIGH
            ).d(R.drawable.ic_places_lemon).a(
                R.drawable.ic_places_lemon
            ).c(holder.thumb, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
