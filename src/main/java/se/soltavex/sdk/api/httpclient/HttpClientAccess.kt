/*
 * Exposes the shared JSON setup and the no-auth client as plain functions.
 */
package se.soltavex.sdk.api.httpclient

import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json

fun getJSON(): Json = JSON

fun getNoAuthHttpClient(): HttpClient = noAuthHttpClient
