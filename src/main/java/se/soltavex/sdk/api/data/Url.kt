/*
 * Serializable model of a link item, a ResourceItem subtype whose snake_case JSON keys map to
 * camelCase properties through SerialName. Every field except url has a default, so a missing key
 * decodes to null or false.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("Url")
@Serializable
data class Url(
    val url: String,
    val data: Data? = null, // optional data
    val label: String? = null, // optional label
    val title: StringValue? = null,
    val source: String? = null,
    val sponsored: Boolean = false,
    val paywall: Paywall? = null,
    @SerialName("omni_key")
    val omniKey: Boolean = false,
    @SerialName("show_paywall_popup")
    val showPaywallPopup: Boolean = false,
    @SerialName("source_suffix")
    val sourceSuffix: SourceSuffix? = null,
    val style: UrlStyle? = null,
    @SerialName("show_caption")
    val showCaption: Boolean = false,
    @SerialName("horizontal_padding")
    val horizontalPadding: HorizontalPadding? = null,
    @SerialName("contextual_explainer_excerpt")
    val contextualExplainerExcerpt: ContextualExplainerExcerpt? = null,
) : ResourceItem() {

    /**
     * Evaluated once at construction, whereas isSimpleUrl re-reads data on each access.
     */
    val isContextualTeaser = contextualExplainerExcerpt != null
    /**
     * True when data is null or its customProperties is null.
     */
    val isSimpleUrl
        get() = data?.customProperties == null

    /**
     * When the access_level key is missing, accessLevel falls back to UnlockedPremium.
     */
    @Serializable
    data class ContextualExplainerExcerpt(
        val title: StringValue,
        val text: StringValue,
        val vignette: Inscription.Vignette,
        @SerialName("access_level")
        val accessLevel: AccessLevel? = AccessLevel.UnlockedPremium,
    ) {

        /**
         * A null access level counts as a premium theme because null is not Free; UnlockedPremium
         * is both a premium theme and promotional.
         */
        val isPremiumTheme by lazy { accessLevel != AccessLevel.Free }
        val isPromotional by lazy { accessLevel == AccessLevel.UnlockedPremium }
    }

    companion object {
        /**
         * Instance with an empty url and every other field at its default.
         */
        val EMPTY = Url(url = "")
    }
}
