package pt.galp.android.zenvolio.eventbus;

/**
 * Posted when a login flow ends: true when the user is logged in, false when it failed or was
 * cancelled.
 */
public class LoginCompleteEvent {

    private final boolean success;

    public LoginCompleteEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
