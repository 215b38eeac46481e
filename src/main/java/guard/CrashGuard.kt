/*
 * Keeps one process-wide set shared by every caller. report logs and then adds the owner, and
 * isDisabled checks membership in the same set.
 */
package guard

import android.util.Log
import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps a failing listener from crashing the app: report logs the throwable and disables its
 * owner, which then asks isDisabled before doing any more work.
 */
object CrashGuard {
    /**
     * Weak keys let a disabled owner still be garbage-collected. Membership uses the owner's
     * equals and hashCode, and the wrapper serialises add and contains across threads.
     */
    private val disabled: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    fun report(t: Throwable, owner: Any) {
        Log.e("CrashGuard", "Disabled " + owner.javaClass.name, t)
        disabled.add(owner)
    }

    fun isDisabled(owner: Any): Boolean {
        return disabled.contains(owner)
    }
}
