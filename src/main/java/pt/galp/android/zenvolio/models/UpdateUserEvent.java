package pt.galp.android.zenvolio.models;

/**
 * Posted when the user's data has been updated; carries the updated user.
 */
public class UpdateUserEvent {
    private final User user;

    public UpdateUserEvent(User user) {
        this.user = user;
    }
}
