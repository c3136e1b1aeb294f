/*
 * Holds one Compose lambda, created once when the class loads, that builds a VMArticleTeaser from
 * the mock article, marks it read and draws FollowIcon with a Topic follow action. The static
 * field keeps that single lambda, and the getter hands the same instance to every caller.
 */
package se.soltavex.features.newsfeed.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import se.soltavex.PreviewSetupKt;
import se.soltavex.features.newsfeed.VMArticleTeaser;
import se.soltavex.sdk.api.data.EntityType;
import se.soltavex.sdk.api.data.FollowAction;

public final class ComposableSingletons$ActionIconWidgetKt {
    public static final ComposableSingletons$ActionIconWidgetKt INSTANCE = new ComposableSingletons$ActionIconWidgetKt();
    /**
     * Created once with a fixed key and tracking turned off; the method reference below is the
     * body that runs each time the lambda is invoked.
     */
    private static Function2<Composer, Integer, Unit> lambda$2050395967 = (Function2) ComposableLambdaKt.composableLambdaInstance(2050395967,
            false,
            (Function2<Composer, Integer, Unit>) ComposableSingletons$ActionIconWidgetKt::lambda_2050395967$lambda$0);

    // Preview of the follow icon on a read mock article teaser
    static final Unit lambda_2050395967$lambda$0(Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C147@5249L164:ActionIconWidget.kt#cw09iu");
        // The body runs unless the low two bits of changed equal 2 and the composer decides to
        // skip; bit 0 of changed is passed along as the second argument.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Trace start and end sit behind the same check, so each start gets its matching end.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2050395967, changed, -1,
                        "se.soltavex.features.newsfeed.widgets.ComposableSingletons$ActionIconWidgetKt.lambda$2050395967.<anonymous> (ActionIconWidget.kt:147)");
            }
            VMArticleTeaser teaser = new VMArticleTeaser();
            teaser.setArticle(PreviewSetupKt.getMockArticle());
            teaser.setIsRead();
            // The last argument combines the stability values of VMArticleTeaser and FollowAction
            // into the changed mask, with the second shifted three bits up.
            ActionIconWidgetKt.FollowIcon(teaser, new FollowAction(EntityType.Topic, "", null, 4, null),
                    composer, VMArticleTeaser.$stable | FollowAction.$stable << 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2<Composer, Integer, Unit> getLambda$2050395967$platform() {
        return lambda$2050395967;
    }
}
