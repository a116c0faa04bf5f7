package i4

import retrofit2.converter.gson.GsonConverterFactory

/** The JSON converter factory handed to Retrofit. */
object a_2 {
    fun f(): GsonConverterFactory = GsonConverterFactory.create()
}
