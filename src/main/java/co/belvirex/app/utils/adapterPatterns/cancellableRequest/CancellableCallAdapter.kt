package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import retrofit2.Call

/** A running Retrofit [call] as a [CancellableRequest]. */
class CancellableCallAdapter(private val call: Call<*>) : CancellableRequest {
    /**
     * A call cancelled before it starts is never executed.
     */
    override fun cancel() = call.cancel()
}
