package i4

import retrofit2.converter.gson.GsonConverterFactory

object a_2 {
    fun f() = GsonConverterFactory.create()
}
