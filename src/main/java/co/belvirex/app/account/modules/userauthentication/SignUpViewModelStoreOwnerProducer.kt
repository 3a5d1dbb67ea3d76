/*
 * Passes every call through to the wrapped owner producer. No result is kept here, so each invoke
 * returns what that producer yields at the time.
 */
package co.belvirex.app.account.modules.userauthentication

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class SignUpViewModelStoreOwnerProducer(private val ownerProducer: Function0<ViewModelStoreOwner>) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
