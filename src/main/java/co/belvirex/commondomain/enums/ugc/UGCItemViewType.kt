package co.belvirex.commondomain.enums.ugc

enum class UGCItemViewType {
    HEADER,
    ITEM,
    VIEW_ALL
}
