package co.belvirex.app.account.modules.userauthentication

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to UserAuthenticationFragment::authenticationUrlObserver
internal class UserAuthenticationFragmentSetupObserversClosure1x1(receiver: Any?) : FunctionReferenceImpl(1, receiver, UserAuthenticationFragment::class.java, "authenticationUrlObserver", "authenticationUrlObserver(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    override fun invoke(p0: String) {
        (receiver as UserAuthenticationFragment).authenticationUrlObserver(p0)
    }
}
