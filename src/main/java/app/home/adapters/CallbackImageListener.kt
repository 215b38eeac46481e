/*
 * Glide request listener that, when Glide fails to load a CallbackVideoAdapter thumbnail, retries
 * the same URL with Picasso into the holder's thumbImage; both callbacks return false, so Glide
 * still applies its own result or error drawable first.
 */
package app.home.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.squareup.picasso.Picasso
import com.webshowall.lemonbrust.R

class CallbackImageListener(img_url: String, holder: CallbackVideoAdapter.CallbackVideoViewHolder) :
    RequestListener<Drawable> {
    var img_url: String = img_url
    var holder: CallbackVideoAdapter.CallbackVideoViewHolder = holder

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide set the loaded drawable on the target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        try {
            // The retry runs at high priority with the same drawable for placeholder and error. An
            // exception thrown while building the request is printed and swallowed, so a failure
            // here never reaches Glide.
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
