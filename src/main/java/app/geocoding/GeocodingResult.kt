package app.geocoding

/**
 * One geocoded place, with numeric coordinates and optional descriptive fields.
 */
data class GeocodingResult(
    val name: String?,
    val latitude: Double,
    val longitude: Double,
    val type: String?,
    val displayName: String?,
    val address: Map<String, String>?
)
