/*
 * Lets Gson build a MultipassResponse by reading the raw reply into a JsonObject and handing it to
 * MultiPassResponseParser for the token and error message; writing is left empty.
 */
package co.belvirex.app.account.utils.multipass.network

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import javax.inject.Inject

class MultiPassResponseTypeAdapter @Inject constructor(
    private val multiPassResponseParser: MultiPassResponseParser,
    private val gson: Gson
) : TypeAdapter<MultipassResponse>() {

    /**
     * Serializing a MultipassResponse through this adapter writes nothing.
     */
    override fun write(out: JsonWriter?, value: MultipassResponse?) {
        // Currently not needed
    }

    override fun read(input: JsonReader?): MultipassResponse {
        val jsonObj = gson.fromJson<JsonObject>(input, JsonObject::class.java)

        return MultipassResponse(
            token = multiPassResponseParser.token(jsonObj),
            errorMessage = multiPassResponseParser.userException(jsonObj)
        )
    }

}
