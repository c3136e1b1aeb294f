/*
 * Builds the application's identity from the given values, asking the Android package manager for
 * any that are missing, and derives two signature strings from them. The init block resolves id,
 * version code and label in that order, URL-encodes the label, joins the three as
 * "id:versionCode:label", and passes that with the organization to
 * ObleraUtils.formatApplicationSignature. Failed lookups fall back to "noname" or -1 instead of
 * throwing.
 */
package com.oblera.pulse.tracker.environment

import android.content.Context
import android.content.pm.PackageInfo

import com.oblera.pulse.tracker.internal.utils.ContextUtils
import com.oblera.pulse.tracker.internal.utils.ObleraUtils
import com.oblera.pulse.tracker.internal.utils.TextUtils

import java.net.URLEncoder

/**
 *
 * Calculated application properties.
 *
 */
class ApplicationProperties(
    context: Context,
    organization: String,
    applicationId: String?,
    applicationVersionCode: Int?,
    applicationLabel: String?
) {

    /**
     * These fields are set once in init and read by the getters below; the signatures are not
     * rebuilt if a field is reassigned later.
     */
    var applicationId: String

    var versionCode: Int

    var applicationLabel: String

    var applicationSignature: String

    var sdrnSignatureString: String

    /**
     * @return The calculated application signature.
     */
    val signature: String
        get() = applicationSignature

    /**
     * @return The calculated application sdrn signature.
     */
    val sdrnSignature: String
        get() = sdrnSignatureString

    /**
     * @return The calculated applicationId.
     */
    val id: String
        get() = applicationId

    /**
     * @return The calculated applicationVersionCodeString.
     */
    val versionCodeString: String
        get() = versionCode.toString()

    /**
     * @return The calculated applicationLabel.
     */
    val label: String
        get() = applicationLabel

    init {

        this.applicationId = if (!TextUtils.isEmpty(applicationId))
            // The !! relies on TextUtils.isEmpty treating null as empty.
            applicationId!!
        else
            getDefaultApplicationId(context)
        // Only null triggers the lookup, so a given version code of 0 is kept as is.
        this.versionCode = applicationVersionCode ?: getDefaultApplicationVersionCode(context)
        this.applicationLabel = if (!TextUtils.isEmpty(applicationLabel))
            applicationLabel!!
        else
            getDefaultApplicationLabel(context)
        // For example, the label "My App" becomes "My+App", giving a signature such as
        // "com.example:12:My+App".
        var formattedLabel = urlEncode(this.applicationLabel)

        this.applicationSignature = this.applicationId + ":" + this.versionCode + ":" + formattedLabel
        // This must run after applicationSignature is assigned, because it reads that value.
        this.sdrnSignatureString = ObleraUtils.formatApplicationSignature(organization, this.applicationSignature)
    }

    private fun getDefaultApplicationId(context: Context): String {
        val applicationId = ContextUtils.getPackageName(context)

        if (!TextUtils.isEmpty(applicationId)) {
            return applicationId!!
        }
        return NO_NAME
    }

    private fun getDefaultApplicationVersionCode(context: Context): Int {
        val packageInfo = getPackageInfo(context)

        return if (packageInfo != null) {
            // Without package info the version code becomes -1.
            packageInfo.versionCode
        } else -1

    }

    private fun getDefaultApplicationLabel(context: Context): String {
        val packageManager = ContextUtils.getPackageManager(context)
        val applicationInfo = ContextUtils.getApplicationInfo(context)
        if (packageManager != null && applicationInfo != null) {
            try {
                // The trim drops every leading and trailing character at or below a space, control
                // characters included.
                return packageManager.getApplicationLabel(applicationInfo).toString().trim { it <= ' ' }
            } catch (e: Exception) {
                // Don't care
            }

        }
        return NO_NAME
    }

    private fun getPackageInfo(context: Context): PackageInfo? {
        val packageManager = ContextUtils.getPackageManager(context)
        val applicationId = ContextUtils.getPackageName(context)

        if (packageManager != null && applicationId != null) {
            try {
                return packageManager.getPackageInfo(applicationId, 0)
            } catch (e: Exception) {
                // Don't care
            }

        }
        return null
    }

    private fun urlEncode(string: String): String {
        try {
            return URLEncoder.encode(string, "UTF-8")
        } catch (e: Exception) {
            // Don't care
        }

        // An encoding failure yields "noname" rather than the raw label.
        return NO_NAME
    }

    companion object {

        /**
         * This is the shared fallback for a missing id, a missing label or a failed label
         * encoding.
         */
        private const val NO_NAME = "noname"
    }
}
