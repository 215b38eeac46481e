/*
 * Checks under Robolectric that AdManager.AdHelper.showAd always goes on to its callback. Non-VIP
 * taps are counted across the ad interval, null callbacks must not throw, and a VIP tap runs the
 * callback as well.
 */
package ads

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    @Test
    fun everyTapGoesOnAcrossTheAdIntervalAndAVipGoesOnWithoutCounting() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        var opened = 0
        val open = object : AdManager.AdHelper.AdCallback {
            override fun onFinished() { opened++ }
        }
        // Three taps: below the interval, at it (the counter resets, no ad is served here), below it again.
        repeat(3) { AdManager.AdHelper.showAd(activity, open) }
        assertEquals(3, opened)
        // The forms pass no callback, below and at the interval.
        repeat(2) { AdManager.AdHelper.showAd(activity, null) }

        // Marks the user as VIP through VipPrefs, with the freepack validity, before the last tap;
        // the count rising to 4 shows the callback still ran.
        VipPrefs(activity).saveVip(true, "freepack")
        AdManager.AdHelper.showAd(activity, open)
        assertEquals(4, opened)
    }
}
