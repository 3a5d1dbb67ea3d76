/*
 * Starts the app and hands out its features. onCreate records the running instance for the
 * companion's static accessors. It then builds the repository, integration and versions Dagger
 * components, then an app component that depends on the first two, and then runs the third-party
 * initializers, logging their failures instead of rethrowing them. Each feature property is built
 * on first read, either from a Dagger feature component or from a Provider singleton loaded by
 * class name through objectInstance, which gets a Dependencies object that points back at this
 * application. Features that need the components can only be read once onCreate has run.
 */
package co.belvirex.app

import android.app.Application
import android.content.Context
import co.belvirex.app.blockspage.di.BlocksPageFeatureInterface
import co.belvirex.app.di.app.AppComponent
import co.belvirex.app.di.app.DaggerAppComponent
import co.belvirex.app.di.app.DaggerIntegrationComponent
import co.belvirex.app.di.app.DaggerRepositoryComponent
import co.belvirex.app.di.app.DaggerVersionsComponent
import co.belvirex.app.di.app.IntegrationComponent
import co.belvirex.app.di.app.RepositoryComponent
import co.belvirex.app.di.app.VersionsComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerAccountFeatureComponent
import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.LoyaltyFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.SearchFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.UGCFeatureInterface
import co.belvirex.app.productrecommendations.di.ProductRecommendationsFeatureInterface
import co.belvirex.app.initializers.AppInitializers
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepository
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepositoryInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.hybridpages.di.DaggerHybridPagesFeatureComponent
import co.belvirex.hybridpages.di.HybridPagesFeatureInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app's [Application]: builds the Dagger graphs (repositories, integrations, versions, app), runs the third-party
 * initializers and hands out the dynamic features. Each feature is built on first use, through its Dagger feature
 * component or its `Provider.get`, so a feature whose implementation is not in the build only fails where it is used.
 */
open class BelvirexBaseApplication : Application() {

    /** Work that outlives screens and view models. */
    val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Assigned once in onCreate, like the three components below. Reading any of them before then
     * throws UninitializedPropertyAccessException, and the private setter means only this class
     * can replace them.
     */
    lateinit var repositoryComponent: RepositoryComponent
        private set

    lateinit var integrationComponent: IntegrationComponent
        private set

    lateinit var versionsComponent: VersionsComponent
        private set

    lateinit var appComponent: AppComponent
        private set

    val appStartUpRepository: AppStartUpRepositoryInterface by lazy { AppStartUpRepository() }

    /**
     * accountFeature also reads this for its hybridPageCache, so building the account feature
     * first builds this feature if no one has read it yet.
     */
    val hybridPagesFeature: HybridPagesFeatureInterface by lazy {
        DaggerHybridPagesFeatureComponent.builder()
            .application(this)
            .build()
            .hybridPagesFeature()
    }

    val blocksPageFeature: BlocksPageFeatureInterface by lazy {
        // objectInstance throws ClassNotFoundException when no class exists at this path, and the
        // cast throws ClassCastException when the singleton is not this feature's Provider. Both
        // show up on the first read. Because a failed lazy initializer stores no value, they show
        // up again on every later read.
        val provider = objectInstance(AddressableFeatures.BLOCKS_PAGE_FEATURE.getDynamicFeaturePath())
            as BlocksPageFeatureInterface.Provider
        provider.get(object : BlocksPageFeatureInterface.Dependencies {
            // Returns the application itself, so the feature gets a context that is not tied to
            // any screen.
            override val context: Context
                get() = this@BelvirexBaseApplication
        })
    }

    val productRecommendationsFeature: ProductRecommendationsFeatureInterface? by lazy {
        val provider = objectInstance(AddressableFeatures.PRODUCT_RECOMMENDATIONS_FEATURE.getDynamicFeaturePath())
            as ProductRecommendationsFeatureInterface.Provider
        provider.get(object : ProductRecommendationsFeatureInterface.Dependencies {
            override val context: Context
                get() = this@BelvirexBaseApplication
        })
    }

    val ugcFeature: UGCFeatureInterface by lazy {
        (objectInstance(AddressableFeatures.UGC_FEATURE.getDynamicFeaturePath()) as UGCFeatureInterface.Provider)
            .get(object : UGCFeatureInterface.Dependencies {})
    }

    val searchFeature: SearchFeatureInterface by lazy {
        (objectInstance(AddressableFeatures.SEARCH_FEATURE.getDynamicFeaturePath()) as SearchFeatureInterface.Provider)
            .get(object : SearchFeatureInterface.Dependencies {
                override val belvirexBaseApplication = this@BelvirexBaseApplication
                // These functions read the lateinit components when the search feature calls them,
                // not when this object is made, so only those calls need onCreate to have
                // finished.
                override fun integrationComponent() = this@BelvirexBaseApplication.integrationComponent
                override fun repositoryComponent() = this@BelvirexBaseApplication.repositoryComponent
            })
    }

    val accountFeature: AccountFeatureInterface by lazy {
        // Passes in the three components set in onCreate, so reading this property before onCreate
        // completes throws.
        DaggerAccountFeatureComponent.builder()
            .integrationComponent(integrationComponent)
            .repositoryComponent(repositoryComponent)
            .versionsComponent(versionsComponent)
            .hybridPageCache(hybridPagesFeature.hybridPageCache)
            .belvirexApplication(this)
            .build()
            .accountFeature()
    }

    val loyaltyFeature: LoyaltyFeatureInterface by lazy {
        val provider = objectInstance(AddressableFeatures.LOYALTY_FEATURE.getDynamicFeaturePath())
            as LoyaltyFeatureInterface.Provider
        provider.get(object : LoyaltyFeatureInterface.Dependencies {
            override fun repositoryComponent(): RepositoryComponent = this@BelvirexBaseApplication.repositoryComponent
        })
    }

    /**
     * Like the two features below, gets an empty Dependencies object, so its provider receives
     * nothing from the application.
     */
    val referralFeature: co.belvirex.app.di.dynamicfeatures.interfaces.ReferralFeatureInterface by lazy {
        (objectInstance(AddressableFeatures.REFERRAL_FEATURE.getDynamicFeaturePath())
            as co.belvirex.app.di.dynamicfeatures.interfaces.ReferralFeatureInterface.Provider)
            .get(object : co.belvirex.app.di.dynamicfeatures.interfaces.ReferralFeatureInterface.Dependencies {})
    }

    val smsOptInFeature: co.belvirex.app.di.dynamicfeatures.interfaces.SmsOptInFeatureInterface by lazy {
        (objectInstance(AddressableFeatures.SMS_OPT_IN_FEATURE.getDynamicFeaturePath())
            as co.belvirex.app.di.dynamicfeatures.interfaces.SmsOptInFeatureInterface.Provider)
            .get(object : co.belvirex.app.di.dynamicfeatures.interfaces.SmsOptInFeatureInterface.Dependencies {})
    }

    val storeLocatorFeature: co.belvirex.app.di.dynamicfeatures.interfaces.StoreLocatorFeatureInterface by lazy {
        (objectInstance(AddressableFeatures.STORE_LOCATOR_FEATURE.getDynamicFeaturePath())
            as co.belvirex.app.di.dynamicfeatures.interfaces.StoreLocatorFeatureInterface.Provider)
            .get(object : co.belvirex.app.di.dynamicfeatures.interfaces.StoreLocatorFeatureInterface.Dependencies {})
    }

    override fun onCreate() {
        // setInstance runs first, so instance already works for anything reached from the steps
        // that follow.
        super.onCreate()
        setInstance(this)
        PreferencesHelper.init(this)

        repositoryComponent = DaggerRepositoryComponent.builder()
            .application(this)
            .build()
        integrationComponent = DaggerIntegrationComponent.builder()
            .application(this)
            .build()
        versionsComponent = DaggerVersionsComponent.builder()
            .application(this)
            .build()
        // Built last because it takes the repository and integration components as inputs;
        // building it earlier would read unset lateinit properties.
        appComponent = DaggerAppComponent.builder()
            .application(this)
            .repositoryComponent(repositoryComponent)
            .integrationComponent(integrationComponent)
            .build()

        // An Exception thrown out of init is logged under this class's tag and onCreate still
        // returns normally; Errors are not caught here.
        try {
            AppInitializers().init(this)
        } catch (e: Exception) {
            // A third-party SDK that fails to start must not stop the app.
            LogHelper.logError(LogHelper.getTAG(this), e.message, e)
        }
    }

    /** The label the app shows for itself (launcher name). */
    fun getApplicationName(): String = applicationInfo.loadLabel(packageManager).toString()

    companion object {
        // Null until onCreate calls setInstance; while it is null, instance and getInstance throw
        // IllegalStateException.
        private var application: BelvirexBaseApplication? = null

        /** The running application. */
        val instance: BelvirexBaseApplication
            // Gives the getter the JVM name instance(), because otherwise it would have the same
            // JVM signature as the getInstance() function below.
            @JvmName("instance")
            get() = checkNotNull(application) { "BelvirexBaseApplication has not been created yet" }

        /** The running application, for callers written in the getter form. */
        @JvmStatic
        fun getInstance(): BelvirexBaseApplication = instance

        internal fun setInstance(application: BelvirexBaseApplication) {
            this.application = application
        }

        /**
         * The singleton behind a Kotlin object or companion object class name (`Outer$Provider`), found with Java
         * reflection so that kotlin-reflect is not needed.
         */
        internal fun objectInstance(className: String): Any {
            val type = Class.forName(className)
            // A Kotlin object declaration keeps its singleton in a static INSTANCE field. The
            // return inside the inline runCatching leaves objectInstance directly. A missing
            // field, or a null value that fails the !! check, is swallowed, and the companion
            // lookup below is tried instead.
            runCatching { return type.getField("INSTANCE").get(null)!! }
            // A companion object is stored in a static field of its enclosing class named after
            // the companion. For a name ending in $Provider, this reads the field Provider on the
            // outer class. A top-level class without INSTANCE has no enclosing class and is
            // rejected.
            val outer = type.enclosingClass
                ?: throw ClassNotFoundException("$className is not an object")
            return outer.getField(type.simpleName).get(null)!!
        }
    }
}
