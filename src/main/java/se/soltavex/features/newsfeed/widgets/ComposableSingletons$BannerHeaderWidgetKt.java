/*
 * Holds four Compose lambdas, each created once when the class loads and handed out through its
 * own getter. Two of them draw Base_Preview from BannerHeaderWidgetKt. The other two draw
 * BannerDialogContent with a fixed string and a no-op callback that is remembered in the
 * composition. Every body follows the same pattern: record source information, skip when the
 * changed flags allow it, and otherwise run the content between optional trace events.
 */
package se.soltavex.features.newsfeed.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$BannerHeaderWidgetKt {
    public static final ComposableSingletons$BannerHeaderWidgetKt INSTANCE = new ComposableSingletons$BannerHeaderWidgetKt();
    /**
     * Each field is built by composableLambdaInstance from its numeric key, with tracking off, and
     * the method it points to; that same key is passed to traceEventStart inside the method.
     */
    private static Function2<Composer, Integer, Unit> _lambda$_156270240 = (Function2) ComposableLambdaKt.composableLambdaInstance(-156270240,
            false,
            (Function2<Composer, Integer, Unit>) ComposableSingletons$BannerHeaderWidgetKt::lambda__156270240$lambda$0);
    private static Function2<Composer, Integer, Unit> lambda$512548710 = (Function2) ComposableLambdaKt.composableLambdaInstance(512548710,
            false,
            (Function2<Composer, Integer, Unit>) ComposableSingletons$BannerHeaderWidgetKt::lambda_512548710$lambda$0);
    private static Function2<Composer, Integer, Unit> _lambda$_1412635562 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1412635562,
            false,
            (Function2<Composer, Integer, Unit>) ComposableSingletons$BannerHeaderWidgetKt::lambda__1412635562$lambda$0);
    private static Function2<Composer, Integer, Unit> lambda$56378800 = (Function2) ComposableLambdaKt.composableLambdaInstance(56378800,
            false,
            (Function2<Composer, Integer, Unit>) ComposableSingletons$BannerHeaderWidgetKt::lambda_56378800$lambda$0);

    /**
     * Draws Base_Preview with a changed mask of 0, so no parameter stability information reaches
     * that call.
     */
    static final Unit lambda__156270240$lambda$0(Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C403@15816L14:BannerHeaderWidget.kt#cw09iu");
        // With changed = 2, the first argument is false and the composer may skip straight to
        // skipToGroupEnd; any other value in the low two bits forces the body to run.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-156270240, changed, -1,
                        "se.soltavex.features.newsfeed.widgets.ComposableSingletons$BannerHeaderWidgetKt.lambda$-156270240.<anonymous> (BannerHeaderWidget.kt:403)");
            }
            BannerHeaderWidgetKt.Base_Preview(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Even when skipping, the group has to be closed so the composer stays aligned with
            // the group opened for this lambda.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same body as the lambda above, but it runs under its own key and trace label.
     */
    static final Unit lambda_512548710$lambda$0(Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C407@15959L14:BannerHeaderWidget.kt#cw09iu");
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(512548710, changed, -1,
                        "se.soltavex.features.newsfeed.widgets.ComposableSingletons$BannerHeaderWidgetKt.lambda$512548710.<anonymous> (BannerHeaderWidget.kt:407)");
            }
            BannerHeaderWidgetKt.Base_Preview(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws BannerDialogContent with the string "123" and a remembered no-op callback.
     */
    static final Unit lambda__1412635562$lambda$0(Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C414@16120L2,414@16093L29:BannerHeaderWidget.kt#cw09iu");
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1412635562, changed, -1,
                        "se.soltavex.features.newsfeed.widgets.ComposableSingletons$BannerHeaderWidgetKt.lambda$-1412635562.<anonymous> (BannerHeaderWidget.kt:414)");
            }
            // Remembered no-op callback for the dialog preview
            ComposerKt.sourceInformationMarkerStart(composer, -333108616, "CC(remember):BannerHeaderWidget.kt#9igjgp");
            // On first composition rememberedValue returns the Empty sentinel, so the lambda is
            // created and stored; later recompositions read back the stored instance.
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(remembered);
            }
            // Because one instance is reused, the callback argument stays the same across
            // recompositions instead of BannerDialogContent receiving a fresh lambda each time.
            Function0 emptyAction = (Function0) remembered;
            // Closes the marker opened before the remember block; the start and end calls must
            // pair.
            ComposerKt.sourceInformationMarkerEnd(composer);
            BannerHeaderWidgetKt.BannerDialogContent("123", emptyAction, composer, 54);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same body as the previous dialog lambda, with its own key and its own remembered slot.
     */
    static final Unit lambda_56378800$lambda$0(Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C419@16307L2,419@16280L29:BannerHeaderWidget.kt#cw09iu");
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(56378800, changed, -1,
                        "se.soltavex.features.newsfeed.widgets.ComposableSingletons$BannerHeaderWidgetKt.lambda$56378800.<anonymous> (BannerHeaderWidget.kt:419)");
            }
            // Remembered no-op callback for the dialog preview
            ComposerKt.sourceInformationMarkerStart(composer, -1654547118, "CC(remember):BannerHeaderWidget.kt#9igjgp");
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(remembered);
            }
            Function0 emptyAction = (Function0) remembered;
            ComposerKt.sourceInformationMarkerEnd(composer);
            BannerHeaderWidgetKt.BannerDialogContent("123", emptyAction, composer, 54);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the stored lambda rather than building a new one, so callers get the
     * same instance on every call.
     */
    public final Function2<Composer, Integer, Unit> getLambda$_1412635562$platform() {
        return _lambda$_1412635562;
    }

    public final Function2<Composer, Integer, Unit> getLambda$_156270240$platform() {
        return _lambda$_156270240;
    }

    public final Function2<Composer, Integer, Unit> getLambda$512548710$platform() {
        return lambda$512548710;
    }

    public final Function2<Composer, Integer, Unit> getLambda$56378800$platform() {
        return lambda$56378800;
    }
}
