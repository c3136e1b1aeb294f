package se.soltavex.features.debug

/** Which app's look a preview is drawn in. */
enum class PreviewType { CORE, EKO }
