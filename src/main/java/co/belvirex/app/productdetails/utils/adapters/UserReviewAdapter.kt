package co.belvirex.app.productdetails.utils.adapters

const val RIGHT_MARGIN_DP = 48f
