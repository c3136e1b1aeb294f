/*
 * Defines the app's text styles as one singleton that overrides each style slot of Typography with
 * a fixed size, weight, family, line height and, for some, letter spacing. Six private font
 * families are built first from bundled font resources. Every style is then derived with copy from
 * the inherited textStyle or from a sibling style, so any attribute a style leaves out keeps the
 * value of the style it was copied from. Object properties initialize top to bottom, so the
 * families must stay above the styles, and a source style must stay above any style copied from
 * it.
 */
package se.soltavex.compose

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import se.soltavex.R

/**
 * Typography styles built on the bundled font resources.
 */
@Suppress("ConstructorParameterNaming", "CyclomaticComplexMethod", "LongMethod")
public object CoreTypography : Typography() {

    /**
     * These four families each hold one Font with no weight or style given, so every request
     * resolves to that one file, including weights such as W600 asked of publicoHeadline in
     * premiumH8.
     */
    private val publicoHeadline = FontFamily(Font(R.font.publico_headline_medium))
    private val robotoBold = FontFamily(Font(R.font.roboto_bold))
    private val georgia = FontFamily(Font(R.font.georgia_regular))
    private val bentonSandsDisplay = FontFamily(Font(R.font.benton_sans_for_omni_display_medium))
    /**
     * Provides faces at Normal, Medium and Bold. A requested weight without its own face, such as
     * SemiBold in metaXsEmphasised, is resolved by the platform's font matching to one of these
     * faces.
     */
    private val bentonSands = FontFamily(
        Font(R.font.benton_sans_for_omni_regular),
        Font(R.font.benton_sans_for_omni_bold, FontWeight.Bold),
        Font(R.font.benton_sans_for_omni_regular, FontWeight.Normal),
        Font(R.font.benton_sans_for_omni_medium, FontWeight.Medium)
    )
    /**
     * Covers the four combinations of Normal or Bold with upright or italic, so italic and bold
     * requests against this family each map to a dedicated file.
     */
    private val publicoText = FontFamily(
        Font(R.font.publico_text_roman),
        Font(R.font.publico_text_bold, FontWeight.Bold),
        Font(R.font.publico_text_italic, style = FontStyle.Italic),
        Font(
            R.font.publico_text_bold_italic,
            FontWeight.Bold,
            FontStyle.Italic
        )
    )

    /**
     * Largest heading: 34 sp text on a 47 sp line, about 1.38 times the size, which leaves extra
     * space between wrapped lines.
     */
    override val h0 = textStyle.copy(
        fontSize = 34.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = bentonSands,
        lineHeight = 47.sp
    )
    /**
     * The 28.7 sp line height is about 1.1 times the 26 sp size, so multi-line headings sit
     * tightly.
     */
    override val h1 = textStyle.copy(
        fontSize = 26.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = bentonSands,
        lineHeight = 28.7.sp
    )
    /**
     * Letter spacing is an absolute sp value, not relative to size: -0.36 sp at 18 sp equals -0.02
     * of the font size.
     */
    override val h2 = textStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = bentonSands,
        letterSpacing = (-0.36).sp,
        lineHeight = 21.6.sp
    )
    /**
     * Same size as h4 and h9 but Medium instead of Bold, with a 20 sp line instead of 22 sp.
     */
    override val h3 = textStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        lineHeight = 20.sp
    )
    override val h4 = textStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = bentonSands,
        lineHeight = 22.sp
    )
    override val h5 = textStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        lineHeight = 19.sp
    )
    /**
     * No fontWeight is set here or in h7, so both keep whatever weight the inherited textStyle
     * carries.
     */
    override val h6 = textStyle.copy(
        fontSize = 14.sp,
        fontFamily = bentonSands,
        lineHeight = 21.sp
    )
    override val h7 = textStyle.copy(
        fontSize = 16.sp,
        fontFamily = bentonSands,
        lineHeight = 22.sp
    )
    override val h8 = textStyle.copy(
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = bentonSands,
        lineHeight = 26.sp
    )

    /**
     * Holds the same values as h4; the two are separate copies, so editing one does not change the
     * other.
     */
    override val h9 = textStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = bentonSands,
        lineHeight = 22.sp
    )

    override val feature1 = textStyle.copy(
        fontSize = 26.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        lineHeight = 36.sp
    )

    override val feature2 = textStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        lineHeight = 25.sp
    )
    /**
     * The only style that requests italic. Its weight is left to textStyle, and publicoText picks
     * between its italic and bold italic faces from that weight.
     */
    override val quote = textStyle.copy(
        fontSize = 22.sp,
        fontStyle = FontStyle.Italic,
        fontFamily = publicoText,
        lineHeight = 26.sp
    )
    /**
     * Differs from button2 only in line height, 19 sp against 20 sp, and from overline only in
     * weight.
     */
    override val button = textStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        lineHeight = 19.sp
    )
    override val button2 = textStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        lineHeight = 20.sp
    )

    override val overline = textStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = bentonSands,
        lineHeight = 19.sp
    )
    override val underline = textStyle.copy(
        fontSize = 12.sp,
        fontFamily = bentonSands,
        lineHeight = 17.sp
    )
    /**
     * Copies underline rather than textStyle, so it shares the 12 sp size, family and 17 sp line
     * height and changes only the weight. underline must stay declared above it, or the copy would
     * read a property that is not yet initialized.
     */
    override val underline2 = underline.copy(
        fontWeight = FontWeight.Medium
    )

    override val body = textStyle.copy(
        fontSize = 16.sp,
        fontFamily = publicoText,
        lineHeight = 22.sp
    )

    /**
     * Sets letter spacing to 0 sp explicitly, replacing any spacing carried by textStyle; the
     * other styles that set 0 sp do the same.
     */
    override val lead = textStyle.copy(
        fontSize = 20.sp,
        fontFamily = bentonSands,
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    )

    override val lead2 = textStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = bentonSands,
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    )

    override val body3 = textStyle.copy(
        fontSize = 18.sp,
        fontFamily = publicoText,
        letterSpacing = 0.sp,
        lineHeight = 30.sp
    )

    /**
     * -0.020 sp at 20 sp is one thousandth of the font size, a barely visible tightening.
     */
    override val subheading = textStyle.copy(
        fontSize = 20.sp,
        fontFamily = bentonSands,
        letterSpacing = (-0.020).sp,
        lineHeight = 24.sp
    )

    /**
     * Line height equals font size here and in premiumH1, premiumH2 and premiumButton2 (32/32,
     * 20/20, 18/18, 16/16), so these lines get no added leading.
     */
    override val premiumH0 = textStyle.copy(
        fontSize = 32.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        letterSpacing = 0.01.sp,
        lineHeight = 32.sp
    )

    override val premiumH1 = textStyle.copy(
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        letterSpacing = 0.01.sp,
        lineHeight = 20.sp
    )

    override val premiumH2 = textStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        letterSpacing = 0.sp,
        lineHeight = 18.sp
    )

    override val premiumH3 = textStyle.copy(
        fontSize = 26.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = publicoHeadline,
        lineHeight = 30.sp
    )

    override val premiumH6 = textStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = publicoText,
        lineHeight = 30.sp
    )

    /**
     * W600 is requested from publicoHeadline, which has only one font file, so that file renders
     * this style.
     */
    override val premiumH8 = textStyle.copy(
        fontSize = 20.sp,
        fontWeight = FontWeight.W600,
        fontFamily = publicoHeadline,
        lineHeight = 26.sp
    )

    override val premiumButton2 = textStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        lineHeight = 16.sp
    )

    override val premiumBody1 = textStyle.copy(
        fontSize = 18.sp,
        fontFamily = publicoText,
        lineHeight = 30.sp
    )
    /**
     * cdOverline and cdH1 set no line height or weight, so both take those values from textStyle.
     */
    override val cdOverline = textStyle.copy(
        fontSize = 12.sp,
        fontFamily = robotoBold
    )
    override val cdH1 = textStyle.copy(
        fontSize = 20.sp,
        fontFamily = robotoBold,
        letterSpacing = (-0.02).sp
    )
    /**
     * The only style on the georgia family.
     */
    override val cdBody = textStyle.copy(
        fontSize = 16.sp,
        fontFamily = georgia,
        lineHeight = 20.sp
    )
    override val metaLg = textStyle.copy(
        fontSize = 18.sp,
        fontFamily = bentonSands,
        lineHeight = 23.sp
    )
    override val metaBase = textStyle.copy(
        fontSize = 16.sp,
        fontFamily = bentonSands,
        lineHeight = 21.sp
    )
    override val metaXs = textStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = bentonSands,
        lineHeight = 15.sp
    )

    override val metaSm = textStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = bentonSands,
        lineHeight = 18.sp
    )

    /**
     * 15.5 sp line on 12 sp text. SemiBold has no face of its own in bentonSands, so the matching
     * described at that family applies.
     */
    override val metaXsEmphasised = textStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = bentonSands,
        lineHeight = 15.5.sp
    )

    /**
     * Line height equal to the 10 sp size gives no extra leading.
     */
    override val metaXxsLeadingNoneEmphasised = textStyle.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = bentonSands,
        lineHeight = 10.sp
    )

    /**
     * 0.6 sp tracking on 12 sp text is 0.05 of the font size, the widest letter spacing among
     * these styles.
     */
    override val kicker = textStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        lineHeight = 16.sp,
        letterSpacing = 0.6.sp
    )

    /**
     * 10 sp text on a 14 sp line. nav_inactive copies this style further down and only drops the
     * weight to Normal.
     */
    override val nav_active = textStyle.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        lineHeight = 14.sp
    )

    /**
     * Uses the single-file display family, as messagingHeadingXL does; messagingHeadingLG switches
     * back to bentonSands.
     */
    override val messagingHeading3XL = textStyle.copy(
        fontSize = 26.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSandsDisplay,
        letterSpacing = 0.sp,
        lineHeight = 34.sp
    )

    override val messagingHeadingXL = textStyle.copy(
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSandsDisplay,
        letterSpacing = 0.sp,
        lineHeight = 26.sp
    )

    override val messagingHeadingLG = textStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = bentonSands,
        letterSpacing = 0.sp,
        lineHeight = 22.sp
    )

    override val messagingBodyBase = textStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = bentonSands,
        letterSpacing = 0.sp,
        lineHeight = 22.sp

    )

    /**
     * Declared after nav_active, which it copies; moving it above would read nav_active before it
     * is set.
     */
    override val nav_inactive = nav_active.copy(
        fontWeight = FontWeight.Normal
    )

    override val headingLgNewsy = textStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = bentonSands,
        letterSpacing = 0.sp,
        lineHeight = 21.sp
    )

    /**
     * Same 14 sp size and 21 sp line as h6, but sets Normal weight and 0 sp spacing explicitly,
     * where h6 takes both from textStyle.
     */
    override val bodyAltSmNewsy = textStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = bentonSands,
        letterSpacing = 0.sp,
        lineHeight = 21.sp
    )
}
