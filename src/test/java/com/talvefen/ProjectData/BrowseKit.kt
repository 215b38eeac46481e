/*
 * Drives screens without a device: it lays views out so lists bind their rows, clicks inside a
 * bound row and drains the main looper, and builds the activity that a recorded intent names. It
 * also sets what the screens check on resume: the stored VIP state, the active network and a
 * mocked VPN interface. The dialog helpers return only the dialogs a block showed, and can press
 * or read them.
 */
package com.talvefen.ProjectData

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.PicassoProvider
import com.talvefen.Model.AllVideoModel
import org.junit.Assert.assertEquals
import org.mockito.Mockito
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date

/** What the browsing tests share: tapping list items, the started screens, the states the screens check. */
object BrowseKit {
    /** Robolectric creates no manifest provider: make Picasso's, as the platform does at app start. */
    fun startPicasso() = Robolectric.setupContentProvider(PicassoProvider::class.java)

    /**
     * A RecyclerView that is in no window has no size, and it binds no rows until it is measured
     * and laid out.
     */
    fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /**
     * A position past the rows that fit the fixed height has no holder, and the !! then throws.
     */
    fun item(list: RecyclerView, position: Int): View {
        layout(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Idling runs whatever the click posted, such as an activity start or an adapter change,
     * before the test checks.
     */
    fun tap(list: RecyclerView, position: Int, id: Int) {
        item(list, position).findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Robolectric removes the intent it returns from its record, so the next call gets the next
     * intent, or null when none is left.
     */
    fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * The class name is checked first, so a wrong screen fails here rather than inside T's setup.
     */
    inline fun <reified T : Activity> open(intent: Intent): T {
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    fun video(name: String) = AllVideoModel().apply {
        this.name = name; image = "http://127.0.0.1:8765/img/$name.png"; pot_image = image
        video = "http://127.0.0.1:8765/video/$name.mp4"
    }

    fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("OnlineAd", Context.MODE_PRIVATE)

    /** The VIP state as a purchase stores it. */
    fun vip(isVip: Boolean, validity: String) = prefs().edit().putBoolean("ISVIP", isVip).putString("Validity", validity).commit()

    /**
     * A negative offset gives a validity that has passed: -60_000 is one minute ago.
     */
    fun validityIn(millis: Long): String = SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa").format(Date(System.currentTimeMillis() + millis))

    fun network(on: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(if (!on) null else ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** Runs block with a VPN interface ("tun0") up. */
    fun <T> withVpn(block: () -> T): T = Mockito.mockStatic(NetworkInterface::class.java).use { nets ->
        val tun = Mockito.mock(NetworkInterface::class.java)
        // While block runs, and only then, getNetworkInterfaces returns this one interface, which
        // is up and named tun0. use closes the static mock even if block throws.
        Mockito.`when`(tun.isUp).thenReturn(true)
        Mockito.`when`(tun.name).thenReturn("tun0")
        nets.`when`<Any> { NetworkInterface.getNetworkInterfaces() }.thenReturn(Collections.enumeration(listOf(tun)))
        block()
    }

    /**
     * Robolectric records every shown dialog in order, so dropping the count taken before block
     * leaves only the dialogs block showed.
     */
    fun dialogsShownBy(block: () -> Unit): List<Dialog> {
        val before = ShadowDialog.getShownDialogs().size
        block()
        return ShadowDialog.getShownDialogs().drop(before)
    }

    /** Presses the dialog's positive button, answering its label. */
    fun press(dialog: Dialog): String {
        val button = dialog.findViewById<TextView>(android.R.id.button1)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return button.text.toString()
    }

    fun message(dialog: Dialog) = dialog.findViewById<TextView>(android.R.id.message).text.toString()
}
