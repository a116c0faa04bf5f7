/*
 * Extension helpers that decide whether location can be used. Fine-location permission must be
 * granted and the device's location setting must be on.
 */
package app.sensing

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * This is a custom getter, so every access builds a fresh filter for location mode broadcasts.
 */
val modeChangedFilter get() = IntentFilter(LocationManager.MODE_CHANGED_ACTION)

fun Context.hasFineLocationPermission(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

fun Context.isLocationEnabled(): Boolean =
    LocationManagerCompat.isLocationEnabled(getSystemService(Context.LOCATION_SERVICE) as LocationManager)

fun Context.isLocationUsable(): Boolean =
    hasFineLocationPermission() && isLocationEnabled()
