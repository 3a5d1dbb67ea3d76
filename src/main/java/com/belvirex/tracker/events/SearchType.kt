package com.belvirex.tracker.events

/**
 * Why a search ran: autocomplete, an explicit user request, or loading the next page.
 */
enum class SearchType {
    NEW_AUTO_COMPLETE_SEARCH,
    USER_REQUESTED_SEARCH,
    NEXT_PAGE
}
