/*
 * Carries a source string, and because there is no setter, the value stays fixed after
 * construction.
 */
package pt.galp.android.zenvolio.eventbus;

public class LoadCompleteEvent {

    private String source;

    public LoadCompleteEvent(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
