/*
 * Holds whether a logout succeeded; as with logins, the flag shows only through toString output.
 */
package pt.galp.android.zenvolio.models.events;

public class LogoutEvent {
    private final boolean success;

    public LogoutEvent(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "LogoutEvent{" +
                "success=" + success +
                '}';
    }
}
