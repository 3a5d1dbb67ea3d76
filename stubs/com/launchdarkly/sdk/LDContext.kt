// Stand-in for LaunchDarkly's SDK context types (com.launchdarkly.sdk, shipped with
// com.launchdarkly:launchdarkly-android-client-sdk, which Maven Central does not serve).
package com.launchdarkly.sdk

/**
 * Two kinds of one name are unequal here, unlike the real ContextKind, which compares names.
 */
class ContextKind private constructor(val name: String) {
    companion object {
        @JvmField
        val DEFAULT: ContextKind = ContextKind("user")

        @JvmStatic
        fun of(name: String): ContextKind = ContextKind(name)
    }
}

class LDContext private constructor(
    val kind: ContextKind,
    val key: String,
    val isAnonymous: Boolean,
) {
    class Builder internal constructor(private val kind: ContextKind, private val key: String) {
        private var anonymous = false

        fun anonymous(anonymous: Boolean): Builder = apply { this.anonymous = anonymous }

        fun build(): LDContext = LDContext(kind, key, anonymous)
    }

    companion object {
        @JvmStatic
        fun builder(kind: ContextKind, key: String): Builder = Builder(kind, key)
    }
}
