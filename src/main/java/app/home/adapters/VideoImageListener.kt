/*
 * Glide request listener for VideoAdapter thumbnails: on a failed Glide load, it asks Picasso to
 * load the same URL into the holder's thumbImage. Both callbacks return false, so Glide still
 * applies its own result or error drawable.
 */
package app.home.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.squareup.picasso.Picasso
import com.webshowall.lemonbrust.R

class VideoImageListener(img_url: String, holder: VideoAdapter.VideoViewHolder) :
    RequestListener<Drawable> {
    var img_url: String = img_url
    var holder: VideoAdapter.VideoViewHolder = holder

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide put the loaded drawable on the target normally.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        try {
            // Uses high priority and the same drawable for placeholder and error. An exception
            // while starting the request is printed and swallowed, so it does not affect Glide's
            // own failure handling.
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
