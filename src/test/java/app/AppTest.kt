package app

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.hardware.*
import android.location.*
import android.view.*
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.*
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.*
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import okhttp3.mockwebserver.MockWebServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import s2.*
import stubs.NominatimStub

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val log = mutableListOf<String>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun mainActivityShowsLocationHeadingAndSearches() {
        val app = RuntimeEnvironment.getApplication() as App
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR).also(sensors::addSensor)
        val server = MockWebServer().apply { dispatcher = NominatimStub() }
        val intent = Intent(app, MainActivity::class.java).putExtra("nominatim_url", server.url("/").toString())
        val views = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            .findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val field = views.getChildAt(0) as EditText
        val text = views.getChildAt(1) as TextView
        locations.simulateLocation(Location("gps").apply { latitude = 1.5; longitude = 2.5 })
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90)
        // A turn of 90 degrees about the device's axis (1, 1, 0); the display is turned too.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(.5f, .5f, 0f)).build())
        field.setText("berlin")
        field.onEditorAction(IME_ACTION_SEARCH)
        waitFor(text, "Location: 1.5, 2.5\nAzimuth: 45, pitch: 45\nBerlin, Germany\nBerlin, USA")
        val url = server.takeRequest().requestUrl!!
        assertEquals(listOf("berlin", "en", null), listOf("q", "accept-language", "limit").map(url::queryParameter))
        locations.setLocationEnabled(false)
        server.shutdown()
        field.onEditorAction(IME_ACTION_SEARCH)
        waitFor(text, "No location available\nAzimuth: 45, pitch: 45\nSearch failed: ")
    }

    private fun waitFor(text: TextView, shown: String) {
        for (i in 1..99) {
            idleMainLooper()
            if (text.text.startsWith(shown)) return
            Thread.sleep(50)
        }
        throw AssertionError(text.text)
    }

    inner class Element(val name: String) : ThreadContextElement<String> {
        override val key = object : CoroutineContext.Key<Element> {}
        override fun updateThreadContext(context: CoroutineContext) = name.also { log += "+$it" }
        override fun restoreThreadContext(context: CoroutineContext, oldState: String) {
            log += "-$name$oldState"
        }
    }

    @Test
    fun threadContextElementsAreRestoredInReverse() {
        for (context in listOf(Element("a") + Element("b"), Element("c") + CoroutineName("x"), CoroutineName("x"))) {
            a(context, c(context, null))
        }
        assertEquals(listOf("+a", "+b", "-bb", "-aa", "+c", "-cc"), log)
        assertSame(NO_THREAD_ELEMENTS, c(CoroutineName("x"), null))
        val node = LockFreeLinkedListNode()
        assertSame(node, x_2(node).b())
        assertSame(node, node.b())
    }
}
