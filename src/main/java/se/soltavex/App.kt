package se.soltavex

/**
 * Log tag for this file only; private, so other files keep their own tag.
 */
private const val TAG = "App"
