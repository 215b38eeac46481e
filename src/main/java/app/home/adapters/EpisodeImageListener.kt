/*
 * Glide request listener for EpisodeAdapter thumbnails: when Glide fails, it starts a Picasso load
 * of the same URL into the holder's thumbImage. Both callbacks return false, so Glide's own result
 * or error drawable is still applied.
 */
package app.home.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.squareup.picasso.Picasso
import com.webshowall.lemonbrust.R

class EpisodeImageListener(img_url: String, holder: EpisodeAdapter.EpisodeViewHolder) :
    RequestListener<Drawable> {
        var img_url: String = img_url
        var holder:EpisodeAdapter.EpisodeViewHolder = holder

    override fun onResourceReady(
        resource: Drawable, model: Any, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        // Returning false leaves Glide to set the loaded drawable on the target itself.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        try {
            // The fallback uses high priority and the same drawable for placeholder and error.
            // Exceptions while starting it are printed and swallowed, so Glide's failure handling
            // continues unchanged.
            Picasso.get()
                .load(img_url)
                .priority(Picasso.Priority.HIGH)
                .placeholder(R.drawable.ic_place_vertical_lemon)
                .error(R.drawable.ic_place_vertical_lemon)
                .into(holder.thumbImage, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }


}
