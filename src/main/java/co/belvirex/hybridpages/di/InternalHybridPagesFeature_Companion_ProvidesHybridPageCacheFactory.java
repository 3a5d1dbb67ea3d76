/*
 * Hands out the hybrid page cache through a stateless Factory that forwards to
 * InternalHybridPagesFeature.Companion.providesHybridPageCache().
 */
package co.belvirex.hybridpages.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InternalHybridPagesFeature_Companion_ProvidesHybridPageCacheFactory implements Factory<HybridPageCacheInterface> {
  @Override
  public HybridPageCacheInterface get() {
    return providesHybridPageCache();
  }

  public static InternalHybridPagesFeature_Companion_ProvidesHybridPageCacheFactory create() {
    // The factory keeps no state, so every create() returns the same holder-held instance.
    return InstanceHolder.INSTANCE;
  }

  public static HybridPageCacheInterface providesHybridPageCache() {
    return Preconditions.checkNotNullFromProvides(InternalHybridPagesFeature.Companion.providesHybridPageCache());
  }

  private static final class InstanceHolder {
    /**
     * The JVM initialises this holder once, on the first create() that reads INSTANCE.
     */
    private static final InternalHybridPagesFeature_Companion_ProvidesHybridPageCacheFactory INSTANCE = new InternalHybridPagesFeature_Companion_ProvidesHybridPageCacheFactory();
  }
}
