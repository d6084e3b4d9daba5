/*
 * Helpers that start an activity from a context, either by target class with optional bundle
 * extras or from a ready-made intent, and most of them then apply a slide transition. The
 * class-based overloads build the intent through openIntent, so extras are copied only when a
 * bundle is given. The animated variants call overridePendingTransition right after starting,
 * which Android requires for the pair to apply to that launch.
 */
package pt.galp.android.zenvolio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pt.galp.android.zenvolio.R;

public class PackageUtils {

    public static void openIntent(final Context context, final Class<?> clazz) {
        openIntent(context, clazz, null);
    }

    /**
     * A null bundle is allowed and simply leaves the intent without extras.
     */
    public static void openIntent(final Context context, final Class<?> clazz, final Bundle bundle) {
        final Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void openIntentWithHorizontalSlideAnimation(Activity context, Class<?> clazz, Bundle bundle) {
        // A null activity makes this a no-op; the intent-based overloads below have no such check.
        if (context != null) {
            openIntent(context, clazz, bundle);
            context.overridePendingTransition(R.anim.open_right_next_activity, R.anim.close_right_main_activity);
        }
    }

    public static void openIntentWithHorizontalSlideAnimation(Activity context, Class<?> clazz) {
        openIntentWithHorizontalSlideAnimation(context, clazz, null);
    }

    public static void openIntentWithHorizontalSlideAnimation(final Activity context, final Intent intent) {
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.open_right_next_activity, R.anim.close_right_main_activity);
    }

    /**
     * Same forward slide as the other helpers, but the result comes back to onActivityResult with
     * the given request code.
     */
    public static void openIntentForResultInnerActivities(final Activity context, final Intent intent, final int request) {
        context.startActivityForResult(intent, request);
        context.overridePendingTransition(R.anim.open_right_next_activity, R.anim.close_right_main_activity);
    }

    public static void openIntentWithHorizontalSlideInLeftAnimation(final Activity context, final Intent intent) {
        context.startActivity(intent);
        // The enter and exit animations are swapped relative to the forward slide, so the screen
        // moves the other way.
        context.overridePendingTransition(R.anim.open_right_main_activity, R.anim.close_right_next_activity);
    }

}
