/*
 * Stores a VIP plan in the OnlineAd preferences, then builds the subscriptions screen. The screen
 * shows the plan name and product name, and the stored validity as the expiry date, or Life Time
 * Free when the validity is freepack.
 */
package com.talvefen.ProjectData

import android.content.Context
import android.widget.TextView
import com.webshowall.lemonbrust.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MySubscriptionsTest {

    private fun open(validity: String): MySubscriptions {
        RuntimeEnvironment.getApplication().getSharedPreferences("OnlineAd", Context.MODE_PRIVATE).edit()
            .putBoolean("ISVIP", true).putString("Validity", validity)
            .putString("planName", "Monthly").putString("planProductName", "Monthly Pass").commit()
        return Robolectric.buildActivity(MySubscriptions::class.java).setup().get()
    }

    @Test
    fun showsThePlanAndItsExpiryOrLifeTimeFree() {
        val dated = open("05-Jan-2031 10:00:00 AM")
        assertEquals("Monthly", dated.findViewById<TextView>(R.id.tvPlanName).text.toString())
        assertEquals("Monthly Pass", dated.findViewById<TextView>(R.id.tvPlanProductName).text.toString())
        // The stored validity text appears unchanged after the prefix, not reformatted.
        assertEquals("Your plan is expired on 05-Jan-2031 10:00:00 AM", dated.tvPlanExpire.text.toString())

        // freepack replaces the whole expiry line rather than being shown as a date.
        assertEquals("Life Time Free", open("freepack").tvPlanExpire.text.toString())
    }
}
