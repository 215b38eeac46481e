/*
 * Checks that VideoAdapter's VIP badge follows the stored ISVIP flag on every bind. The loop flips
 * the flag from false to true and back on a single holder, so a re-bind must also restore the
 * badge.
 */
package app.home.adapters

import ads.VipPrefs
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.talvefen.Model.AllVideoModel
import com.talvefen.ProjectData.MySubscriptions
import com.webshowall.lemonbrust.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoAdapterVipTest {

    @Test
    fun isVipAndTheCardBadgeFollowTheStoredValue() {
        val activity = Robolectric.buildActivity(MySubscriptions::class.java).setup().get()
        val adapter = VideoAdapter(activity, arrayListOf(AllVideoModel().apply { name = "Clip"; pot_image = "" }))
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        for (vip in listOf(false, true, false)) {
            // commit writes synchronously, so the VipPrefs read and the bind on the next lines see
            // the new value.
            activity.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE).edit().putBoolean("ISVIP", vip).commit()
            // Confirms that VipPrefs reads the same OnlineAd key before the badge is checked.
            assertEquals(vip, VipPrefs(activity).isVip)
            adapter.onBindViewHolder(holder, 0)
            // ivVVIP is hidden for VIP users and shown to everyone else.
            assertEquals(if (vip) View.GONE else View.VISIBLE, holder.itemView.findViewById<View>(R.id.ivVVIP).visibility)
        }
    }
}
