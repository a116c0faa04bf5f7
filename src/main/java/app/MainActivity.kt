/*
 * Shows three text lines: the current location, the device azimuth and pitch, and the place names
 * returned by a Nominatim search typed into a single-line field. The location provider and sensor
 * source come from Koin. Each gets a callback that writes its own line through show. They run only
 * between onResume and onPause. Searches run as coroutines on the main scope, which onDestroy
 * cancels.
 */
package app

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.geocoding.NominatimGeocoder
import app.sensing.LocationData
import app.sensing.LocationProvider
import app.sensing.SensorSource
import app.sensing.hasFineLocationPermission
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MainActivity : Activity() {
    private val scope = MainScope()
    /**
     * Slot 0 holds location, slot 1 orientation and slot 2 search results; empty slots still join
     * as blank lines.
     */
    private val lines = Array(3) { "" }
    private lateinit var text: TextView
    private val locationProvider: LocationProvider by inject {
        parametersOf({ it: LocationData? -> show(0, it?.run { "Location: $latitude, $longitude" } ?: "No location available") })
    }
    private val sensorSource: SensorSource by inject {
        // %.0f rounds to whole degrees, so 44.6 shows as 45.
        parametersOf({ azimuth: Float, pitch: Float -> show(1, "Azimuth: %.0f, pitch: %.0f".format(azimuth, pitch)) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent extra can point searches at another server, as the test does.
        val url = intent.getStringExtra("nominatim_url") ?: "https://nominatim.openstreetmap.org/"
        val geocoder = NominatimGeocoder(url.toHttpUrl(), OkHttpClient())
        val field = EditText(this).apply { setSingleLine(); imeOptions = IME_ACTION_SEARCH }
        field.setOnEditorActionListener { _, action, _ ->
            if (action == IME_ACTION_SEARCH) scope.launch {
                show(2, try {
                    // Places without a display name become empty lines, and no results leave slot
                    // 2 empty.
                    geocoder.search(field.text.toString()).joinToString("\n") { it.displayName.orEmpty() }
                } catch (e: Exception) {
                    "Search failed: ${e.message}"
                })
            }
            // Only the search action is consumed; other actions get default handling.
            action == IME_ACTION_SEARCH
        }
        // This must be set before onResume starts the sources, because their callbacks call show.
        text = TextView(this)
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(field); addView(text) })
        if (!hasFineLocationPermission()) requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 0)
    }

    override fun onResume() {
        super.onResume()
        locationProvider.start()
        sensorSource.start()
    }

    override fun onPause() {
        locationProvider.stop()
        sensorSource.stop()
        super.onPause()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun show(line: Int, value: String) {
        lines[line] = value
        text.text = lines.joinToString("\n")
    }
}
