/*
 * Holds app-wide configuration: feature flags read from the generated BuildConfig, fixed keys and
 * version identifiers, and platform URLs that Java system properties can redirect. Every value is
 * computed when an injected instance is constructed, so a property set afterwards is not seen by
 * that instance.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.BuildConfig
import javax.inject.Inject

class BuildConfigUtil @Inject constructor() {

  var isDebugBuild: Boolean = false
    private set

  val additionalDomains = "".split(",").map { it.trim() }

  val appsFlyerOneLinkUrl = ""

  /**
   * Flags follow the build variant, while the keys beside them are fixed here.
   */
  val isAppsFlyerEnabled: Boolean = BuildConfig.APPSFLYER_ENABLED
  val appsFlyerDevKey = ""

  val isIterableEnabled: Boolean = BuildConfig.ITERABLE_ENABLED
  val iterableApiKey = ""

  val sailthruScheme = "link.shop.example"
  val sailthruApiKey = ""
  val sailthruKey = ""
  val sailthruSecretKey = ""
  val sailthruSubscribeBisKey = ""

  val storeDomain = "www.shop.example"

  val isBelvirexProd = true
  val appStoreVersion = "4.2 (178)"
  // The platform's base URL, the Parse server and the app id can be pointed elsewhere (the platform stand-in) by the
  // Java system properties belvirex.platformUrl, belvirex.parseServer and belvirex.appId.
  val parseServer = System.getProperty("belvirex.parseServer")
    ?: System.getProperty("belvirex.platformUrl")?.let { it.removeSuffix("/") + "/api/" }
    ?: "https://api.platform.example/api/"
  /**
   * Trailing slashes are normalised, so a platformUrl with or without a final slash yields the
   * same root; the default strips the api/ segment from the Parse address, leaving the host root.
   */
  val mobileBelvirexUrl = System.getProperty("belvirex.platformUrl")?.let { it.removeSuffix("/") + "/" }
    ?: "https://api.platform.example/api/".removeSuffix("api/")
  val packageId = "co.belvirex.app.id_APP_ID"
  /**
   * Only the app id honours the override; packageId stays fixed.
   */
  val appId = System.getProperty("belvirex.appId") ?: "APP_ID"

  val externalVersionName = "4.2"
  val externalVersionCode = 178
  val internalVersionName = "11.26.0"
  val internalVersionCode = 280
  val gitCommitHash = "db05fb9"

  val facebookAppId = "FACEBOOK_APP_ID"
  val googleEcommerceId = ""

  val branchEnabled: Boolean = BuildConfig.BRANCH_ENABLED

  val klaviyoEnabled: Boolean = BuildConfig.KLAVIYO_ENABLED
  val klaviyoApiKey = "KLAVIYO_API_KEY"

  val ometriaEnabled: Boolean = BuildConfig.OMETRIA_ENABLED
  val ometriaApiKey = ""
}
