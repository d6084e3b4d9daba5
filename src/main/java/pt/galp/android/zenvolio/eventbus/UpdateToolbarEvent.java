/*
 * A toolbar update request. The boolean constructor only sets visibility, while both title
 * constructors force visible to true and can also set a home resource id.
 */
package pt.galp.android.zenvolio.eventbus;

public class UpdateToolbarEvent {

    public String title = null;
    public boolean visible = true;

    public Integer homeResourceId = null;

    public UpdateToolbarEvent(boolean visible) {
        this.visible = visible;
    }

    public UpdateToolbarEvent(String title) {
        // Delegates with a null homeResourceId, which leaves the home resource unset.
        this(title, null);
    }

    public UpdateToolbarEvent(String title, Integer homeResourceId) {
        this.title = title;
        this.visible = true;
        this.homeResourceId = homeResourceId;
    }
}
