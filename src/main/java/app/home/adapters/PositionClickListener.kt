/*
 * Handles a tap on an adapter row, using the position captured when the row was bound. Kind 2
 * casts the adapter to PlanAdapter and reports that plan to its listener. Every other kind casts
 * it to WallpaperAdapter and hands a WallpaperClickAction to AdManager.AdHelper.showAd.
 */
package app.home.adapters

import ads.AdManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Tap on a row with its bind-time position: kind 2 selects a PlanAdapter plan, kind 3 opens a
 * WallpaperAdapter wallpaper after the ad.
 */
class PositionClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val position: Int,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                // The cast fails unless kind and adapter agree. The saved position must still be
                // inside plans when the tap comes, and a null listener drops the tap.
                val planAdapter = adapter as PlanAdapter
                planAdapter.listener?.onPlanSelected(planAdapter.plans[position])
            }
            else -> {
                val wallpaperAdapter = adapter as WallpaperAdapter
                AdManager.AdHelper.showAd(wallpaperAdapter.context, WallpaperClickAction(wallpaperAdapter, position))
            }
        }
    }
}
