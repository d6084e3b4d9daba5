/*
 * Receives an intent whose data URI names a screen and forwards that URI's string to MainActivity
 * as an extra under DEEP_LINK. It then finishes itself, so only MainActivity remains. If the
 * intent carries no data, nothing is launched and this activity is not finished.
 */
package pt.galp.android.zenvolio.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import zenvolio.BaseActivity;

import pt.galp.android.zenvolio.MainActivity;

public class DeepLinkActivity extends BaseActivity {

    public static final String DEEP_LINK_PROTOCOL = "galp://";
    public static final String DEEP_LINK_VOUCHERS = DEEP_LINK_PROTOCOL + "vouchers";
    public static final String DEEP_LINK_PROFILE = DEEP_LINK_PROTOCOL + "profile";
    public static final String DEEP_LINK_CARDS = DEEP_LINK_PROTOCOL + "cards";

    /**
     * Extra key under which the receiving activity finds the forwarded URI string.
     */
    public static final String DEEP_LINK = "deep_link_action_view";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri pushData = intent.getData();

        // Without a data URI there is nothing to forward, so the activity is neither redirected
        // nor finished.
        if (pushData != null) {
            this.openScreen(pushData.toString());
        }
    }

    public void openScreen(final String screen) {
        this.openDeepLink(MainActivity.class, screen);
    }

    public void openDeepLink(Class<?> activity, String screen) {
        // A null class skips both the launch and finish.
        if (activity != null) {
            Intent launchIntent = new Intent(this, activity);
            launchIntent.putExtra(DEEP_LINK, screen);
            startActivity(launchIntent);
            // Finishing after the launch takes this forwarding activity off the back stack.
            finish();
        }
    }

}
