/*
 * Handles two MainActivity buttons by kind. Kind 1 writes show=true into the DataAgree
 * preferences, dismisses the activity's alertDialog and then starts a new HomeLoader task.
 */
package listeners

import android.content.Context
import android.content.Intent
import android.view.View
import com.talvefen.ProjectData.ActivityPurchase
import com.talvefen.ProjectData.MainActivity

/**
 * Main screen buttons: kind 0 (ivSub) opens the purchase screen. Kind 1 (Agree) stores the
 * agreement, closes its dialog and starts loading the home data.
 */
class ActionClickListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.startActivity(Intent(activity, ActivityPurchase::class.java))
            else -> {
                // apply writes in the background, so the flag may reach disk after the home
                // loading has begun.
                activity.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).edit()
                    .putBoolean("show", true).apply()
                activity.alertDialog.dismiss()
                // HomeLoader is an inner class, so each click builds a fresh instance bound to
                // this activity.
                activity.HomeLoader().execute()
            }
        }
    }
}
