/*
 * Ad callback for a category tap: onFinished starts CategoryVideoactivity with the category's name
 * as "title" and its file_name as "filename", both read from the adapter's live list at the stored
 * position.
 */
package app.home.adapters

import ads.AdManager
import android.content.Intent
import com.talvefen.ProjectData.CategoryVideoactivity

class CategoryClickListener(adapter: CategoryAdapter, position: Int) : AdManager.AdHelper.AdCallback {
        var adapter: CategoryAdapter = adapter
        var position: Int = position
        override fun onFinished() {
            adapter.activity.startActivity(
                Intent(
                    adapter.activity,
                    CategoryVideoactivity::class.java
                ).putExtra("title", adapter.categories.get(position).name)
                    .putExtra("filename", adapter.categories.get(position).file_name)
            )
        }

}
