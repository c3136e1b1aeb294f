/*
 * Registers a device with the push service over HTTP and records the outcome in local settings.
 * Both methods read the unauthenticated client and the push base URL, post to a path under v1
 * keyed by the device id, and decode the response as an untyped value. Only after a call succeeds
 * is the matching field of the stored FCM settings replaced. A failed request leaves the settings
 * untouched, and its exception reaches the caller through getOrThrow.
 */
package se.soltavex.sdk.api.pusher

import io.ktor.client.call.body
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.headers
import io.ktor.http.path
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.httpclient.noAuthHttpClient
import se.soltavex.sdk.config.pusherApi
import se.soltavex.sdk.settings.setSettings
import se.soltavex.sdk.settings.settingsFcmState

class Pusher {

    /**
     * Sends the body as JSON to v1/breaking/<deviceId>. On success the stored categories become
     * body.categories, replacing any earlier list rather than merging with it.
     */
    suspend fun addDevice(deviceId: String, body: BreakingPusherBody, debugId: String): Any {
        val client = noAuthHttpClient
        val pusherUrl = pusherApi
        return runCatching {
            // A null client makes this safe call yield null, so the elvis branch throws inside
            // runCatching and getOrThrow rethrows it to the caller.
            client?.post(pusherUrl) {
                url {
                    path("v1", "breaking", deviceId)
                    headers {
                        header("x-omni-debug-id", debugId)
                        header("x-omni-build", Omni.instance.config.appVersion)
                        header(HttpHeaders.Authorization, "OMNI-CLIENT key=YOUR_API_KEY")
                    }
                }
                contentType(ContentType.Application.Json)
                setBody(body)
            }?.body<Any?>() ?: throw IllegalStateException("Http client not set")
        }.onSuccess {
            setSettings(settingsFcmState.copy(categories = body.categories))
        }.getOrThrow()
    }

    /**
     * Posts user_id and device_type fcm as form fields to v1/devices/<deviceId>, then saves userId
     * in the FCM settings.
     */
    suspend fun bindUserIdToDevice(deviceId: String, userId: String, debugId: String): Any {
        val client = noAuthHttpClient
        val pusherUrl = pusherApi
        return runCatching {
            client?.post(pusherUrl) {
                url {
                    path("v1", "devices", deviceId)
                    contentType(ContentType.Application.FormUrlEncoded)
                }
                headers {
                    header("x-omni-debug-id", debugId)
                    header("x-omni-build", Omni.instance.config.appVersion)
                    header(HttpHeaders.Authorization, "OMNI-CLIENT key=YOUR_API_KEY")
                }
                setBody(
                    FormDataContent(
                        Parameters.build {
                            append("user_id", userId)
                            append("device_type", "fcm")
                        },
                    ),
                )
            }?.body<Any?>() ?: throw IllegalStateException("Http client not set")
        }.onSuccess {
            // Copies the current FCM state so only userId changes, and fields such as the
            // categories saved by addDevice keep their values.
            setSettings(settingsFcmState.copy(userId = userId))
        }.getOrThrow()
    }
}
