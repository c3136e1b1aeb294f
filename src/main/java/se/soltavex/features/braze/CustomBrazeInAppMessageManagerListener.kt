/*
 * Hooks into Braze in-app message display to filter and gate messages. Before display, messages
 * targeted at another app are discarded; others are registered with IAMBlocker and either shown
 * normally or postponed while it reports them blocked. Once a view opens, the message text is
 * reported to IAMBlocker as shown content.
 */
package se.soltavex.features.braze

import android.view.View

import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageManagerListener

import se.soltavex.configuration.Configuration
import se.soltavex.sdk.iambloker.IAMBlocker

import timber.log.Timber

class CustomBrazeInAppMessageManagerListener(
    private val brazeConfig: Configuration.BrazeConfig
) : DefaultInAppMessageManagerListener() {
    private val TAG = "BrazeInAppMessageManagerListener"
    override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {
        return if (BrazeTargetValidator(brazeConfig, inAppMessage.extras).canBeDisplayed()) {
            Timber.tag(TAG).i("Braze message before displayed")
            // Registration happens before the blocked check, so it runs even for messages that end
            // up deferred.
            IAMBlocker.Content.Message.Braze.register()
            if(!IAMBlocker.Content.Message.Braze.isBlocked())
                super.beforeInAppMessageDisplayed(inAppMessage)
            else{
                Timber.tag(TAG).i("Braze message set to DISPLAY_LATER")
                InAppMessageOperation.DISPLAY_LATER
            }
        } else InAppMessageOperation.DISCARD
    }

    override fun afterInAppMessageViewOpened(inAppMessageView: View, inAppMessage: IInAppMessage) {
        super.afterInAppMessageViewOpened(inAppMessageView, inAppMessage)
        Timber.tag(TAG).i("Braze message view opened")
        IAMBlocker.Content.Shown.register("Braze message: ${inAppMessage.message}")
    }
}
