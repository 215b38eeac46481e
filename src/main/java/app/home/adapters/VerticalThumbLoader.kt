package app.home.adapters

import android.graphics.drawable.Drawable
import com.webshowall.lemonbrust.R

/**
 * Glide listener for non-free thumbnails. a, which receives the loaded resource, does nothing.
 */
class VerticalThumbLoader(
    val url: String,
    val holder: VideoListAdapter.VideoViewHolder
) : v2.f_2<Drawable> {
    override fun a(
        resource: Drawable?,
        model: Any,
        target: w2.g_2<Drawable>,
        dataSource: e2.a_2
    ) {
    }

    /**
     * Retries into holder.thumb with the vertical placeholder, matching the first attempt in
     * VideoListAdapter.
     */
    override fun b(
        model: Any,
        target: w2.g_2<Drawable>
    ) {
        // The first load failed, so retry the image with the other loader
        try {
            h8.u_2.d().e(url).e(
                h8.u_2.e.HIGH
            ).d(R.drawable.ic_place_vertical_lemon).a(
                R.drawable.ic_place_vertical_lemon
            ).c(holder.thumb, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
