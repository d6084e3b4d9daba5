package pt.galp.android.zenvolio.models;

/**
 * Posted after a login, with the logged user.
 */
public class UserLoggedEvent {
    private final User user;

    public UserLoggedEvent(User user) {
        this.user = user;
    }

    public User getData() {
        return user;
    }
}
