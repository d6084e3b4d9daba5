/*
 * Requests a refresh, and receivers call withFilters() to learn whether filters apply.
 */
package pt.galp.android.zenvolio.eventbus;

public class RefreshMapAndList {

    private boolean filters;

    public RefreshMapAndList(boolean filters) {
        this.filters = filters;
    }

    public boolean withFilters() {
        return filters;
    }
}
