package co.belvirex.app.utils.helpers

/** The data model's Shopify id helper. */
typealias RawIdHelper = co.belvirex.datamodel.helpers.RawIdHelper

/**
 * Lets code in this package use the name without importing the data model's package.
 */
typealias RawIdHelperInterface = co.belvirex.datamodel.helpers.RawIdHelperInterface
