/*
 * Koin module with factories that build a new location provider or sensor source on each request.
 * The caller supplies the callback as an injection parameter.
 */
package app.sensing

import android.content.Context
import android.hardware.SensorManager
import android.view.WindowManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module = module {
    factory { (onLocationChanged: (LocationData?) -> Unit) ->
        LocationProvider(androidContext(), onLocationChanged)
    }

    // The listener is handed over with the system sensor manager and the default display.
    factory { (listener: (Float, Float) -> Unit) ->
        SensorSource(
            androidContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager,
            (androidContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay,
            listener
        )
    }
}
