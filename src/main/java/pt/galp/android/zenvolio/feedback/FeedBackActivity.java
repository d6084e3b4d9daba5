/*
 * Hosts the feedback flow by setting its layout; the feedback fragments cast their host to this
 * class.
 */
package pt.galp.android.zenvolio.feedback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pt.galp.android.zenvolio.R;

public class FeedBackActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }
}
