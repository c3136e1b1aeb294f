/*
 * Holds one Compose lambda, created once when the class loads, whose body draws ShimmerTeaser from
 * LoadMoreProgressWidgetKt; the getter returns that same instance to every caller.
 */
package se.soltavex.features.newsfeed.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$LoadMoreProgressWidgetKt {
    public static final ComposableSingletons$LoadMoreProgressWidgetKt INSTANCE = new ComposableSingletons$LoadMoreProgressWidgetKt();
    private static Function2<Composer, Integer, Unit> lambda$1801994044 = (Function2) ComposableLambdaKt.composableLambdaInstance(1801994044,
            false,
            (Function2<Composer, Integer, Unit>) ComposableSingletons$LoadMoreProgressWidgetKt::lambda_1801994044$lambda$0);

    static final Unit lambda_1801994044$lambda$0(Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C75@2786L15:LoadMoreProgressWidget.kt#cw09iu");
        // The body runs unless the low two bits of changed are 2 and the composer decides to skip;
        // bit 0 of changed is passed along as the second argument.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1801994044, changed, -1,
                        "se.soltavex.features.newsfeed.widgets.ComposableSingletons$LoadMoreProgressWidgetKt.lambda$1801994044.<anonymous> (LoadMoreProgressWidget.kt:75)");
            }
            // ShimmerTeaser is given a changed mask of 0.
            LoadMoreProgressWidgetKt.ShimmerTeaser(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The skip branch still ends the group so the composer stays aligned.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2<Composer, Integer, Unit> getLambda$1801994044$platform() {
        return lambda$1801994044;
    }
}
