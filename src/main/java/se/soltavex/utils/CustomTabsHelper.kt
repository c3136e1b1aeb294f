package se.soltavex.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.graphics.toArgb

import java.util.ArrayList

import se.soltavex.App
import se.soltavex.compose.getColors

import timber.log.Timber

/**
 * Helper class for Custom Tabs.
 */
object CustomTabsHelper {
    private const val TAG = "CustomTabsHelper"

    // Package name for the Chrome stable. It's used a default.
    internal val STABLE_PACKAGE = "com.android.chrome"

    // Package name for the Chrome beta channel.
    internal val BETA_PACKAGE = "com.chrome.beta"

    // Package name for the Chrome dev channel.
    internal val DEV_PACKAGE = "com.chrome.dev"

    // Package name for the Chrome local channel.
    internal val LOCAL_PACKAGE = "com.google.android.apps.chrome"

    private val ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService"

    /**
     * Resolved once per process from the application context; browsers installed later are not
     * seen.
     */
    private val sPackageNameToUse: String? by lazy {
        getPackageNameToUse(App.instance)
    }

    /**
     * Goes through all apps that handle VIEW intents and have a warmup service. Picks
     * the one chosen by the user if there is one, otherwise makes a best effort to return a
     * valid package name.
     *
     * @param context [Context] to use for accessing [PackageManager].
     * @return The package name recommended to use for connecting to custom tabs related components.
     */
    private fun getPackageNameToUse(context: Context): String? {
        val pm = context.packageManager

        // Get default VIEW intent handler.
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        val defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0)

        var defaultViewHandlerPackageName: String? = null
        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName
        }

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = pm.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs = ArrayList<String>()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            // A non-null result means the package offers the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }

        // Order matters. A single provider wins outright. The user's default browser wins only if
        // it is a real choice and offers Custom Tabs. After that, stable is preferred over beta,
        // dev and local builds.
        return when {
            // Use a package we know supports Custom Tabs.
            packagesSupportingCustomTabs.count() == 1 -> packagesSupportingCustomTabs[0]
            // Favor default VIEW handler, but only if it is not resolver (e.g. Chrome is not set as default).
            !TextUtils.isEmpty(defaultViewHandlerPackageName)
                    && !hasSpecializedHandlerIntents(context, activityIntent)
                    && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName) -> defaultViewHandlerPackageName
            // Use a package we know supports Custom Tabs; default to stable if there are multiple options.
            packagesSupportingCustomTabs.contains(STABLE_PACKAGE) -> STABLE_PACKAGE
            packagesSupportingCustomTabs.contains(BETA_PACKAGE) -> BETA_PACKAGE
            packagesSupportingCustomTabs.contains(DEV_PACKAGE) -> DEV_PACKAGE
            packagesSupportingCustomTabs.contains(LOCAL_PACKAGE) -> LOCAL_PACKAGE
            else -> null
        }
    }

    /**
     * Used to check whether there is a specialized handler for a given intent.
     * @param intent The intent to check with.
     * @return Whether there is a specialized handler for the given intent.
     */
    private fun hasSpecializedHandlerIntents(context: Context, intent: Intent): Boolean {
        try {
            val pm = context.packageManager
            val handlers = pm.queryIntentActivities(
                    intent,
                    PackageManager.GET_RESOLVED_FILTER
            )
            if (handlers.count() == 0) {
                return false
            }
            for (resolveInfo in handlers) {
                val filter = resolveInfo.filter
                if (filter == null) continue
                // A filter with both authorities and paths targets specific sites, unlike a
                // generic browser, so only those count.
                if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) continue
                if (resolveInfo.activityInfo == null) continue
                return true
            }
        } catch (e: RuntimeException) {
            Timber.w(TAG + " Runtime exception while getting specialized handlers")
        }

        return false
    }

    fun launchTab(context: Context, uri: Uri): Boolean {
        // No Custom Tabs provider: return false without launching anything.
        if (sPackageNameToUse == null) return false

        val colorSchemeParams = CustomTabColorSchemeParams.Builder()
                .setToolbarColor(context.getColors().canvas.toArgb())
                .build()
        val customTabsIntent = CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(colorSchemeParams)
                .setShareState(CustomTabsIntent.SHARE_STATE_ON)
                .build()

        customTabsIntent.intent.apply {
            putExtra(Intent.EXTRA_REFERRER, "http://android-app.newsapp.example")
            // Allows launching from a non-activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Any launch failure becomes false instead of an exception.
        return runCatching {
            customTabsIntent.launchUrl(context, uri)
        }.isSuccess
    }
}
