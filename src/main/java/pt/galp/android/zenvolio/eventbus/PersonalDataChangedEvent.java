/*
 * Has no fields, so receivers act on the event type alone.
 */
package pt.galp.android.zenvolio.eventbus;

public class PersonalDataChangedEvent {

    public PersonalDataChangedEvent() {
    }
}
