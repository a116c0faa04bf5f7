package app.sensing

/**
 * One location fix.
 */
data class LocationData(val latitude: Double, val longitude: Double)
