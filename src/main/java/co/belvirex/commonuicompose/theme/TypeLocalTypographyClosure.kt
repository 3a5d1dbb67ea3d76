package co.belvirex.commonuicompose.theme

/**
 * Default value factory for [LocalTypography].
 */
internal object TypeLocalTypographyClosure : () -> BelvirexTypography {
    override fun invoke(): BelvirexTypography = BelvirexTypography()
}
