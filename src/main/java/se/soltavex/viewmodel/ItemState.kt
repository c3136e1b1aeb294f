/*
 * An enum of five item states, with no behaviour of its own.
 */
package se.soltavex.viewmodel

enum class ItemState { Init, Sync, Fetching, Success, Failed }
