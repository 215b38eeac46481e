package app.home.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.squareup.picasso.Picasso
import com.webshowall.lemonbrust.R

/**
 * Glide listener for free-row thumbnails. onResourceReady receives the loaded resource and does nothing, because
 * Glide already sets the view.
 */
class VideoThumbLoader(val url: String, val holder: VideoListAdapter.VideoViewHolder) :
    RequestListener<Drawable> {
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
     * Reuses the row's URL and holder, with the same ic_places_lemon drawable as the first
     * attempt.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The first load failed, so retry the image with the other loader
        try {
            Picasso.get().load(url).priority(Picasso.Priority.HIGH).placeholder(R.drawable.ic_places_lemon).error(R.drawable.ic_places_lemon).into(holder.thumb, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }
}
