package co.belvirex.app.account.modules.userauthentication

// Bound reference to UserAuthenticationFragment::authenticationUrlObserver
internal fun AuthenticationUrlObserver(fragment: UserAuthenticationFragment): (String) -> Unit =
    fragment::authenticationUrlObserver
