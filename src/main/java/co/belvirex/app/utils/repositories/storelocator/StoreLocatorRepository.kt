package co.belvirex.app.utils.repositories.storelocator

interface StoreLocatorRepositoryInterface {
    /** Whether the order is picked up at a store the shopper chose. */
    val hasSelectedStore: Boolean
}

/** The store the shopper picks the order up at; none until the store locator picks one. */
object StoreLocatorRepository : StoreLocatorRepositoryInterface {

    override val hasSelectedStore: Boolean = false
}
