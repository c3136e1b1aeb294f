/*
 * Lets app code refer to the SDK's Environment type as AppEnv.
 */
package se.soltavex.configuration

typealias AppEnv = se.soltavex.sdk.config.Environment
