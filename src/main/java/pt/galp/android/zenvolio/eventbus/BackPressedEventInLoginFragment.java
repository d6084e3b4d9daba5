/*
 * Carries no data, so posting an instance is itself the whole signal.
 */
package pt.galp.android.zenvolio.eventbus;

public class BackPressedEventInLoginFragment {
    public BackPressedEventInLoginFragment() {
    }
}
