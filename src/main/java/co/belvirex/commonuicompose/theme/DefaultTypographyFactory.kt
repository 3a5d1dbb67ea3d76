package co.belvirex.commonuicompose.theme

/**
 * Default value factory for [LocalTypography].
 */
internal object DefaultTypographyFactory : () -> BelvirexTypography {
    /**
     * Builds a new default typography each time it is invoked.
     */
    override fun invoke(): BelvirexTypography = BelvirexTypography()
}
