package com.oblera.pulse.tracker.consents

import com.google.gson.annotations.SerializedName

/** The status of a consent purpose */
data class ConsentPurpose private constructor(
    var status: ConsentStatus,
    @SerializedName("@id")
    var id: String? = null,
    var optIn: Boolean = false
) {
    /**
     * Runs before every secondary constructor body, so optIn is always derived from status first,
     * even when an explicit optIn was passed.
     */
    init {
        // optIn always follows the given status
        optIn = when (status) {
            ConsentStatus.ACCEPTED -> true
            ConsentStatus.REJECTED -> false
            // UNKNOWN counts as not opted in, the same as REJECTED.
            ConsentStatus.UNKNOWN -> false
        }
    }

    /**
     * Instantiates a new [ConsentPurpose] instance based on the given (@param) [ConsentStatus].
     * This is the recommended way of instantiating a [ConsentPurpose] instance.
     *
     * @param consentStatus the [ConsentStatus] representing the status of a consent for a given purpose.
     */
    constructor(consentStatus: ConsentStatus) : this(status = consentStatus) {
        // Applies the same status-to-optIn mapping as init, so both stay consistent for this entry
        // point.
        optIn = when (consentStatus) {
            ConsentStatus.ACCEPTED -> true
            ConsentStatus.REJECTED -> false
            ConsentStatus.UNKNOWN -> false
        }
    }


    /**
     * Instantiates a new [ConsentPurpose] instance based on the given
     * @param consentStatus the [ConsentStatus] representing the status of a consent for a given purpose.
     * @param id the identifier for the [ConsentPurpose].
     */
    constructor(consentStatus: ConsentStatus, id: String? = null) : this(consentStatus, id, optIn = false) {
        optIn = when (consentStatus) {
            ConsentStatus.ACCEPTED -> true
            ConsentStatus.REJECTED -> false
            ConsentStatus.UNKNOWN -> false
        }
    }

    /**
     * Instantiates a new [ConsentPurpose] instance based on the given
     * @param id the identifier for the [ConsentPurpose].
     * @param optIn whether the user has opted in the [ConsentPurpose].
     */
    @Deprecated("Use the constructor with the [ConsentStatus] parameter instead.")
    constructor(id: String? = null, optIn: Boolean) : this(ConsentStatus.UNKNOWN, id, optIn) {
        // A boolean maps only to ACCEPTED or REJECTED, never UNKNOWN; for example, optIn=false
        // gives REJECTED.
        status = when (optIn) {
            true -> ConsentStatus.ACCEPTED
            false -> ConsentStatus.REJECTED
        }
        // This must be reassigned because init derived false from the placeholder UNKNOWN status.
        this.optIn = optIn
    }

    /**
     *  Instantiates a new [ConsentPurpose] instance based on the given [optIn] boolean value.
     *
     *  @param optIn whether the user has opted in the [ConsentPurpose].
     */
    @Deprecated("Use the constructor with the [ConsentStatus] parameter instead.")
    constructor(optIn: Boolean) : this(ConsentStatus.UNKNOWN, id = null, optIn) {
        status = when (optIn) {
            true -> ConsentStatus.ACCEPTED
            false -> ConsentStatus.REJECTED
        }
        this.optIn = optIn
    }
}
