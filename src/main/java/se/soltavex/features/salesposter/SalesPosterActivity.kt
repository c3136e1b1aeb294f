/*
 * Draws one page of a sales poster as a vertically scrolling column: a full-width image, a title
 * and a body from resources, then a footer chosen by two flags. When showTryForFree is true, the
 * footer holds a primary button that calls goToLastPage. If showAlreadyMember is also true, a
 * secondary button below it calls claimSubscription. When showTryForFree is false, a centred
 * closing text replaces all buttons. The caller owns navigation and the subscription claim, and
 * the page only forwards clicks through the two lambdas.
 */
package se.soltavex.features.salesposter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Typography
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.features.newsfeed.VMButton

/**
 * showAlreadyMember is read only inside the showTryForFree branch, so showTryForFree = false hides
 * both buttons whatever showAlreadyMember says; for example, (false, true) still shows just the
 * closing text. The typography default comes from the app configuration each time a caller omits
 * it.
 */
@Composable
private fun Page(
    modifier: Modifier = Modifier,
    showTryForFree: Boolean = true,
    showAlreadyMember: Boolean = false,
    goToLastPage: () -> Unit,
    claimSubscription: () -> Unit,
    @DrawableRes imageRes: Int,
    @StringRes titleRes: Int,
    @StringRes bodyRes: Int,
    typography: Typography = App.instance.configuration.typography
) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The null content description marks the image as decorative, so accessibility services
        // announce only the title and body; FillWidth scales it to the column width while keeping
        // its aspect ratio.
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp),
            contentScale = ContentScale.FillWidth
        )
        Text(
            text = stringResource(titleRes),
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp),
            color = colorResource(id = R.color.text_primary),
            style = typography.h1
        )
        Text(
            text = stringResource(bodyRes),
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 24.dp),
            color = colorResource(id = R.color.text_primary),
            style = typography.body
        )
        Spacer(Modifier.weight(1f))

        if (showTryForFree) {
            Spacer(Modifier.height(8.dp))
            VMButton(
                stringResource(R.string.sales_poster_try_for_free_button),
                ButtonVariant.Primary(),
                ButtonSize.Large,
                true,
                onClick = {
                    goToLastPage()
                }
            ).Widget(Modifier.padding(horizontal = 24.dp))
            // This gap separates the primary button from the secondary button when both are shown,
            // and from the bottom edge when only the primary button is shown.
            Spacer(Modifier.height(16.dp))
            if (showAlreadyMember) {
                VMButton(
                    stringResource(R.string.sales_poster_already_member),
                    ButtonVariant.Secondary(),
                    ButtonSize.Large,
                    true,
                    onClick = {
                        claimSubscription()
                    }
                ).Widget(Modifier.padding(horizontal = 24.dp))
                Spacer(Modifier.height(16.dp))
            }
        } else {
            // This text is the only footer on a page built with showTryForFree = false, so that
            // page gives the user no button to act on.
            Text(
                text = stringResource(R.string.sales_poster_last_screen_text),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(vertical = 16.dp),
                color = colorResource(id = R.color.text_primary),
                style = typography.h3,
                textAlign = TextAlign.Center
            )
        }
    }
}
