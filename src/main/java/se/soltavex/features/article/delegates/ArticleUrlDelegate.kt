/*
 * Turns article link items into styled list rows and handles taps on them. It matches VMArticleUrl
 * items, inflates their holder, and styles the sponsor label, title and subtitle from the model's
 * decoration settings. A tap logs an event, may schedule a rate-limited paywall popup, and then
 * opens the URL. When the link is an Omni-key link and the user is premium, the session token is
 * added to the URL first. The popup dialog sits in a field that every bind replaces. The
 * last-shown time is read and written through settingsOmniKeyPopupTimestamp rather than a field.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit
import se.soltavex.R
import se.soltavex.features.article.VMArticleUrl
import se.soltavex.features.article.holders.ArticleUrlHolder
import se.soltavex.features.navigation.navigateToSalesPoster
import se.soltavex.features.navigation.showUrlContent
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.omnimer.salesposter.OmniMerSalesPosterActivity
import se.soltavex.sdk.Omni
import se.soltavex.sdk.settings.settingsOmniKeyPopupTimestamp
import se.soltavex.spans.ColorUnderlineSpan
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.appendQueryParams
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle
import se.soltavex.utils.hide
import se.soltavex.utils.show
import se.soltavex.views.VMAdapterDelegate
import se.soltavex.views.createOmniKeyPopup
import timber.log.Timber

/**
 * Reads configuration and eventTracker from VMAdapterDelegate; the activity supplies the inflater,
 * colors and navigation, and, when it is an AppCompatActivity, the lifecycle scope for the popup.
 */
class ArticleUrlDelegate(val activity: Activity) : VMAdapterDelegate() {

    private val TAG = "se.soltavex.features.article.ArticleUrlDelegate"

    /**
     * Built at construction so the field always holds a dialog, then rebuilt on every bind; the
     * popup coroutine shows whichever instance is current when its delay ends.
     */
    private var omniKeyPopupDialog: AlertDialog = activity.createOmniKeyPopup(
        showImage = configuration.showImageInAlerts,
        onSubscribeClicked = {
            activity.navigateToSalesPoster(
                OmniMerSalesPosterActivity::class.java,
            )
        }
    )

    /**
     * 86,400,000 ms, the minimum gap between two paywall popups.
     */
    private val dialogFrequency = TimeUnit.HOURS.toMillis(24)
    /**
     * A 1,000 ms wait between the tap and the popup appearing.
     */
    private val paywallPopupDelay = TimeUnit.SECONDS.toMillis(1)

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMArticleUrl
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ArticleUrlHolder(
            activity.layoutInflater.inflate(
                R.layout.article_url_omni_ipsum_view,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        items: List<VMItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // The cast relies on isForViewType having matched this position, which returns true only
        // for VMArticleUrl.
        val item = items[position] as VMArticleUrl
        bindUrl(holder as ArticleUrlHolder, item)
        omniKeyPopupDialog = activity.createOmniKeyPopup(
            showImage = configuration.showImageInAlerts,
            onSubscribeClicked = {
                activity.navigateToSalesPoster(
                    OmniMerSalesPosterActivity::class.java,
                )
            }
        )
    }

    private fun bindUrl(holder: ArticleUrlHolder, model: VMArticleUrl) {
        //decoration colors
        val decorationDefaultPrimaryColor =
            activity.getColor(model.decoration, R.color.primary)
        val decorationCustomPrimaryColor =
            activity.getColor(model.decoration, model.primaryColour)
        val decorationPrimaryTextColor =
            activity.getColor(model.decoration, R.color.text_primary)
        val decorationSecondaryTextColor = activity
            .getColor(model.decoration, R.color.text_secondary)
        val sourceSuffixDecorationSecondaryTextColor =
            activity.getColor(model.sourceSuffixDecoration, R.color.text_secondary)

        //annons
        holder.annons.apply {
            // Recycled holders may carry a previous row's visibility, so both branches set it
            // explicitly.
            if (model.sponsored) {
                show()
                setTextColor(decorationPrimaryTextColor)
            } else {
                hide()
            }
        }

        //title styling
        holder.titleView.apply {
            // Only the bottom padding comes from the model; the other sides keep their current
            // values.
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                model.titleBottomPadding
            )

            // The extra spacing comes from the h3 style as resolved for this decoration, and the
            // multiplier of 1 leaves the base line height as it is.
            setLineSpacing(
                getLineSpacingExtraFromStyle(
                    activity,
                    TextStyleUtils.getTextStyle(
                        model.decoration,
                        R.style.h3
                    )
                ),
                1f
            )

            // Collects the optional label, the title and the optional chevron, in that order, into
            // one text.
            val titleSpans = SpannableStringBuilder()

            if (model.showTitleVignette) {
                // A label such as "news" becomes "NEWS " so that a space separates it from the
                // title; a null label yields an empty styled string.
                val labelText = model.label?.uppercase()?.plus(" ") ?: ""

                val labelSpannableString =
                    TextStyleUtils.applyTextStyle(
                        labelText,
                        model.decoration,
                        R.style.overline,
                        decorationDefaultPrimaryColor,
                        activity
                    )
                titleSpans.append(labelSpannableString)
            }

            val titleSpannableString = TextStyleUtils.applyTextStyle(
                model.title,
                model.decoration,
                R.style.h3,
                decorationPrimaryTextColor,
                activity
            )

            // The underline spans only the title, because it is set before the title is joined
            // with the label and the chevron.
            if (model.titleUnderlined) {
                titleSpannableString.setSpan(
                    ColorUnderlineSpan(decorationCustomPrimaryColor, 0, titleSpannableString.length),
                    0,
                    titleSpannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            titleSpans.append(titleSpannableString)

            //title chevron
            if (model.showTitleRightChevron) {
                activity.addChevron(decorationCustomPrimaryColor, titleSpans)
            }

            text = SpannableString.valueOf(titleSpans)
        }

        holder.subtitleView.apply {
            if (model.showSubtitle) {
                show()

                setLineSpacing(
                    getLineSpacingExtraFromStyle(
                        activity,
                        TextStyleUtils.getTextStyle(
                            model.decoration,
                            R.style.h6
                        )
                    ),
                    1f
                )

                val sourceSpannableString =
                    TextStyleUtils.applyTextStyle(
                        model.source,
                        model.decoration,
                        R.style.h6,
                        decorationSecondaryTextColor,
                        activity
                    )
                // A null suffix becomes an empty string, so the subtitle is then just the source
                // styled as h6.
                val suffixSpannableString =
                    TextStyleUtils.applyTextStyle(
                        model.sourceSuffix ?: "",
                        model.sourceSuffixDecoration,
                        R.style.h6,
                        sourceSuffixDecorationSecondaryTextColor,
                        activity
                    )
                text =
                    TextUtils.concat(sourceSpannableString, suffixSpannableString)
            } else {
                hide()
            }
        }

        holder.itemView.apply {
            // Without spacingInformation the view keeps whatever padding it already has. With it,
            // the group's extra left padding is added: for example, 16 + 8 gives 24 on the left.
            model.spacingInformation?.let {
                setPadding(
                    model.groupInformation.itemViewAdditionalGroupPaddingLeft +
                            it.leftPadding,
                    it.topPadding,
                    it.rightPadding,
                    it.bottomPadding
                )
            }

            // Values are read at click time from the model captured by this bind, and the source
            // doubles as the title passed along with the opened content.
            setOnClickListener {
                val url = model.url
                val title = model.source
                val articleStats = model.articleStats
                if (url != null) {
                    eventTracker.openedExternalUrl(
                        articleId = articleStats.article.articleId,
                        articleTitle = articleStats.title,
                        url = url,
                        isSponsored = articleStats.sponsored,
                        sponsor = articleStats.sponsor,
                        source = model.source,
                        indexAmongAllSimpleUrls = model.indexAmongAllSimpleUrls,
                        omniKey = model.isOmniKey,
                        paywall = model.isPaywall
                    )
                    // The popup runs in its own coroutine and does not hold up opening the URL
                    // below.
                    if (model.showPaywallPopup) {
                        tryToShowPaywallPopup()
                    }

                    // Premium users on Omni-key links get the URL with their token added; if the
                    // token is null, nothing is opened.
                    if (model.isOmniKey && Omni.instance.session.isPremium) {
                        Omni.instance.session.token.value?.let { token ->
                            authorizeAndOpenUrl(
                                title, url,
                                token
                            )
                        }
                    } else {
                        activity.showUrlContent(Uri.parse(url), title)
                    }

                } else {
                    // A null URL only logs a warning with the article id, and the tap does nothing
                    // else.
                    Timber.tag(TAG)
                        .w("Opening external URL failed! title $title, url $url in article ${articleStats.article.articleId}")
                }
            }
        }
    }

    /**
     * Passes the session token and the configured app scheme to appendQueryParams under the keys
     * authorization and newsroom, then opens the result like any other link.
     */
    private fun authorizeAndOpenUrl(title: String, url: String, token: String) {
        val appScheme = configuration.appScheme
        val urlWithParams =
            appendQueryParams(url, "authorization" to token, "newsroom" to appScheme)

        activity.showUrlContent(Uri.parse(urlWithParams), title)
    }

    private fun tryToShowPaywallPopup() {
        // Activities that are not AppCompatActivity provide no lifecycleScope here, so the popup
        // is skipped for them.
        val activity = activity as? AppCompatActivity ?: return
        // The block starts only once the activity is resumed, so the check and the dialog wait
        // while the activity is in the background.
        activity.lifecycleScope.launchWhenResumed {
            val lastShown = settingsOmniKeyPopupTimestamp
            val currentTime = System.currentTimeMillis()
            // Example: last shown at 1,000 ms and now at 50,001,000 ms gives a gap of 50,000,000,
            // which is below 86,400,000, so no popup.
            if (currentTime - lastShown < dialogFrequency) return@launchWhenResumed
            // The timestamp is stored before the delay, so the 24-hour window starts even if the
            // coroutine is cancelled during the wait and the dialog never shows.
            settingsOmniKeyPopupTimestamp = currentTime
            delay(paywallPopupDelay)
            omniKeyPopupDialog.show()
        }
    }
}
