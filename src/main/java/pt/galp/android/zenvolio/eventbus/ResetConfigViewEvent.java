/*
 * A marker event with no fields, so receivers react to its type alone.
 */
package pt.galp.android.zenvolio.eventbus;

public class ResetConfigViewEvent {

    public ResetConfigViewEvent() {
    }
}
