/* Stand-in for the Qualtrics digital SDK's survey screen (the SDK is not served by any registry):
 * shows the address of the survey passed in the "targetURL" extra, with its view built in code. */
package com.qualtrics.digital;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class QualtricsSurveyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView surveyAddress = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        surveyAddress.setPadding(padding, padding, padding, padding);
        surveyAddress.setText(getIntent().getStringExtra("targetURL"));
        setContentView(surveyAddress);
    }
}
