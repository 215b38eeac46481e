/*
 * Turns raw accelerometer readings into shake callbacks. Each axis is divided by standard gravity,
 * and the length of the resulting vector is compared against a fixed limit. Each call is gated and
 * wrapped by guard.CrashGuard.
 */
package app.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

// Shake detection — accelerometer based
class ShakeDetector : SensorEventListener {

    interface ShakeListener { fun onShake() }

    var listener: ShakeListener? = null

    override fun onSensorChanged(event: SensorEvent) {
        if (guard.CrashGuard.isDisabled(this)) return
        try {
            // The listener is read once into a local, so events arriving with no listener do
            // nothing.
            val l = listener ?: return
            val x = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
            val y = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
            val z = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()
            // For example, readings of 20, 10 and 9.81 give about 2.04, 1.02 and 1.00 g, a
            // magnitude near 2.49, so onShake fires. A phone resting flat gives about 1.0 g.
            val gForce = sqrt(x*x + y*y + z*z)
            // more than 2.3 g in total counts as a shake
            if (gForce > 2.3) {
                // This fires on every sample above the limit, so one shake can trigger several
                // calls.
                l.onShake()
            }
        } catch (t: Throwable) {
            guard.CrashGuard.report(t, this)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
