package co.belvirex.app.account.modules.userauthentication

// Bound reference to UserAuthenticationFragment::authenticationUrlObserver
internal fun UserAuthenticationFragmentSetupObserversClosure1x1(receiver: UserAuthenticationFragment): (String) -> Unit =
    receiver::authenticationUrlObserver
