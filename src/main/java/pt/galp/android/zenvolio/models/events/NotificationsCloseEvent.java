/*
 * A data-free signal; the activities below answer it by leaving for the dashboard.
 */
package pt.galp.android.zenvolio.models.events;

public class NotificationsCloseEvent {
    public NotificationsCloseEvent() {
    }
}
