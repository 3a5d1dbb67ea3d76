package co.belvirex.app.utils.listeners

/** The cart screen: its empty state's "continue shopping". */
interface CartListener {
    /**
     * A property holding the action, so implementers supply a lambda instead of overriding a
     * method.
     */
    val onGoShoppingButton: () -> Unit
}
