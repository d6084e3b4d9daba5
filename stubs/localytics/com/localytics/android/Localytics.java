/* Stand-in for the Localytics marketing SDK (not served by any registry). Tags, customer fields,
 * profile attributes, dimensions and push hooks go to the device log. The inbox keeps the campaigns
 * the host gives with addInboxCampaign; their read and deleted state lives on each campaign, and a
 * refresh answers, on the main thread, with the campaigns not deleted, newest first. */
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Localytics {

    private static final String TAG = "Localytics";

    private static final List<InboxCampaign> sInboxCampaigns = new ArrayList<>();

    public enum ProfileScope {
        ORGANIZATION
    }

    // region Inbox

    /** Gives the inbox a message, as the marketing service would deliver it. */
    public static synchronized void addInboxCampaign(InboxCampaign campaign) {
        sInboxCampaigns.add(campaign);
    }

    /** The listener gets its own list, newest first; removing from it leaves the inbox as it is. */
    public static void refreshInboxCampaigns(final InboxRefreshListener listener) {
        final List<InboxCampaign> campaigns = new ArrayList<>();
        synchronized (Localytics.class) {
            for (InboxCampaign campaign : sInboxCampaigns) {
                if (!campaign.isDeleted()) {
                    campaigns.add(campaign);
                }
            }
        }
        Collections.sort(campaigns, new Comparator<InboxCampaign>() {
            @Override
            public int compare(InboxCampaign a, InboxCampaign b) {
                return b.getReceivedDate().compareTo(a.getReceivedDate());
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.localyticsRefreshedInboxCampaigns(campaigns);
            }
        });
    }

    public static void inboxListItemTapped(InboxCampaign campaign) {
        Log.d(TAG, "Inbox campaign tapped: " + campaign.getName());
    }

    // endregion

    // region Integration and push

    public static void autoIntegrate(Application application) {
        Log.d(TAG, "Integrated with " + application.getPackageName());
    }

    public static void setLocationMonitoringEnabled(boolean enabled) {
        Log.d(TAG, "Location monitoring " + (enabled ? "enabled" : "disabled"));
    }

    public static void registerPush() {
        Log.d(TAG, "Push registration requested");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "New intent for " + activity.getClass().getSimpleName() + ": " + intent);
    }

    public static void handlePushNotificationOpened(Intent intent) {
        Log.d(TAG, "Opened with " + intent + " extras " + intent.getExtras());
    }

    // endregion

    // region Customer, profile and events

    public static void setCustomerId(String customerId) {
        Log.d(TAG, "Customer id: " + customerId);
    }

    public static void setCustomerFullName(String fullName) {
        Log.d(TAG, "Customer full name: " + fullName);
    }

    public static void setCustomerEmail(String email) {
        Log.d(TAG, "Customer email: " + email);
    }

    public static void tagCustomerRegistered(Customer customer, String methodName,
                                             Map<String, String> attributes) {
        Log.d(TAG, "Customer registered with " + methodName + ": " + customer + " " + attributes);
    }

    public static void tagCustomerLoggedIn(Customer customer, String methodName,
                                           Map<String, String> attributes) {
        Log.d(TAG, "Customer logged in with " + methodName + ": " + customer + " " + attributes);
    }

    public static void tagCustomerLoggedOut(Map<String, String> attributes) {
        Log.d(TAG, "Customer logged out " + attributes);
    }

    public static void setProfileAttribute(String attribute, String value, ProfileScope scope) {
        Log.d(TAG, "Profile attribute (" + scope + ") " + attribute + " = " + value);
    }

    public static void setCustomDimension(int dimension, String value) {
        Log.d(TAG, "Custom dimension " + dimension + " = " + value);
    }

    public static void tagEvent(String event) {
        Log.d(TAG, "Event: " + event);
    }

    public static void tagEvent(String event, Map<String, String> attributes) {
        Log.d(TAG, "Event: " + event + " " + attributes);
    }

    // endregion
}
