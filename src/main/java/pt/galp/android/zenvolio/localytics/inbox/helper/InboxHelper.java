package pt.galp.android.zenvolio.localytics.inbox.helper;

import com.localytics.android.InboxRefreshListener;
import com.localytics.android.Localytics;

/*
 * Helper class to get the Inbox campaigns from the Localytics Api
 */
public class InboxHelper {
    /**
     * Thin wrapper: asks Localytics to refresh inbox campaigns and delivers the result to the
     * given listener.
     */
    public static void getInboxCampaigns(InboxRefreshListener listener) {
        Localytics.refreshInboxCampaigns(listener);
    }
}
