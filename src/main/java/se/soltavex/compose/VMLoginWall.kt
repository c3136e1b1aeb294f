/*
 * A single shared VMItem instance with no properties of its own.
 */
package se.soltavex.compose

import se.soltavex.features.newsfeed.VMItem

object VMLoginWall : VMItem()
