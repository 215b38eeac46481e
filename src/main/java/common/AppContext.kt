/*
 * Stores the application context in the companion when the process starts, for use where no
 * activity is available.
 */
package common

import android.app.Application
import android.content.Context

/**
 * The application class. It keeps the application context for code that has no activity at hand.
 */
class AppContext : Application() {

    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        // Reading context before this line runs throws UninitializedPropertyAccessException.
        context = applicationContext
    }
}
