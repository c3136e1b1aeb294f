/*
 * Keeps a set of ad banners and picks one for a requested placement. On construction, two
 * coroutines start on the IO scope. The first refetches banners whenever the ad-free flow or the
 * session start timestamp emits, or empties the set when the session is ad-free. The second copies
 * every emission of the state flow into a plain field. getBanner reads that field, falling back to
 * the flow's current value, and returns the best eligible match.
 */
package se.soltavex.sdk.api.ads

import io.github.aakira.napier.Napier
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.merge
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.api.data.BannerDestination
import se.soltavex.sdk.api.data.BannerPosition
import se.soltavex.sdk.api.data.BannerType
import se.soltavex.sdk.api.httpclient.noAuthHttpClient
import se.soltavex.sdk.config.adsApi
import se.soltavex.sdk.settings.settingsAds

public class Ads {

    private val TAG: String = "Ads"

    internal val xandrKeywordContainer: XandrKeywordContainer by lazy {
        XandrKeywordContainer()
    }

    private var ads: Set<AdBanner>? = null
    /**
     * Seeded from persisted settings, so banners can be served before the first fetch finishes.
     */
    private val adsFlow: MutableStateFlow<Set<AdBanner>> = MutableStateFlow(settingsAds)

    init {
        Napier.d("Ads init")
        Omni.config.ioScope.launch {
            launch {
                // collectLatest cancels a fetch still in flight when a newer emission arrives. The
                // ad-free flag is read from the session rather than from the emitted value,
                // because the merged flows carry different data.
                merge(Omni.instance.session.adsFreeFlow, Omni.instance.sessionStartTimestampInSecondsFlow).collectLatest {
                    val adFree = Omni.instance.session.isAdFree
                    Napier.d("adsFree state: $adFree", tag = TAG)
                    if (!adFree) {
                        getAds()
                    } else {
                        adsFlow.value = emptySet()
                    }
                }
            }
            launch {
                adsFlow.collect {
                    ads = it
                }
            }
        }
    }

    internal suspend fun getAds() {
        val apiEndpoint = "$adsApi${Omni.config.platform.value}"
        val httpClient = noAuthHttpClient
        // A null client or a null body ends the chain at null, which becomes an exception so that
        // onFailure logs it.
        runCatching {
            httpClient?.request(apiEndpoint) {
                method = HttpMethod.Get
            }?.body<Set<AdBanner>?>() ?: throw IllegalStateException("Http client not set")
        }.onSuccess {
            Napier.d("Fetched ads: $it", tag = TAG)
            // Only banners passing isValid are persisted and published. A failed fetch leaves the
            // previous set in place.
            it.filter { banner -> banner.isValid }.toSet().also { ads ->
                settingsAds = ads
                adsFlow.value = ads
            }
        }.onFailure {
            Napier.e("Failed to fetch ads: $it", tag = TAG)
        }
    }

    /**
     * Any exception while matching yields null. Sorting is ascending, so the banner with the
     * smallest priority() wins.
     */
    public fun getBanner(
        type: BannerType? = null,
        destination: BannerDestination? = null,
        position: BannerPosition,
        category: String? = null,
        topics: Array<String>? = null
    ): AdBanner? = runCatching {
        (ads ?: adsFlow.value).filter { banner ->
            banner.matchesPosition(position) and
                    // The infix `and` does not short-circuit, so every match check runs for each
                    // banner.
                    banner.matchesDestination(destination) and
                    banner.matchesType(type) and
                    banner.matchesCategory(category) and
                    banner.matchesTopics(topics)
        }.also { banners ->
            Napier.v(message = "banners that match the request criteria: $banners", tag = TAG)
        }.filter { banner -> banner.isEligible }.sortedBy { banner -> banner.priority() }.firstOrNull()
    }.getOrNull().also { banner ->
        Napier.i("getBanner for $type, $destination, $position, $category, ${topics?.contentToString()} ----> returns $banner", tag = TAG)
    }

    public fun getTakeoverBanner(): AdBanner? {
        return getBanner(position = BannerPosition.takeoverMobile)
    }

    val takeoverBanner: AdBanner?
        @JvmName("takeoverBanner") get() = getTakeoverBanner()
    public fun setXandrAdVendorIdentifiers(
        ppid1: String? = null,
        ppid2: String? = null,
        userHash: String? = null,
        envHash: String? = null,
        aaid: String? = null
    ) {
        // userHash and envHash take precedence over ppid1 and ppid2 for the logged-in keyword.
        xandrKeywordContainer.setKeywordForLoggedInStatus(userHash ?: ppid1, envHash ?: ppid2)

        // Only non-null identifiers are forwarded, each paired with its own key.
        Omni.config.adUnitManager.setVendorIdentifiers(
            listOfNotNull(
                ppid1?.let { "SCHSE-UserHash" to it },
                ppid2?.let { "SCHSE-EnvHash" to it },
                userHash?.let { "schse-userhash-v3" to it },
                envHash?.let { "schse-envhash-v3" to it },
                aaid?.let { "schse-androidid-v3" to it }
            )
        )
    }
}
