/*
 * Holds whether a login succeeded; the private flag is readable only through the toString text.
 */
package pt.galp.android.zenvolio.models.events;

public class LoginEvent {
    private final boolean success;

    public LoginEvent(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "LoginEvent{" +
                "success=" + success +
                '}';
    }
}
