/*
 * Preview annotations: adding one to a composable renders it on a phone-sized device in light or
 * dark mode.
 */
package se.soltavex.features.article.widgets

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "Mobile light", device = Devices.PHONE)
annotation class Preview_MobileLight

/**
 * UI_MODE_NIGHT_YES makes the preview load night resources.
 */
@Preview(name = "Mobile dark", device = Devices.PHONE, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class Preview_MobileDark
