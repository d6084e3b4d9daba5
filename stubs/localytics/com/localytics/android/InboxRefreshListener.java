/* Stand-in for Localytics' InboxRefreshListener (the Localytics SDK is not served by any registry):
 * receives the inbox campaigns after a refresh. */
package com.localytics.android;

import java.util.List;

public interface InboxRefreshListener {
    void localyticsRefreshedInboxCampaigns(List<InboxCampaign> campaigns);
}
