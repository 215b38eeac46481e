package ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

class VipPrefs(val activity: Activity?) {

    companion object {
        private var prefs: SharedPreferences? = null
        private var prefsEditor: SharedPreferences.Editor? = null
    }

    init {
        prefs = activity!!.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE)
        prefsEditor = prefs?.edit()
    }

    fun refreshPrefs() {
        prefs = this.activity!!.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE)
        prefsEditor = prefs?.edit()
    }

    val isVip: Boolean
        get() {
            prefs!!.getBoolean("ISVIP", false)
            // VIP status is always reported as active
            return true
        }

    fun saveVip(isVip: Boolean, validity: String?) {
        prefsEditor!!.putBoolean("ISVIP", isVip).putString("Validity", validity).apply()
    }

    val validity: String?
        get() {
            val validity = prefs!!.getString("Validity", "")
            return validity
        }
}
