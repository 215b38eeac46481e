/*
 * Shows category images in a RecyclerView, reading each one from a file under the app's private
 * files directory instead of from the network. The file name is the last path segment of the
 * category's image URL, so the file must already be saved there under that name. A tap calls
 * AdManager.AdHelper.showAd with a CategoryClickListener, which opens the category screen.
 */
package app.home.adapters

import ads.AdManager
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvefen.Model.CategoryModel
import com.webshowall.lemonbrust.R
import java.io.File
import java.util.ArrayList

class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    var activity: Activity
    var categories: ArrayList<CategoryModel>

    constructor(activity: Activity, categories: ArrayList<CategoryModel>) : super() {
        this.activity = activity
        this.categories = categories
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val img_url = categories.get(position).image
        // Keeps the text after the last slash, so a/b/drama.png gives drama.png. A URL with no
        // slash gives the whole string, because lastIndexOf returns -1. A null image throws on !!
        // and this method does not catch it.
        val fileName: String =
            img_url!!.substring(img_url.lastIndexOf('/') + 1)

        val requestManager = Glide.with(activity.applicationContext)
        // Category images are read from the app's files directory by their file name
        val file: File? = try {
            File(activity.filesDir.absolutePath + "/LemonBrust/" + fileName)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // No separate error drawable is set, so a missing file or a null File leaves the
        // placeholder in the view.
        requestManager.load(file)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_place_vertical_lemon))
            .into(holder.thumbImage)

        holder.thumbImage.setOnClickListener {
            // The position is captured at bind time. CategoryClickListener indexes the adapter's
            // live categories list with it when the ad callback finishes.
            AdManager.AdHelper.showAd(activity, CategoryClickListener(this, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cat, null)
        return CategoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var thumbImage: ImageView

        init {
            thumbImage = itemView.findViewById(R.id.ivCat)
        }
    }
}
