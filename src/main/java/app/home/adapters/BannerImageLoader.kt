/*
 * Glide RequestListener whose failure path loads the same URL into the same ImageView with
 * Picasso, using the same drawable for placeholder and error as the banner's Glide request.
 */
package app.home.adapters

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.squareup.picasso.Picasso
import com.webshowall.lemonbrust.R

/**
 * Banner fallback. onResourceReady, which receives the loaded resource, does nothing.
 */
class BannerImageLoader(val url: String, val imageView: ImageView) :
    RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide set the loaded drawable on its target as it normally does.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The first load failed, so retry the image with the other loader
        try {
            // The catch only covers exceptions thrown while the Picasso request is built; a failed
            // Picasso load shows its error drawable instead.
            Picasso.get().load(url).priority(Picasso.Priority.HIGH).placeholder(R.drawable.ic_places_lemon).error(R.drawable.ic_places_lemon).into(imageView, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Returning false leaves Glide's own failure handling in place, so Glide also applies its
        // error drawable to the view the Picasso request targets.
        return false
    }
}
