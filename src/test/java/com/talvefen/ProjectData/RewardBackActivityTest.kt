/*
 * Robolectric checks of RewardBackActivity, opened with the "HomeGo" extra set or not. The review
 * button must start a view intent for the store listing. Back must either restart MainActivity in
 * a cleared new task or only finish. Automatic time is switched on before each test.
 */
package com.talvefen.ProjectData

import android.content.Intent
import android.net.Uri
import android.view.View
import com.webshowall.lemonbrust.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class RewardBackActivityTest {

    @Before
    fun autoTimeOn() = AppTest.autoTimeOn()

    /**
     * Builds the activity through create, start and resume from an explicit intent, so it reads
     * the boolean extra just as when it is launched.
     */
    private fun open(homeGo: Boolean) = Robolectric.buildActivity(RewardBackActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), RewardBackActivity::class.java).putExtra("HomeGo", homeGo)).setup().get()

    @Test
    fun rateOpensTheStoreListing() {
        val reward = open(false)
        reward.findViewById<View>(R.id.btnReview).performClick()
        val store = shadowOf(reward).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.webshowall.lemonbrust"), store.data)
    }

    @Test
    fun backGoesHomeAsANewTaskOnlyWithHomeGo() {
        val afterPurchase = open(true)
        afterPurchase.onBackPressed()
        val home = shadowOf(afterPurchase).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // Masks the flags so that any other flags the activity adds don't fail the check, while
        // both new-task and clear-task must still be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            home.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertTrue(afterPurchase.isFinishing)

        val fromGift = open(false)
        fromGift.onBackPressed()
        // With HomeGo false, back starts nothing and only finishes.
        assertNull(shadowOf(fromGift).nextStartedActivity)
        assertTrue(fromGift.isFinishing)
    }
}
