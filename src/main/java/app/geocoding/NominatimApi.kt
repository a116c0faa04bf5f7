/*
 * Declares a Retrofit search call against Nominatim that always asks for jsonv2 output with
 * address details. It also declares the place shape that Gson fills from each result. Latitude and
 * longitude stay strings, as they arrive in the JSON.
 */
package app.geocoding

import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface NominatimApi {
    @GET("search?format=jsonv2&addressdetails=1")
    fun search(@Query("q") query: String?, @Query("accept-language") language: String?, @Query("limit") limit: Int?): Call<List<NominatimPlace>>
}

class NominatimPlace(
    val name: String?,
    val lat: String,
    val lon: String,
    val type: String?,
    @SerializedName("display_name") val displayName: String?,
    val address: Map<String, String>?
)
