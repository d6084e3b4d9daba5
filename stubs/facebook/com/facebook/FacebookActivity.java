/* Stand-in for the Facebook SDK's log-in screen (FacebookActivity; the sign-in service and the
 * Facebook app cannot be reached from this host): the user types the account and continues; the
 * screen answers RESULT_OK with that account's access token, "fb-token-<account>", or
 * RESULT_CANCELED on back. Its view is built in code. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FacebookActivity extends Activity {

    public static final String EXTRA_APPLICATION_ID = "com.facebook.sdk.ApplicationId";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Log in with Facebook to app " + getIntent().getStringExtra(EXTRA_APPLICATION_ID)
                + "\nPermissions: " + getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS));
        layout.addView(title);

        final EditText account = new EditText(this);
        account.setHint("Facebook account");
        layout.addView(account);

        Button next = new Button(this);
        next.setText("Continue");
        next.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, "fb-token-" + account.getText().toString().trim()));
            finish();
        });
        layout.addView(next);
        setContentView(layout);
    }
}
