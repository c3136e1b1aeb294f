/*
 * Opens the subscribe-topic dialog behind the login wall, passing the topic and save callback
 * through.
 */
package se.soltavex.compose.dialog

import se.soltavex.features.navigation.routes.RouteWithLoginWall
import se.soltavex.sdk.api.data.SubscribedTopic

public object SubscribeTopicDialog {
  public fun showDialogOrLogin(topic: SubscribedTopic, onSave: (SubscribedTopic) -> Unit = {}) {
    RouteWithLoginWall.requireLogin { navigateToDialog(topic, onSave) }
  }
}
