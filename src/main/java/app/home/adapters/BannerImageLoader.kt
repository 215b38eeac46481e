package app.home.adapters

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.webshowall.lemonbrust.R

/**
 * Banner fallback. a, which receives the loaded resource, does nothing.
 */
class BannerImageLoader(val url: String, val imageView: ImageView) :
    v2.f_2<Drawable> {
    override fun a(
        resource: Drawable?,
        model: Any,
        target: w2.g_2<Drawable>,
        dataSource: e2.a_2
    ) {
    }

    /**
     * Reloads into the same imageView with ic_places_lemon, as the Glide attempt used.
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
            ).c(imageView, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
