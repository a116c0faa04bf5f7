package app.sensing

/**
 * A coordinate pair; callbacks receive null instead when location is unusable.
 */
data class LocationData(val latitude: Double, val longitude: Double)
