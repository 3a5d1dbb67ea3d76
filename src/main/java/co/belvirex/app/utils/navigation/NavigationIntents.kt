package co.belvirex.app.utils.navigation

import android.content.Intent

/**
 * The screens the navigators open, by class name: most of them live in feature modules that the app loads by name.
 */
internal object NavigationIntents {
    const val MAIN_ACTIVITY: String = "co.belvirex.app.MainActivity"
    const val CART_ACTIVITY: String = "co.belvirex.app.cart.modules.cart.CartActivity"
    const val PRODUCT_DETAILS_ACTIVITY: String = "co.belvirex.app.productdetails.modules.details.ProductDetailsActivity"
    const val PRODUCTS_LIST_ACTIVITY: String = "co.belvirex.app.search.modules.productsList.ProductsListActivity"
    const val USER_AUTHENTICATION_ACTIVITY: String =
        "co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity"
    const val ONBOARDING_ACTIVITY: String = "co.belvirex.app.onboarding.OnboardingActivity"

    /**
     * An explicit intent by class name needs no compile dependency on the module; an absent class
     * makes startActivity throw ActivityNotFoundException.
     */
    fun intentFor(packageName: String, className: String): Intent =
        Intent().setClassName(packageName, className)
}
