package pt.galp.android.zenvolio.models;

/**
 * Posted when the session starts (true) or ends (false).
 */
public class UserSessionEvent {
    private final boolean logged;

    public UserSessionEvent(boolean logged) {
        this.logged = logged;
    }

    public boolean isLogged() {
        return logged;
    }
}
