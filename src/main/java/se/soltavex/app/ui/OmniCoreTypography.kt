/*
 * Defines a single app-wide type scale by subclassing the shared Typography and overriding each
 * named style with a fixed Compose TextStyle. Each style starts from the inherited textStyle
 * through copy, so any property not set here (color, and weight or line height where omitted)
 * comes from that base. Font families are built first from bundled font resources, then the styles
 * pick a family, and Compose matches the requested weight and italic style against the fonts
 * listed in that family.
 */
package se.soltavex.app.ui

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import se.soltavex.R
import se.soltavex.compose.Typography

/** Omni type scale: Publico Headline/Text, Benton Sans, Roboto Bold and Georgia. */
object OmniCoreTypography : Typography() {
    /**
     * This family has one font declared at the default weight, so it is the only file any style
     * using this family can draw from.
     */
    private val publicoHeadline = FontFamily(
        Font(R.font.publico_headline_medium),
    )
    /**
     * Declared at the default weight even though the file is bold, so the styles that use it set
     * no weight and get this file.
     */
    private val robotoBold = FontFamily(
        Font(R.font.roboto_bold),
    )
    private val georgia = FontFamily(Font(R.font.georgia_regular))
    /**
     * Object properties initialize top to bottom, so the families must stay above the styles that
     * read them, or those styles would get null during initialization.
     */
    private val bentonSans = FontFamily(
        Font(R.font.benton_sans_for_omni_regular),
        Font(R.font.benton_sans_for_omni_bold, FontWeight.Bold),
        Font(R.font.benton_sans_for_omni_regular, FontWeight.Normal),
        Font(R.font.benton_sans_for_omni_medium, FontWeight.Medium),
    )
    /**
     * Four fonts cover every pairing of normal or bold weight with upright or italic style.
     */
    private val publicoText = FontFamily(
        Font(R.font.publico_text_roman),
        Font(R.font.publico_text_bold, FontWeight.Bold),
        Font(R.font.publico_text_italic, style = FontStyle.Italic),
        Font(R.font.publico_text_bold_italic, FontWeight.Bold, FontStyle.Italic),
    )

    /**
     * Line height is in absolute sp, so here it is about 1.38 times the 34 sp size.
     */
    override val h0 = textStyle.copy(fontSize = 34.sp, fontWeight = FontWeight.Bold, lineHeight = 47.sp, fontFamily = bentonSans)
    override val h1 = textStyle.copy(fontSize = 26.sp, fontWeight = FontWeight.Bold, lineHeight = 28.7.sp, fontFamily = bentonSans)
    /**
     * The -0.36 sp tracking is 0.02 times the 18 sp size, and 21.6 sp is 1.2 times that size.
     */
    override val h2 = textStyle.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold, letterSpacing = -(0.36.sp), lineHeight = 21.6.sp, fontFamily = bentonSans)
    override val h3 = textStyle.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium, lineHeight = 22.sp, fontFamily = bentonSans)
    override val h4 = textStyle.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 22.sp, fontFamily = bentonSans)
    override val h5 = textStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 19.sp, fontFamily = bentonSans)
    /**
     * No weight is set, so h6 and h7 take whatever weight textStyle carries.
     */
    override val h6 = textStyle.copy(fontSize = 14.sp, lineHeight = 19.sp, fontFamily = bentonSans)
    override val h7 = textStyle.copy(fontSize = 16.sp, lineHeight = 22.sp, fontFamily = bentonSans)
    override val h8 = textStyle.copy(fontSize = 20.sp, fontWeight = FontWeight.Bold, lineHeight = 23.sp, fontFamily = bentonSans)
    override val h9 = textStyle.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 22.sp, fontFamily = bentonSans)
    override val feature1 = textStyle.copy(fontSize = 26.sp, fontWeight = FontWeight.Medium, lineHeight = 36.sp, fontFamily = bentonSans)
    override val feature2 = textStyle.copy(fontSize = 18.sp, fontWeight = FontWeight.Medium, lineHeight = 25.sp, fontFamily = bentonSans)
    /**
     * With italic set, the font used is publico_text_italic or publico_text_bold_italic, depending
     * on the weight inherited from textStyle.
     */
    override val quote = textStyle.copy(fontSize = 22.sp, fontStyle = FontStyle.Italic, lineHeight = 26.sp, fontFamily = publicoText)
    override val button = textStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 19.sp, fontFamily = bentonSans)
    override val button2 = textStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 20.sp, fontFamily = bentonSans)
    override val overline = textStyle.copy(fontSize = 14.sp, fontWeight = FontWeight.Bold, lineHeight = 19.sp, fontFamily = bentonSans)
    override val underline = textStyle.copy(fontSize = 12.sp, lineHeight = 17.sp, fontFamily = bentonSans)
    /**
     * Copies underline, so it shares its size and line height and differs only in weight, and it
     * must stay below underline to read an initialized value.
     */
    override val underline2 = underline.copy(fontWeight = FontWeight.Medium)
    override val body = textStyle.copy(fontSize = 16.sp, lineHeight = 22.sp, fontFamily = publicoText)
    override val lead = textStyle.copy(fontSize = 20.sp, lineHeight = 28.sp, letterSpacing = 0.sp, fontFamily = bentonSans)
    override val lead2 = textStyle.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold, lineHeight = 28.sp, letterSpacing = 0.sp, fontFamily = bentonSans)
    override val body3 = textStyle.copy(fontSize = 18.sp, lineHeight = 30.sp, letterSpacing = 0.sp, fontFamily = publicoText)
    /**
     * The -0.02 sp tracking is absolute, so at 20 sp it is far tighter in proportion than h2's
     * -0.36 sp.
     */
    override val subheading = textStyle.copy(fontSize = 20.sp, lineHeight = 24.sp, letterSpacing = (-0.02).sp, fontFamily = bentonSans)
    /**
     * The premium sans styles set line height equal to font size, for example 32 sp on 32 sp,
     * giving no extra leading.
     */
    override val premiumH0 = textStyle.copy(fontSize = 32.sp, fontWeight = FontWeight.Medium, lineHeight = 32.sp, letterSpacing = 0.01.sp, fontFamily = bentonSans)
    override val premiumH1 = textStyle.copy(fontSize = 20.sp, fontWeight = FontWeight.Medium, lineHeight = 20.sp, letterSpacing = 0.01.sp, fontFamily = bentonSans)
    override val premiumH2 = textStyle.copy(fontSize = 18.sp, fontWeight = FontWeight.Medium, lineHeight = 18.sp, letterSpacing = 0.sp, fontFamily = bentonSans)
    override val premiumH3 = textStyle.copy(fontSize = 26.sp, fontWeight = FontWeight.Medium, lineHeight = 30.sp, fontFamily = publicoHeadline)
    override val premiumH6 = textStyle.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold, lineHeight = 30.sp, fontFamily = publicoText)
    override val premiumH8 = textStyle.copy(fontSize = 18.sp, lineHeight = 30.sp, fontFamily = publicoText)
    override val premiumButton2 = textStyle.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium, lineHeight = 16.sp, fontFamily = bentonSans)
    override val premiumBody1 = textStyle.copy(fontSize = 18.sp, lineHeight = 30.sp, fontFamily = publicoText)
    /**
     * cdOverline and cdH1 set no line height, so it comes from textStyle.
     */
    override val cdOverline = textStyle.copy(fontSize = 12.sp, fontFamily = robotoBold)
    override val cdH1 = textStyle.copy(fontSize = 20.sp, letterSpacing = (-0.02).sp, fontFamily = robotoBold)
    override val cdBody = textStyle.copy(fontSize = 16.sp, lineHeight = 20.sp, fontFamily = georgia)
    /**
     * The 0.6 sp tracking is 0.05 times the 12 sp size.
     */
    override val kicker = textStyle.copy(fontSize = 12.sp, fontWeight = FontWeight.Medium, lineHeight = 16.sp, letterSpacing = 0.6.sp, fontFamily = bentonSans)
    override val nav_active = textStyle.copy(fontSize = 10.sp, fontWeight = FontWeight.Medium, lineHeight = 14.sp, fontFamily = bentonSans)
    /**
     * Matches nav_active except for Normal weight, which selects the regular Benton Sans font; it
     * must stay declared after nav_active.
     */
    override val nav_inactive = nav_active.copy(fontWeight = FontWeight.Normal)

}
