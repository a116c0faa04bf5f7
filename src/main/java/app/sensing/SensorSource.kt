/*
 * Turns rotation-vector readings into azimuth and pitch in degrees, measured against the screen as
 * it is currently rotated, and passes them to a callback. start and stop register and unregister
 * the listener at UI rate. Each event fills three reused arrays in turn: the rotation matrix, that
 * matrix remapped for the display rotation, and the orientation angles.
 */
package app.sensing

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Display
import kotlin.math.PI

class SensorSource(
    private val sensorManager: SensorManager,
    private val display: Display,
    private val listener: (Float, Float) -> Unit
) : SensorEventListener {
    private val matrix = FloatArray(9)
    private val remapped = FloatArray(9)
    private val angles = FloatArray(3)
    // Screen x axis at 0, 90, 180, 270 degrees; y is the next one.
    private val axes = intArrayOf(SensorManager.AXIS_X, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y)

    fun start() = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI)

    fun stop() = sensorManager.unregisterListener(this)

    override fun onSensorChanged(event: SensorEvent) {
        SensorManager.getRotationMatrixFromVector(matrix, event.values)
        val r = display.rotation
        // Display rotation 0 to 3 indexes axes directly. For example, ROTATION_90 is 1, which
        // picks AXIS_Y for x and AXIS_MINUS_X for y.
        SensorManager.remapCoordinateSystem(matrix, axes[r], axes[(r + 1) % axes.size], remapped)
        SensorManager.getOrientation(remapped, angles)
        // Angles arrive in radians, so π/4 becomes 45.
        listener((angles[0] * 180 / PI).toFloat(), (angles[1] * 180 / PI).toFloat())
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
}
