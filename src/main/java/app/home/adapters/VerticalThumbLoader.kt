package app.home.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.squareup.picasso.Picasso
import com.webshowall.lemonbrust.R

/**
 * Glide listener for non-free thumbnails. onResourceReady, which receives the loaded resource, does nothing.
 */
class VerticalThumbLoader(
    val url: String,
    val holder: VideoListAdapter.VideoViewHolder
) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    /**
     * Retries into holder.thumb with the vertical placeholder, matching the first attempt in
     * VideoListAdapter.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The first load failed, so retry the image with the other loader
        try {
            Picasso.get().load(url).priority(Picasso.Priority.HIGH).placeholder(R.drawable.ic_place_vertical_lemon).error(R.drawable.ic_place_vertical_lemon).into(holder.thumb, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }
}
