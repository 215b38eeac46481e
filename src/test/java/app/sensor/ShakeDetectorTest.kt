/*
 * Drives ShakeDetector with accelerometer events sent through Robolectric's SensorManager shadow.
 * One test places the shake threshold between two magnitudes. The other shows that a listener
 * which throws is called once, logged under the CrashGuard tag, and then cut off. Each test gets a
 * new detector, so an owner disabled in one test does not affect the other.
 */
package app.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ShakeDetectorTest {
    private lateinit var sensorManager: SensorManager
    private lateinit var accelerometer: Sensor
    private val detector = ShakeDetector()

    @Before
    fun setUp() {
        sensorManager = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The shadow has no sensors until one is added, so getDefaultSensor would return nothing
        // without this line.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Asserted so that a failed registration shows up here rather than later as a missing
        // shake.
        assertTrue(sensorManager.registerListener(detector, accelerometer, SensorManager.SENSOR_DELAY_UI))
    }

    // x, y, z in m/s^2
    private fun send(x: Float, y: Float, z: Float) = shadowOf(sensorManager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, y, z)).build(), accelerometer)

    @Test
    fun shakePastThresholdCallsOnShake_gentleEventDoesNot() {
        var shakes = 0
        detector.listener = object : ShakeDetector.ShakeListener { override fun onShake() { shakes++ } }

        send(0f, 0f, SensorManager.GRAVITY_EARTH) // 1 g at rest
        send(13f, 13f, 13f)                        // ~2.3 g in total, just under
        assertEquals(0, shakes)

        // The magnitude is sqrt(3·15²) ≈ 26.0 m/s², about 2.65 g, against about 2.29 g for the
        // 13s, so the threshold lies between these two events.
        send(15f, 15f, 15f)                        // ~2.6 g
        assertEquals(1, shakes)
    }

    @Test
    fun throwingListenerIsReportedOnceAndDetectorStops() {
        var calls = 0
        detector.listener = object : ShakeDetector.ShakeListener {
            override fun onShake() { calls++; throw IllegalStateException("boom") }
        }

        // 30 m/s² on one axis is about 3.1 g, well past the threshold. The second event shows that
        // a disabled detector no longer calls the listener.
        send(30f, 0f, 0f)
        send(30f, 0f, 0f)

        assertEquals(1, calls)
        val logs = ShadowLog.getLogsForTag("CrashGuard")
        assertEquals(1, logs.size)
        assertTrue(logs[0].throwable is IllegalStateException)
        // The detector itself is the owner that CrashGuard records.
        assertTrue(guard.CrashGuard.isDisabled(detector))
    }
}
