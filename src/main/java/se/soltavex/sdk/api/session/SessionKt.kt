/*
 * Defines a shared timeout value, 10,000, for creating a session.
 */
package se.soltavex.sdk.api.session

internal const val CREATE_SESSION_TIMEOUT = 10_000L
