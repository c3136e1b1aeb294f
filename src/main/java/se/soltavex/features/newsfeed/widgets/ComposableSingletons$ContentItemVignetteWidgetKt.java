/*
 * Holds two Compose lambdas, each created once at class load under its own key, and both draw
 * Preview_Base from ContentItemVignetteWidgetKt with a changed mask of 0. A body runs only when
 * shouldExecute allows it. Otherwise it calls skipToGroupEnd so the composer can move past that
 * group. The getters return the stored instances.
 */
package se.soltavex.features.newsfeed.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ContentItemVignetteWidgetKt {
    public static final ComposableSingletons$ContentItemVignetteWidgetKt INSTANCE = new ComposableSingletons$ContentItemVignetteWidgetKt();
    /**
     * The fixed negative key identifies this lambda to the runtime and matches the key reported in
     * its trace event.
     */
    private static Function2<Composer, Integer, Unit> _lambda$_219696288 = (Function2) ComposableLambdaKt.composableLambdaInstance(-219696288,
            false,
            (Function2<Composer, Integer, Unit>) ComposableSingletons$ContentItemVignetteWidgetKt::lambda__219696288$lambda$0);
    private static Function2<Composer, Integer, Unit> _lambda$_2135120824 = (Function2) ComposableLambdaKt.composableLambdaInstance(-2135120824,
            false,
            (Function2<Composer, Integer, Unit>) ComposableSingletons$ContentItemVignetteWidgetKt::lambda__2135120824$lambda$0);

    static final Unit lambda__219696288$lambda$0(Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C131@4938L14:ContentItemVignetteWidget.kt#cw09iu");
        // With changed = 2, the first argument to shouldExecute is false, so the body may be
        // skipped; any other value in the low two bits makes it true.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Tracing is checked before both the start and the end, so a start is never left
            // without its end.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-219696288, changed, -1,
                        "se.soltavex.features.newsfeed.widgets.ComposableSingletons$ContentItemVignetteWidgetKt.lambda$-219696288.<anonymous> (ContentItemVignetteWidget.kt:131)");
            }
            ContentItemVignetteWidgetKt.Preview_Base(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same body as the lambda above; only the key and the trace label differ.
     */
    static final Unit lambda__2135120824$lambda$0(Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C136@5092L14:ContentItemVignetteWidget.kt#cw09iu");
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2135120824, changed, -1,
                        "se.soltavex.features.newsfeed.widgets.ComposableSingletons$ContentItemVignetteWidgetKt.lambda$-2135120824.<anonymous> (ContentItemVignetteWidget.kt:136)");
            }
            ContentItemVignetteWidgetKt.Preview_Base(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the stored instance, so repeated calls hand out one lambda.
     */
    public final Function2<Composer, Integer, Unit> getLambda$_2135120824$platform() {
        return _lambda$_2135120824;
    }

    public final Function2<Composer, Integer, Unit> getLambda$_219696288$platform() {
        return _lambda$_219696288;
    }
}
