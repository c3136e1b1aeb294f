/*
 * Marker interface with no members for events posted through ViewBus.
 */
package se.soltavex.utils

interface ViewBusEvent {

}
