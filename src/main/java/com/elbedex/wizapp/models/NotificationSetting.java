package com.elbedex.wizapp.models;

/**
 * A notification setting kept in the preferences. Nothing in the app stores one, and no field of
 * it is read.
 */
public class NotificationSetting {
}
