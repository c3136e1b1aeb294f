/*
 * Defines the set of text styles the app draws with. A subclass must supply every abstract style,
 * usually by copying the protected base textStyle. It may override the meta, messaging and newsy
 * styles, which otherwise come from CoreTypography each time they are read. Composables read the
 * styles through App.typography, and the companion holds one shared high-quality line-break
 * setting that styles can use.
 */
package se.soltavex.compose

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineBreak

/**
 * The app's type scale. Each entry copies textStyle; the shared styles an app does not set come
 * from CoreTypography, which sets them all.
 */
@Suppress("PropertyName")
abstract class Typography {
    /**
     * Styles copied from this base do not get the platform's extra font padding above and below
     * the text.
     */
    protected val textStyle = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))

    /**
     * Every subclass must set each abstract style, because these have no fallback.
     */
    abstract val h0: TextStyle
    abstract val h1: TextStyle
    abstract val h2: TextStyle
    abstract val h3: TextStyle
    abstract val h4: TextStyle
    abstract val h5: TextStyle
    abstract val h6: TextStyle
    abstract val h7: TextStyle
    abstract val h8: TextStyle
    abstract val h9: TextStyle
    abstract val feature1: TextStyle
    abstract val feature2: TextStyle
    abstract val quote: TextStyle
    abstract val button: TextStyle
    abstract val button2: TextStyle
    abstract val overline: TextStyle
    abstract val underline: TextStyle
    abstract val underline2: TextStyle
    abstract val body: TextStyle
    abstract val lead: TextStyle
    abstract val lead2: TextStyle
    abstract val body3: TextStyle
    abstract val subheading: TextStyle
    abstract val premiumH0: TextStyle
    abstract val premiumH1: TextStyle
    abstract val premiumH2: TextStyle
    abstract val premiumH3: TextStyle
    abstract val premiumH6: TextStyle
    abstract val premiumH8: TextStyle
    abstract val premiumButton2: TextStyle
    abstract val premiumBody1: TextStyle
    abstract val cdOverline: TextStyle
    abstract val cdH1: TextStyle
    abstract val cdBody: TextStyle
    abstract val kicker: TextStyle
    abstract val nav_active: TextStyle
    abstract val nav_inactive: TextStyle

    /**
     * These are getters, not stored values, so a style a subclass does not override is looked up
     * in CoreTypography on every read.
     */
    open val metaLg: TextStyle get() = CoreTypography.metaLg
    open val metaBase: TextStyle get() = CoreTypography.metaBase
    open val metaXs: TextStyle get() = CoreTypography.metaXs
    open val metaSm: TextStyle get() = CoreTypography.metaSm
    open val metaXsEmphasised: TextStyle get() = CoreTypography.metaXsEmphasised
    open val metaXxsLeadingNoneEmphasised: TextStyle get() = CoreTypography.metaXxsLeadingNoneEmphasised
    open val messagingHeading3XL: TextStyle get() = CoreTypography.messagingHeading3XL
    open val messagingHeadingXL: TextStyle get() = CoreTypography.messagingHeadingXL
    open val messagingHeadingLG: TextStyle get() = CoreTypography.messagingHeadingLG
    open val messagingBodyBase: TextStyle get() = CoreTypography.messagingBodyBase
    open val headingLgNewsy: TextStyle get() = CoreTypography.headingLgNewsy
    open val bodyAltSmNewsy: TextStyle get() = CoreTypography.bodyAltSmNewsy

    /**
     * Shared so that styles can use the same LineBreak without building it again.
     */
    companion object {
        /** Balances line lengths across a paragraph instead of filling each line greedily. */
        val lineBreakHighQuality = LineBreak.Simple.copy(strategy = LineBreak.Strategy.HighQuality)
    }
}
