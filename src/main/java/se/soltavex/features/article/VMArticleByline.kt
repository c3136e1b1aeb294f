/*
 * Models the byline item of an article feed: the display strings, author, stats and email
 * recipients, plus two buttons for the email confirmation dialog. Both buttons close the dialog
 * through DialogRoute, and only the positive one then calls sendEmail with this item's values.
 * Each button is built lazily and linked back to this item through parentVM.
 */
package se.soltavex.features.article

import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.features.article.widgets.ArticleBylineWidget
import se.soltavex.features.navigation.routes.DialogRoute
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.stats.ArticleStats
import se.soltavex.utils.sendEmail

/**
 * Byline of an article with its dates, author and stats.
 *
 * The positive and negative buttons belong to the email confirmation dialog; the positive one
 * sends an email to [emails] with the article title as subject.
 */
data class VMArticleByline(
    val articlePublishedFormatted: String?,
    val articleUpdatedFormatted: String?,
    val author: String,
    val articleTitle: String,
    val articleStats: ArticleStats,
    val emails: List<String>,
    val emailText: String,
    override val decoration: VMDecoration?,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: Widget = ArticleBylineWidget,
) : VMItem() {

    /**
     * Built on first access and then reused; the label is read from the app's string resources at
     * that moment. Being declared in the body, it is not part of the data class's equals, hashCode
     * or copy arguments.
     */
    val positiveButton by lazy {
        // The dialog is dismissed before sendEmail runs, so sending always starts after the dialog
        // is closed.
        VMButton(
            text = App.getInstance().getString(R.string.email_confirmation_dialog_positive_button),
            variant = ButtonVariant.Text(),
            size = ButtonSize.Large,
            onClick = {
                DialogRoute.dismissDialog()
                sendEmail(emails, articleTitle, emailText)
            },
        ).also { it.parentVM = this }
    }

    /**
     * Same lazy build as positiveButton, but its click only dismisses the dialog and sends
     * nothing.
     */
    val negativeButton by lazy {
        VMButton(
            text = App.getInstance().getString(R.string.email_confirmation_dialog_negative_button),
            variant = ButtonVariant.Text(),
            size = ButtonSize.Large,
            onClick = {
                DialogRoute.dismissDialog()
            },
        ).also { it.parentVM = this }
    }
}
