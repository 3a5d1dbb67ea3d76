/*
 * Holds the account screen's composable lambdas as static fields, each built once at class
 * initialization by ComposableLambdaKt.composableLambdaInstance and read through getters on
 * INSTANCE. Lambdas 1 to 5 take a LazyItemScope and serve as lazy-list items. Lambdas 6 to 8 take
 * only a Composer and change flags. Lambda 8 renders MyAccountContent with empty UI states, no-op
 * click handlers, the composition's Context and a remembered nav controller.
 */
package co.belvirex.app.account.modules.myAccount;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.navigation.Navigator;
import androidx.navigation.compose.NavHostControllerKt;

import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedUIState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Composable lambdas of the account screen that capture nothing, kept as shared singletons.
 */
public final class ComposableSingletons$MyAccountScreenKt {
    /**
     * The getters are instance methods, so callers reach them through this one object, while the
     * lambdas themselves are static and shared by every caller.
     */
    public static final ComposableSingletons$MyAccountScreenKt INSTANCE = new ComposableSingletons$MyAccountScreenKt();
    /**
     * Wraps the block returned by the closure getter with its own integer group key; as a static
     * field it is created once, so every use reuses the same lambda object.
     */
    public static Function3<LazyItemScope, Composer, Integer, Unit> lambda_1 = (Function3) ComposableLambdaKt.composableLambdaInstance(223405817,
            false, ComposableSingletonsMyAccountScreenKtClosureKt.getComposableSingletonsMyAccountScreenKtClosure());
    public static Function3<LazyItemScope, Composer, Integer, Unit> lambda_2 = (Function3) ComposableLambdaKt.composableLambdaInstance(-1433702440,
            false, LargeSpacerItemKt.getLargeSpacerItem());
    public static Function3<LazyItemScope, Composer, Integer, Unit> lambda_3 = (Function3) ComposableLambdaKt.composableLambdaInstance(1204156599,
            false, RecentlyViewedTitleKt.getRecentlyViewedTitle());
    public static Function3<LazyItemScope, Composer, Integer, Unit> lambda_4 = (Function3) ComposableLambdaKt.composableLambdaInstance(-452951658,
            false, SmallSpacerItemKt.getSmallSpacerItem());
    public static Function3<LazyItemScope, Composer, Integer, Unit> lambda_5 = (Function3) ComposableLambdaKt.composableLambdaInstance(527799124,
            false, ComposableSingletonsMyAccountScreenKtClosure5Kt.getComposableSingletonsMyAccountScreenKtClosure5());
    /**
     * From here on the lambdas take no LazyItemScope, so they are invoked as plain composables
     * rather than as list item content.
     */
    public static Function2<Composer, Integer, Unit> lambda_6 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1905272744,
            false, MyAccountLoadingPreviewKt.getMyAccountLoadingPreview());
    public static Function2<Composer, Integer, Unit> lambda_7 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1909882460,
            false, MyAccountErrorPreviewKt.getMyAccountErrorPreview());
    // Account content with empty states, using the local context and a fresh nav controller.
    public static Function2<Composer, Integer, Unit> lambda_8 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1098242647,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                // The body is skipped only when the change bits report no change and the composer
                // allows skipping: with changed = 2, 2 & 0xb is 2, so it may skip; with changed =
                // 3 the result is 3, so it always recomposes.
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Tracing is emitted only while a trace is active, and each start here is
                    // closed by the end below.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1098242647, changed, -1,
                                "co.belvirex.app.account.modules.myAccount.ComposableSingletons$MyAccountScreenKt.lambda-8.<anonymous> (MyAccountScreen.kt:328)");
                    }
                    // Reading LocalContext through consume ties this lambda to the context
                    // provided by the enclosing composition; the marker start and end must stay
                    // paired around it.
                    CompositionLocal<Context> localContext = AndroidCompositionLocals_androidKt.getLocalContext();
                    ComposerKt.sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp");
                    Context context = composer.consume(localContext);
                    ComposerKt.sourceInformationMarkerEnd(composer);
                    // Passes empty states for both the account and the recently viewed sections,
                    // plus no-op click handlers. The nav controller comes from
                    // rememberNavController with no extra navigators, so it is kept across
                    // recompositions.
                    MyAccountScreenKt.MyAccountContent(context,
                            NavHostControllerKt.rememberNavController(new Navigator[0], composer, 8),
                            MyAccountUIState.Empty.INSTANCE,
                            RecentlyViewedUIState.Empty.INSTANCE,
                            NoOpAccountOptionClickKt.getNoOpAccountOptionClick(),
                            NoOpRecentlyViewedProductClickKt.getNoOpRecentlyViewedProductClick(), null, composer, 224712, 64);
                    // Closes the trace event opened above, under the same condition.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                // Composable lambdas return Unit; the rendering is done through the composer.
                return Unit.INSTANCE;
            });

    /**
     * Returns the current static field. Because the fields are public and not final, a
     * reassignment would change what this getter returns.
     */
    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda_1$account_installedRelease() {
        return lambda_1;
    }

    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda_2$account_installedRelease() {
        return lambda_2;
    }

    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda_3$account_installedRelease() {
        return lambda_3;
    }

    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda_4$account_installedRelease() {
        return lambda_4;
    }

    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda_5$account_installedRelease() {
        return lambda_5;
    }

    public final Function2<Composer, Integer, Unit> getLambda_6$account_installedRelease() {
        return lambda_6;
    }

    public final Function2<Composer, Integer, Unit> getLambda_7$account_installedRelease() {
        return lambda_7;
    }

    /**
     * Exposes the empty-state content lambda in the same way as the other getters.
     */
    public final Function2<Composer, Integer, Unit> getLambda_8$account_installedRelease() {
        return lambda_8;
    }
}
