package se.soltavex.features.article

/**
 * Private top-level, so it does not clash with other TAGs in the package.
 */
private const val TAG = "ArticleDetailsViewModel"
