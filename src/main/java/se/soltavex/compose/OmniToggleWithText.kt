/*
 * Lays out one row with a single-line title on the left and a 48dp icon toggle on the right, both
 * centered vertically. Constraint refs link the two views to each other and to the parent edges,
 * so the title gets the width the button leaves. The toggle does not hold its own checked state:
 * it shows isChecked and reports taps through onCheckedChange.
 */
package se.soltavex.compose

import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import se.soltavex.App
import se.soltavex.R

@Composable
fun OmniToggleWithText(title: String, isChecked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    ConstraintLayout(modifier = modifier) {
        val (titleRef, checkboxRef) = createRefs()

        Text(
            text = title,
            style = App.typography.h3,
            color = colors.text,
            modifier = Modifier.constrainAs(titleRef) {
                start.linkTo(parent.start)
                end.linkTo(checkboxRef.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                // fillToConstraints makes the title span exactly from the parent's start to the
                // button's start. With one line and no wrapping, long titles end in an ellipsis.
                width = Dimension.fillToConstraints
            },
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
        IconToggleButton(
            checked = isChecked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier
                .constrainAs(checkboxRef) {
                    start.linkTo(titleRef.end)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.value(48.dp)
                    height = Dimension.value(48.dp)
                }
        ) {
            // The drawable switches on isChecked, so the icon changes only when the caller passes
            // a new value.
            Icon(
                painter = painterResource(id =
                    if (isChecked) R.drawable.ic_followselected
                    else R.drawable.ic_followunselected
                ),
                contentDescription = "",
                tint = colors.componentAccented
            )
        }
    }
}
