package co.belvirex.app.ugc.data.integrations.yotpo.models

/** How markers are laid out on a Yotpo photo, by how many products it tags. */
enum class YotpoAnchorPosition(val value: Int) {
    /**
     * value runs from 1 to 4, one more than the ordinal, so compare by value rather than by
     * ordinal.
     */
    CENTER(1),
    THIRDS(2),
    QUARTERS(3),
    CUSTOM(4),
}
