/*
 * Runs MainActivity under Robolectric against a local mock Nominatim server and checks the three
 * lines it shows. Location permission and a rotation-vector sensor are set up before the activity
 * is built, so onResume can start both sources. The test then simulates a GPS fix, a rotated
 * display and one sensor event, runs a search, and waits for the combined text. After the server
 * shuts down, a second search must show the failure line.
 */
package app

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.hardware.*
import android.location.*
import android.view.*
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.*
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import stubs.NominatimStub

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun mainActivityShowsLocationHeadingAndPlaces() {
        val app = RuntimeEnvironment.getApplication() as App
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR).also(sensors::addSensor)
        val server = MockWebServer().apply { dispatcher = NominatimStub() }
        val intent = Intent(app, MainActivity::class.java).putExtra("nominatim_url", server.url("/").toString())
        val views = shadowOf(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()).contentView as ViewGroup
        val field = views.getChildAt(0) as EditText
        // The fix sets only latitude, so longitude shows as the default 0.0.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location("gps").apply { latitude = 1.5 })
        // Turned 90 degrees about (1, 1, 0), on a display turned 90 degrees.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90)
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(.5f, .5f, 0f)).build())
        field.setText("berlin")
        field.onEditorAction(IME_ACTION_SEARCH)
        waitFor(views, "Location: 1.5, 0.0\nAzimuth: 45, pitch: 45\nBerlin, Germany\nBerlin, USA")
        server.shutdown()
        field.onEditorAction(IME_ACTION_SEARCH)
        // Only the prefix is checked, because the exception message depends on the client.
        waitFor(views, "Search failed: ")
    }

    /**
     * Polls up to 99 times, 50 ms apart. Each pass idles the main looper so that coroutine work
     * posted there runs and calls show. On failure, the message is the text actually shown.
     */
    private fun waitFor(views: ViewGroup, shown: String) {
        val text = views.getChildAt(1) as TextView
        for (i in 1..99) {
            ShadowLooper.idleMainLooper()
            if (shown in text.text) break
            Thread.sleep(50)
        }
        assertTrue(text.text.toString(), shown in text.text)
    }
}
