/*
 * Lets one annotation request both a light and a night-mode preview.
 */
package se.soltavex.compose.icons

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "Light")
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class PreviewOmni
