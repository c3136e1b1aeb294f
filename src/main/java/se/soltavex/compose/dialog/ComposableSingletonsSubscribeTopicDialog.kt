/*
 * Composable preview lambdas for the subscribe-topic dialog: two render the shared base preview,
 * and one renders the error message shown when subscribing fails.
 */
package se.soltavex.compose.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import se.soltavex.R
import se.soltavex.compose.widget.EmptyListActions
import se.soltavex.features.newsfeed.VMEmptyList

public val subscribeTopicDialogPreview1: @Composable () -> Unit = { Preview_SubscribeTopicDialog_Base() }

public val subscribeTopicDialogPreview2: @Composable () -> Unit = { Preview_SubscribeTopicDialog_Base() }

/**
 * Formats the subscribe error string with a fixed title and shows it as an empty-list item whose
 * retry action does nothing.
 */
public val subscribeAlertErrorPreview: @Composable () -> Unit =
    {
      val topic = "Title"
      val defaultItem =
          VMEmptyList(
              title = topic,
              message = stringResource(R.string.subscribe_alert_error, topic),
              inDialog = false,
              action =
                  EmptyListActions.Retry {
                  },
          )
      defaultItem.Widget(Modifier)
    }
