package pt.galp.android.zenvolio.models.events;

import android.support.v4.app.Fragment;

/**
 * Asks the GDPR screen to show another fragment under the given tag.
 */
public class GdprChangeFragmentEvent {
    private final Fragment fragment;
    private final String tag;

    public GdprChangeFragmentEvent(Fragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTag() {
        return tag;
    }
}
