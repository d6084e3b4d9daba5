/*
 * An event asking to switch to a given bottom tab and carrying a Bundle with it. Both fields are
 * public and can be changed after construction.
 */
package pt.galp.android.zenvolio.eventbus;

import android.os.Bundle;

import pt.galp.android.zenvolio.views.BottomTabsView;

public class NavigateToTabEvent {

    public BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS tab;
    public Bundle bundle;

    public NavigateToTabEvent(Bundle bundle, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS tab) {
        this.bundle = bundle;
        this.tab = tab;
    }
}
