package co.belvirex.commonui.helpers

/**
 * The same helper as [co.belvirex.commonandroid.helpers.DimensionHelper], for code that imports it from here.
 */
typealias DimensionHelper = co.belvirex.commonandroid.helpers.DimensionHelper
