package pt.galp.android.zenvolio.models;

/**
 * One choice of a station filter: its shown title and the key sent to the server.
 */
public class Option {

    private String title;
    private String key;

    public Option(String title, String key) {
        this.title = title;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}
