/* Stand-in for Localytics' InboxCampaign (the Localytics SDK is not served by any registry): one
 * inbox message as given to Localytics.addInboxCampaign, with its read and deleted state. */
package com.localytics.android;

import android.net.Uri;

import java.util.Date;
import java.util.Map;

public class InboxCampaign {

    private final String name;
    private final String title;
    private final String summary;
    private final Date receivedDate;
    private final Uri thumbnailUri;
    private final Uri creativeFilePath;
    private final Map<String, String> attributes;
    private boolean read;
    private boolean deleted;

    /**
     * @param creativeFilePath the message page opened from the inbox, or null when the message has
     *                         none
     */
    public InboxCampaign(String name, String title, String summary, Date receivedDate,
                         Uri thumbnailUri, Uri creativeFilePath, Map<String, String> attributes) {
        this.name = name;
        this.title = title;
        this.summary = summary;
        this.receivedDate = receivedDate;
        this.thumbnailUri = thumbnailUri;
        this.creativeFilePath = creativeFilePath;
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public Date getReceivedDate() {
        return receivedDate;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public boolean hasCreative() {
        return creativeFilePath != null;
    }

    public Uri getCreativeFilePath() {
        return creativeFilePath;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** Removes the campaign from the inbox: later refreshes leave it out. */
    public void delete() {
        deleted = true;
    }

    boolean isDeleted() {
        return deleted;
    }
}
