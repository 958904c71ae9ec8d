/*
 * ContextWrapper built with no base context that exposes a shared static NotificationManager slot,
 * initially null.
 */
package app.fakecall.screen;

import android.app.NotificationManager;
import android.content.ContextWrapper;

public class NotificationContextWrapper extends ContextWrapper {
public static NotificationManager notificationManager = null;

protected NotificationContextWrapper() {
super(null);
}
}
