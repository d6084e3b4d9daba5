/*
 * Checks that screen-view log entries build up in the Realm store until there are ten, then go to
 * the backend as one batch whose user comes from a token. Before each test, reset empties the
 * LogsData table and stores a session for user 1. received() returns the request bodies the test
 * backend got, and kept() counts the entries still on the device. The first test reaches the
 * logging through real taps on the profile terms row; the second calls LogHandler.addLog directly.
 */
package pt.galp.android.zenvolio.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.realm.Realm;
import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.profile.ProfileActivity;
import pt.galp.android.zenvolio.utils.UserUtils;

/** Usage logs, kept and sent in batches of ten. */
@RunWith(AppTestRunner.class)
public class LogHandlerTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    /** The entries kept by the previous test, and Ana's session as a login stores it. */
    @Before
    public void reset() {
        // Deleting inside a transaction clears any entries left by an earlier test. kept() then
        // counts only this test's entries, so the ten-entry threshold falls exactly where the test
        // expects.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(LogsData.class));
        // Gson parses the JSON into a LoginResponse as a login reply would be read. User id 1 here
        // is the value the batch's user field is checked against later.
        UserUtils.setSessionData(new Gson().fromJson(
                "{\"access_token\":\"token-ana\",\"user\":{\"id\":1,\"full_name\":\"Ana Silva\",\"has_complete\":true,"
                        + "\"has_user_consent\":true,\"user_consent\":{\"news\":true,\"surveys\":false,\"offers\":true,"
                        + "\"all_purposes\":true,\"notification_contact\":true,\"email_contact\":true,\"sms_contact\":false}}}", LoginResponse.class));
    }

    /**
     * Each element is one raw request body, which the tests parse as JSON.
     */
    private static List<String> received() {
        return AppTestRunner.backend().receivedLogs();
    }

    /** The entries kept on the device. */
    private static int kept() {
        // The default Realm is queried on every call, so the count includes writes made since the
        // last call.
        return Realm.getDefaultInstance().where(LogsData.class).findAll().size();
    }

    @Test
    public void screenViewsAreKeptUntilTenAndSentTogether() {
        FragmentActivity settings = (FragmentActivity) host.start(new Intent(context, ProfileActivity.class));
        View terms = settings.getSupportFragmentManager().findFragmentByTag("ProfileFragment").getView()
                .findViewById(R.id.profile_terms_and_conditions);
        // The loop ends on the kept count, not the tap count. If nine taps do not reach nine
        // entries, taps is 9 on the next pass and the assertion 9 < 9 fails instead of looping
        // forever.
        for (int taps = 0; kept() < 9; taps++) {
            assertTrue(taps < 9);
            terms.performClick();
        }
        // getNextStartedActivity removes each intent it returns, so the loop ends once the queue
        // of started activities is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the terms pages the row opened are left aside
        }
        // Nothing may be sent while only nine entries are kept, so this wait must time out after
        // one second and return false.
        assertFalse(host.waitUntil(() -> !received().isEmpty(), 1000));

        // The tenth tap reaches the threshold. The wait needs both a received batch and an empty
        // store, since sending also clears the kept entries.
        terms.performClick();
        assertTrue(host.waitUntil(() -> !received().isEmpty() && kept() == 0, 5000));
        // The batch names the stored session's user and keeps the entries in tap order: index 9 is
        // the tenth tap.
        JsonObject batch = JsonParser.parseString(received().get(0)).getAsJsonObject();
        assertEquals("1", batch.get("user").getAsString());
        JsonArray logs = batch.getAsJsonArray("logs");
        assertEquals(10, logs.size());
        assertEquals("Terms and conditions", logs.get(9).getAsJsonObject().get("screen_description").getAsString());
    }

    @Test
    public void theTokenTheCallerGivesIsTheOneSent() {
        // Nine entries go through the overload without a token; only the tenth call, which carries
        // an explicit token, fills the batch.
        for (int i = 0; i < 9; i++) {
            LogHandler.addLog(context, "Screen " + i);
        }
        LogHandler.addLog(context, "token-bruno", "Promo code");

        assertTrue(host.waitUntil(() -> !received().isEmpty(), 5000));
        // The batch carries user 2, not the session's user 1, so the token passed with the tenth
        // call decides which user is sent.
        assertEquals("2", JsonParser.parseString(received().get(0)).getAsJsonObject().get("user").getAsString());
    }
}
