package app.geocoding

import java.util.Locale
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.await
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Service for searching places by free-text query using a Nominatim API.
 */
class NominatimGeocoder(baseUrl: HttpUrl, client: OkHttpClient) {

    private val api: NominatimApi

    init {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        // The Retrofit instance and API proxy are built once per geocoder and reused for every
        // search.
        api = retrofit.create(NominatimApi::class.java)
    }

    /**
     * Searches for places matching [query].
     *
     * @param query free-text search query
     * @param locale locale whose language is sent along with the query, or null
     * @param limit result limit passed on to the API, or null
     * @return list of matching places with coordinates, names and display names
     */
    suspend fun search(
        query: String?,
        locale: Locale? = Locale.getDefault(),
        limit: Int? = null
    ): List<GeocodingResult> {
        // A null locale sends a null language. await() suspends until the call completes.
        val jsonResults = api.search(query, locale?.language, limit).await()

        // One result per JSON entry, in response order; an empty response yields an empty list.
        return jsonResults.map { json ->
            GeocodingResult(
                name = json.name,
                latitude = json.lat.toDouble(),
                longitude = json.lon.toDouble(),
                type = json.type,
                displayName = json.displayName,
                address = json.address
            )
        }
    }
}
