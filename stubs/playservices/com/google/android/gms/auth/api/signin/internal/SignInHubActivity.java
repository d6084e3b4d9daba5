/* Stand-in for Google's account screen (SignInHubActivity; Google's sign-in service and the Play
 * services app are hosts that are not rebuilt here): the user types the account and continues;
 * the screen answers RESULT_OK with that account and, when the sign-in asked for one, its ID
 * token, "google-token-<account>"; RESULT_CANCELED on back. Its view is built in code. */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String EXTRA_ID_TOKEN = "idToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Choose a Google account");
        layout.addView(title);

        final EditText account = new EditText(this);
        account.setHint("Google account");
        layout.addView(account);

        Button next = new Button(this);
        next.setText("Continue");
        next.setOnClickListener(v -> {
            String name = account.getText().toString().trim();
            Intent result = new Intent().putExtra(EXTRA_ACCOUNT, name);
            if (getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
                result.putExtra(EXTRA_ID_TOKEN, "google-token-" + name);
            }
            setResult(RESULT_OK, result);
            finish();
        });
        layout.addView(next);
        setContentView(layout);
    }
}
