/*
 * Starts Koin with the Android context and the sensing module before any activity injects from it.
 */
package app

import android.app.Application
import app.sensing.module
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin { androidContext(this@App); modules(module) }
    }
}
