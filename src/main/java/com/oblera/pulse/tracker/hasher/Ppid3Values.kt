package com.oblera.pulse.tracker.hasher

import kotlinx.serialization.Serializable

/** The hashed third publisher-provided ids, from the environment id and from the user id */
@Serializable
internal data class Ppid3Values(
    val ppId3EnvId: String? = null,
    val ppId3UserId: String? = null,
)
