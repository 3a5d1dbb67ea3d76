package co.belvirex.app.utils.helpers

/** The shared domain layer's single-shot live event. */
typealias SingleLiveEvent<T> = co.belvirex.commondomain.utils.SingleLiveEvent<T>
