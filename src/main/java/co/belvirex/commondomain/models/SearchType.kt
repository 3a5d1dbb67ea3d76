package co.belvirex.commondomain.models

/** Why a search runs: a new typed query, the shopper's submit, or the next page of the same query. */
typealias SearchType = com.belvirex.tracker.events.SearchType
