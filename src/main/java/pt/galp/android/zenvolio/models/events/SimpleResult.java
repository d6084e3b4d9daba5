package pt.galp.android.zenvolio.models.events;

/**
 * Answer of GET status on the maintenance screen; only its success matters, so it declares no
 * fields.
 */
public class SimpleResult {
}
