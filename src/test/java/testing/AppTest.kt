/*
 * Shared helpers for the Robolectric tests, used in order. autoTimeOn comes before building any
 * screen that checks the automatic time setting. startServer comes before the launcher fetches.
 * idleUntil follows to wait for HTTP replies that reach the main looper.
 */
package testing

import android.os.Looper
import android.provider.Settings
import com.talvefen.ProjectData.BrowseKit
import com.talvefen.SplActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.nio.file.Files

/**
 * What the Robolectric tests share: the device settings the screens check, the server stand-in at
 * the app's server_url, and waiting for the app's background work.
 */
object AppTest {

    fun autoTimeOn() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.AUTO_TIME, 1)
    }

    /** The server stand-in on the app's port, with its own data and a fresh work folder. */
    fun startServer(configure: (java.util.Properties) -> Unit = {}): BackendServer {
        val dir = BackendServer.defaultDir()
        val settings = BackendServer.loadSettings(dir.resolve("settings.properties"))
        configure(settings)
        // Port 8765 is fixed, so only one server can run at a time and each caller stops its own.
        // The work folder is a new temp directory each call, so runs share no work state.
        val server = BackendServer(8765, dir.resolve("data"), Files.createTempDirectory("server-work"), settings)
        server.start()
        return server
    }

    /** Runs the launcher against the server stand-in until it has saved the data and opened the main screen. */
    fun startApp(): SplActivity {
        val server = startServer()
        try {
            BrowseKit.startPicasso()
            val splash = Robolectric.buildActivity(SplActivity::class.java).setup().get()
            idleUntil { splash.launched }
            return splash
        } finally {
            server.stop()
        }
    }

    /** Runs the main looper until the condition holds (the HTTP client answers from its own threads). */
    fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!condition()) {
            // Gives up after 20 seconds with an IllegalStateException saying "timed out". Each
            // pass runs pending main-looper tasks, then sleeps 20 ms so the background threads can
            // post.
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A last idle after the condition holds runs any tasks posted in the same pass.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
