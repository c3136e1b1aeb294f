/*
 * Appends a tinted right-chevron icon to the end of a title's styled text, and does nothing when
 * the drawable cannot be loaded.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import se.soltavex.R

fun Activity.addChevron(premiumPrimaryColor: Int, titleSpans: SpannableStringBuilder) {
    val chevronRight = ContextCompat.getDrawable(this, R.drawable.ic_chevron_right)
    chevronRight?.let {
        val chevronSpannableString = SpannableStringBuilder()
        // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic size.
        chevronRight.setBounds(0, 0, chevronRight.intrinsicWidth, chevronRight.intrinsicHeight)
        chevronRight.setTint(premiumPrimaryColor)
        // Two non-breaking spaces: the first stays as a gap and the last is covered by the icon,
        // and neither allows a line break, which keeps the chevron with the title's last word.
        chevronSpannableString.append("\u00a0\u00a0")
        chevronSpannableString.setSpan(
            ImageSpan(
                chevronRight,
                // Center-aligned above API 29, bottom-aligned otherwise
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                    ImageSpan.ALIGN_CENTER
                else
                    ImageSpan.ALIGN_BOTTOM
            ),
            chevronSpannableString.length - 1,
            chevronSpannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        titleSpans.append(SpannableString.valueOf(chevronSpannableString))
    }
}
