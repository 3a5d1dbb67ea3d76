package co.belvirex.hybridpages.di

import co.belvirex.app.BelvirexBaseApplication

/**
 * Reading internalGraphComponent before any assignment throws
 * UninitializedPropertyAccessException.
 */
internal fun internalGraph(): HybridPagesInternalGraphComponent {
    // Accessing the feature makes sure the internal graph has been built
    BelvirexBaseApplication.instance.hybridPagesFeature
    return internalGraphComponent
}

internal lateinit var internalGraphComponent: HybridPagesInternalGraphComponent
