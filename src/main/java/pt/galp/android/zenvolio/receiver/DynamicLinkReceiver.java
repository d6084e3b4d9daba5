/*
 * Turns a "referrer" extra from an incoming broadcast into a promo-code flow. If the value is
 * non-empty and does not contain "utm_source", a store-referral flag is saved. The stations screen
 * then opens with a promo-code screen stacked on top, and the referrer is passed as the code.
 */
package pt.galp.android.zenvolio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import zenvolio.stations.StationsActivity;

import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.Utils;

public class DynamicLinkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        if(extras == null) {
            return;
        }

        String referrer = extras.getString("referrer");
        if (TextUtils.isEmpty(referrer)) {
            return;
        }

        // Referrers containing "utm_source" stop here, so only other values are treated as promo
        // codes.
        if(referrer.contains("utm_source")) {
            return;
        }

        Utils.saveIsFromStoreRefereer(context, true);

        // NEW_TASK is set because a receiver's context is not an activity and cannot start one
        // into an existing task.
        final Intent intentStations = new Intent(ContextProvider.getAppContext(), StationsActivity.class);
        intentStations.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final Intent intentPromocode = new Intent();
        // The promo screen is addressed by package and class name strings, with the package read
        // from the bundle_name_prod resource.
        intentPromocode.setClassName(context.getString(R.string.bundle_name_prod), "zenvolio.social.PromoCodeActivity");
        intentPromocode.setData(Uri.parse("http://promocode.dummy?code="+referrer));
        intentPromocode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Passing both intents in one call stacks the promo screen above the stations screen, so
        // leaving it returns to the stations list.
        context.startActivities(new Intent[]{intentStations, intentPromocode});
    }

}
