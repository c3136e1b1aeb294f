/*
 * Process-wide helpers for coroutines, lifecycles, notification permission and push state,
 * connectivity, process restart, window insets, Play services, debug info and small view queries.
 * Most extensions come paired with a top-level function or getter renamed with @JvmName, so Java
 * callers get distinct names that do not clash on the JVM. The coroutine helpers launch into
 * processScope unless a scope is passed.
 */
package se.soltavex.utils

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.system.exitProcess
import se.soltavex.App

/** Lives as long as the process; for work that must outlast any screen. */
val processScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

/**
 * Renamed because the processScope property already compiles to a JVM getter called
 * getProcessScope.
 */
@JvmName("processScope")
fun getProcessScope() = processScope

/**
 * Blocks the calling thread until the flow made by block emits once, then returns that value. A
 * flow that completes empty makes first() throw NoSuchElementException.
 */
fun <T> runBlockingFirst(block: suspend () -> Flow<T>): T = runBlocking { block().first() }

/**
 * The job is a child of this scope, so cancelling the scope cancels it.
 */
fun CoroutineScope.runOnIO(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.IO, block = block)

/**
 * Renamed because, on the JVM, the extension above has the same parameters (scope, block). The
 * default processScope has a SupervisorJob, so one failing job does not cancel the others.
 */
@JvmName("runOnIOIn")
fun runOnIO(scope: CoroutineScope = processScope, block: suspend CoroutineScope.() -> Unit): Job = scope.runOnIO(block)

/**
 * Same as runOnIO, but on the Default dispatcher.
 */
fun runOnDefault(scope: CoroutineScope = processScope, block: suspend CoroutineScope.() -> Unit): Job =
    scope.launch(Dispatchers.Default, block = block)

/** The activity's lifecycle, or null when it is not a LifecycleOwner. */
val Activity.lifecycle: Lifecycle?
    @JvmName("lifecycleOrNull")
    get() = (this as? LifecycleOwner)?.lifecycle

/**
 * Function form of the lifecycle property; it gives null unless the activity implements
 * LifecycleOwner.
 */
@JvmName("getLifecycleOrNull")
fun Activity.getLifecycle(): Lifecycle? = lifecycle

/**
 * The activity's lifecycleScope, whose coroutines are cancelled when that lifecycle is destroyed,
 * or null when the activity is not a LifecycleOwner.
 */
val Activity.lifecycleCoroutineScope: LifecycleCoroutineScope?
    @JvmName("lifecycleCoroutineScopeOrNull")
    get() = (this as? LifecycleOwner)?.lifecycleScope

fun Activity.getLifecycleCoroutineScope(): LifecycleCoroutineScope? = lifecycleCoroutineScope

/**
 * A null activity gives null as well, for Java callers holding a nullable reference.
 */
@JvmName("getLifecycleCoroutineScopeOf")
fun getLifecycleCoroutineScope(activity: Activity?): LifecycleCoroutineScope? = activity?.lifecycleCoroutineScope

val Context.activityCompose: Activity?
    get() = getActivityCompose()

inline fun <reified T> Context.createIntent() = Intent(this, T::class.java)

/**
 * This is the app-wide switch only; a single channel can still be off, which getPushState checks
 * separately.
 */
fun Context.areNotificationsEnabled() = NotificationManagerCompat.from(this).areNotificationsEnabled()

/**
 * Request code under which the permission result comes back to the activity's
 * onRequestPermissionsResult.
 */
private const val NOTIFICATIONS_PERMISSION_REQUEST = 4711

/**
 * Asks for POST_NOTIFICATIONS (Android 13 and later) when it is not granted. A user who declined
 * before is asked again only with force or showRationale.
 */
fun Activity.requestNotificationsPermissionIfRequired(force: Boolean = false, showRationale: Boolean = false) {
    // Below Android 13, posting notifications needs no runtime permission, so nothing is asked.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
    val permission = Manifest.permission.POST_NOTIFICATIONS
    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) return
    // The rationale flag is false before the first request and after a permanent denial, and true
    // after a single denial. Only in that last case is the request held back, unless force or
    // showRationale is set.
    if (force || showRationale || !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
        ActivityCompat.requestPermissions(this, arrayOf(permission), NOTIFICATIONS_PERMISSION_REQUEST)
    }
}

/**
 * Null when the speed is unknown. The estimate is the download bandwidth; a connection that moves
 * 100 kB in [milliSeconds] needs 800_000 / milliSeconds kbps.
 */
fun isConnectionFasterThan(milliSeconds: Int): Boolean? {
    // Null when there is no ConnectivityManager, no active network, or no capabilities for it.
    val connectivityManager = App.instance.getSystemService<android.net.ConnectivityManager>() ?: return null
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return null
    // Integer threshold: for 200 ms it is 800_000 / 200 = 4000 kbps, so a link reporting 5000 kbps
    // gives true. A milliSeconds of 0 throws ArithmeticException.
    return capabilities.linkDownstreamBandwidthKbps >= 800_000 / milliSeconds
}

fun restartProcess(activity: Activity, intent: Intent) {
    // NEW_TASK with CLEAR_TASK makes the target the root of a fresh task in place of the current
    // one.
    activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    activity.finishAffinity()
    // Runs after startActivity and finishAffinity, so the new task has already been requested when
    // this process ends.
    exitProcess(0)
}

fun restartProcess(activity: Activity, activityClass: Class<out Activity>) =
    restartProcess(activity, Intent(activity, activityClass))

/** Pads the content view so it stays clear of the system bars and the display cutout. */
fun Activity.applySystemAndDisplayCutoutInsets() {
    // requireViewById throws when the content view is missing.
    val content = ActivityCompat.requireViewById<View>(this, android.R.id.content)
    // The listener runs on every insets dispatch, so rotation and changes to the bars update the
    // padding.
    ViewCompat.setOnApplyWindowInsetsListener(content) { view, windowInsets ->
        val insets = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        // This replaces the content view's padding on all four sides rather than adding to it.
        view.updatePadding(insets.left, insets.top, insets.right, insets.bottom)
        // Consuming the insets stops them from being dispatched to the content view's children.
        WindowInsetsCompat.CONSUMED
    }
}

/** True when Google Play services can be used; otherwise shows the system's fix-it dialog. */
fun Activity.checkPlayServices(): Boolean {
    val availability = GoogleApiAvailability.getInstance()
    val result = availability.isGooglePlayServicesAvailable(this)
    // The dialog is offered only for errors the user can resolve; any other error just returns
    // false.
    if (result != ConnectionResult.SUCCESS && availability.isUserResolvableError(result)) {
        // getErrorDialog may return null, and then nothing is shown.
        availability.getErrorDialog(this, result, 0)?.show()
    }
    return result == ConnectionResult.SUCCESS
}

/**
 * The reason push is off, if any; getPushState reports NOTIFICATIONS_DISABLED ahead of
 * CHANNEL_DISABLED.
 */
enum class PushState {
    ENABLED,
    NOTIFICATIONS_DISABLED,
    CHANNEL_DISABLED;

    fun isDisabled() = this != ENABLED
}

/**
 * The app-wide switch is checked first. A channel counts as disabled only when its importance is
 * NONE, so a missing channel (null) counts as enabled.
 */
fun getPushState(context: Context, channelId: String): PushState {
    if (!context.areNotificationsEnabled()) return PushState.NOTIFICATIONS_DISABLED
    val channel = NotificationManagerCompat.from(context).getNotificationChannel(channelId)
    return if (channel?.importance == NotificationManager.IMPORTANCE_NONE) PushState.CHANNEL_DISABLED else PushState.ENABLED
}

/** Copies [text], or the app's version and device when none is given, and says so in a toast. */
fun copyDebugInfoToClipboard(text: String? = null) {
    val context = App.instance
    // Default text is the version name with the version code in brackets, then the Android
    // release, manufacturer and model.
    val info = text ?: "${App.configuration.versionName} (${App.configuration.versionCode}), " +
        "Android ${Build.VERSION.RELEASE}, ${Build.MANUFACTURER} ${Build.MODEL}"
    // When no ClipboardManager is found, nothing is copied, but the toast still shows the text.
    context.getSystemService<ClipboardManager>()?.setPrimaryClip(ClipData.newPlainText("debug info", info))
    Toast.makeText(context, info, Toast.LENGTH_SHORT).show()
}

/**
 * Builds a new list on every read, a snapshot that does not follow later additions or removals.
 */
val ViewGroup.children: List<View>
    @JvmName("childrenOf")
    get() = (0 until childCount).map { getChildAt(it) }

fun ViewGroup.children(): List<View> = children

@JvmName("childrenIn")
fun children(viewGroup: ViewGroup): List<View> = viewGroup.children

/**
 * Read through resources, so the value follows the qualifiers of the current configuration.
 */
fun Context.shouldUseCardView() = resources.getBoolean(se.soltavex.R.bool.use_card_view)

@JvmName("shouldUseCardViewIn")
fun shouldUseCardView(context: Context) = context.shouldUseCardView()

/**
 * Both forms call getSmallestScreenWidth; the Context receiver below is not used.
 */
val smallestScreenWidth: Int?
    @JvmName("smallestScreenWidthOrNull")
    get() = getSmallestScreenWidth()

val Context.smallestScreenWidth: Int?
    get() = getSmallestScreenWidth()

/**
 * The one-letter logcat tag for an android.util.Log priority; ASSERT and any unknown value give
 * "A".
 */
fun getLogLevel(priority: Int) = when (priority) {
    android.util.Log.VERBOSE -> "V"
    android.util.Log.DEBUG -> "D"
    android.util.Log.INFO -> "I"
    android.util.Log.WARN -> "W"
    android.util.Log.ERROR -> "E"
    else -> "A"
}

enum class ConnectionState { Available, Unavailable }
