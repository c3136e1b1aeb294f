/*
 * Declares user and app DataStore entries as a sealed hierarchy over OmniPreference. The token,
 * user data, notification and privacy entries are stored as JSON strings through
 * kotlinx.serialization. Each of their defaults is encoded when its object initializes, so readers
 * must decode with the matching serializer. The news tab position is kept as a plain Int.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import se.soltavex.features.messaging.Notifications
import se.soltavex.sdk.api.data.Token
import se.soltavex.sdk.settings.UserData
import se.soltavex.sdk.tcf.Permission

/**
 * [OmniPreference] entries holding user-specific data.
 */
sealed class UserDataStorePreferences<T : Any>(
    key: Preferences.Key<T>,
    defaultValue: T,
) : OmniPreference<T>(key, defaultValue) {

    //region User
    data object AuthToken : UserDataStorePreferences<String>(
        key = stringPreferencesKey("user_auth_token"),
        defaultValue = Json.encodeToString(Token.loggedOut)
    )
    /**
     * Like the other string entries, this holds JSON, and it must be decoded with UserData's
     * serializer.
     */
    data object SPidUser : UserDataStorePreferences<String>(
        key = stringPreferencesKey("user_spid_user"),
        defaultValue = Json.encodeToString(UserData("", "", null))
    )
    /**
     * The default encodes an ArticleNotifications built with no arguments, so stored strings must
     * still match that class's serialized shape.
     */
    data object NotificationsPref : UserDataStorePreferences<String>(
        key = stringPreferencesKey("user_notifications"),
        defaultValue = Json.encodeToString(Notifications.ArticleNotifications())
    )
    //endregion

    //region App
    data object Privacy : UserDataStorePreferences<String>(
        key = stringPreferencesKey("user_privacy_permissions"),
        defaultValue = Json.encodeToString(
            serializer = serializer<List<Permission>>(),
            value = emptyList()
        )
    )
    /**
     * The value is stored as a raw Int rather than JSON, so reading it needs no decoding.
     */
    data object NewsTabsPosition  : UserDataStorePreferences<Int>(
        key = intPreferencesKey("user_news_tabs_position"),
        defaultValue = 0
    )
    //endregion
}
