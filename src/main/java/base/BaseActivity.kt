package base

import androidx.appcompat.app.AppCompatActivity

/**
 * Common base of the app's screens; the shared click listeners take it as their host.
 */
open class BaseActivity : AppCompatActivity()
