/*
 * Sends GPS fixes to a callback while started, and sends null whenever location becomes unusable.
 * The class is its own receiver for modeChangedFilter, so each broadcast rechecks usability and
 * then requests or removes updates. start registers it and runs that check once; stop undoes both.
 */
package app.sensing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationListener
import android.location.LocationManager

class LocationProvider(private val context: Context, private val onLocationChanged: (LocationData?) -> Unit) : BroadcastReceiver() {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listener = LocationListener { onLocationChanged(LocationData(it.latitude, it.longitude)) }

    fun start() {
        context.registerReceiver(this, modeChangedFilter)
        // A null intent applies the current state at once, without waiting for a broadcast.
        onReceive(context, null)
    }

    fun stop() {
        // Android throws if the receiver is not registered, so stop must follow start.
        context.unregisterReceiver(this)
        manager.removeUpdates(listener)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (context.isLocationUsable()) {
            // Zero time and distance ask for every fix.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener)
        } else {
            manager.removeUpdates(listener)
            onLocationChanged(null)
        }
    }
}
