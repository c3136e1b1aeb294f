/*
 * Declares only a file-private string constant named TAG.
 */
package se.soltavex.features.article

private const val TAG = "VMArticleDetails"
