/*
 * Decodes one stock-feed message with kotlinx.serialization and renames wire keys such as channel,
 * id and message. Every key except new may be absent. The computed flags classify a message by its
 * type string.
 */
package se.soltavex.sdk.stockclient

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StockMessage(
  val values: Values? = null,
  val new: Boolean?,
  @SerialName("channel") val channelId: String? = null,
  @SerialName("id") val subscriptionId: String? = null,
  val type: String? = null,
  val key: String? = null,
  @SerialName("message") val errorMessage: String? = null,
) {
  /**
   * A blank channel string counts the same as a missing one.
   */
  val isSubscriptionResponse: Boolean
    get() = !channelId.isNullOrEmpty()
  val isNewType: Boolean
    get() = type == "new"
  val isUpdateType: Boolean
    get() = type == "update"
  val isMetaType: Boolean
    get() = type == "meta"
  val isError: Boolean
    get() = type == "error"

  /**
   * Any quote field absent from the payload decodes to null.
   */
  @Serializable
  data class Values(
    @SerialName("sector_close_time") val sectorCloseTime: Long? = null,
    @SerialName("CHANGE_PCT") val changePct: Double? = null,
    @SerialName("CLOSE") val close: Double? = null,
    @SerialName("CLOSE_BEGIN_1DAY") val closeBegin1Day: Double? = null,
    @SerialName("sector_open_time") val sectorOpenTime: Long? = null,
    @SerialName("_DELAY") val delay: Int? = null,
    @SerialName("initial_data_sent") val initialDataSent: Boolean? = null,
  )
}
