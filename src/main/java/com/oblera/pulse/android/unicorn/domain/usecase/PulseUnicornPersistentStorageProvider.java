/*
 * Getter and setter pairs for the notification settings that persist: pop-ups, alerts on invalid
 * or failed events, and the sticky notification with its type.
 */
package com.oblera.pulse.android.unicorn.domain.usecase;

/**
 * Written in Java: the service overrides getX()/setX() while the settings read and write x.
 */
public interface PulseUnicornPersistentStorageProvider {

    void setPopUpNotificationEnabled(boolean enabled);

    boolean getPopUpNotificationEnabled();

    void setInformAboutInvalidEvents(boolean inform);

    boolean getInformAboutInvalidEvents();

    void setInformAboutFailedEvents(boolean inform);

    boolean getInformAboutFailedEvents();

    void setStickyNotificationEnabled(boolean enabled);

    boolean getStickyNotificationEnabled();

    /**
     * Expects a StickyNotificationEnum name, since that enum is stored by name.
     */
    void setStickyNotificationType(String type);

    String getStickyNotificationType();
}
