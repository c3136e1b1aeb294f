/*
 * Serializable request body holding a single push threshold, with ready-made instances for the
 * values 0, 8 and 11.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class TopicsUpdateBody(val push_threshold: Int) {
  companion object {
    val None = TopicsUpdateBody(0)
    val Normal = TopicsUpdateBody(8)
    val All = TopicsUpdateBody(11)
  }
}
