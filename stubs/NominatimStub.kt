// Stand-in for a Nominatim server: answers /search from the places it holds.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import okhttp3.mockwebserver.*

class NominatimStub : Dispatcher() {
    private val places = Gson().fromJson(
        """[{"name":"Berlin","lat":"52.5","lon":"13.4","type":"city","display_name":"Berlin, Germany","address":{}},
        {"name":"Berlin","lat":"44.5","lon":"-71.2","type":"town","display_name":"Berlin, USA","address":{}}]""",
        JsonArray::class.java
    )

    // Answers every path alike and ignores accept-language, unlike Nominatim's separate endpoints
    // and localized names.
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val words = url.queryParameter("q")!!.lowercase().split(' ')
        val found = places.filter { p -> words.all { it in p.asJsonObject["display_name"].asString.lowercase() } }
        return MockResponse().setBody(Gson().toJson(found.take(url.queryParameter("limit")?.toInt() ?: 9)))
    }
}
