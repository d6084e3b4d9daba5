/*
 * Checks where a launch leads, given stored state: the first-run flag, a stored session and
 * whether its profile is complete, the minimum version the test backend reports, and network
 * availability. Each test sets that state and then calls host.launch(). storeSession writes a
 * session the way a login reply would. When there is a session and the first run is done, the test
 * also waits for the user, the city list and the favourites to be refreshed from the backend.
 */
package pt.galp.android.zenvolio.intro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.BuildConfig;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.models.BundleOfCities;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import zenvolio.intro.NewIntroActivity;

/** The start, from the launcher, against the stand-in backend. */
@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The token, id and name are spliced into the JSON text unescaped, so none of them may contain
     * a quote.
     */
    private void storeSession(String token, int userId, String name) {
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"" + token + "\",\"user\":{\"id\":"
                + userId + ",\"full_name\":\"" + name + "\",\"has_complete\":true}}", LoginResponse.class));
    }

    @Test
    public void firstRunWithoutSessionOpensTheTutorial() {
        host.launch();
        // With no first-run flag saved and no session, the launch must end on the tutorial.
        assertEquals(NewIntroActivity.class, host.follow(2000, 30000).getClass());
    }

    @Test
    public void laterRunWithSessionOpensMainAndRefreshesUserCitiesAndFavourites() {
        Utils.saveFirstTimeApplication(context, false);
        // The stored name differs from the backend's, so the test can tell when the user has been
        // refreshed.
        storeSession("token-ana", 1, "Old name");

        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        // The three refreshes are awaited in one condition, which holds only once all of them have
        // landed.
        assertTrue(host.waitUntil(() -> FavoritesLocalHandler.getFavoritesFromLocalHandler(context) != null
                && Utils.getObjectFromSettings(context, "preferences_v2:cities", BundleOfCities.class) != null
                && "Ana Silva".equals(UserUtils.getLoggedUser().getFullName()), 30000));
        String[] favourites = FavoritesLocalHandler.getFavoritesFromLocalHandler(context);
        // The array is sorted first, so the comparison ignores the order the favourites were
        // stored in.
        java.util.Arrays.sort(favourites);
        assertArrayEquals(new String[] {"1", "8"}, favourites);
    }

    @Test
    public void serverMinimumAboveTheAppOpensTheForcedUpdate() {
        // One above the app's version code makes the app older than the server's minimum.
        AppTestRunner.backend().setMinimalVersion(BuildConfig.VERSION_CODE + 1);
        host.launch();
        assertEquals(VersionCodeActivity.class, host.follow(2000, 30000).getClass());
    }

    @Test
    public void firstRunWithIncompleteProfileOpensProfileCompletion() {
        // No first-run flag is saved here, yet an incomplete profile still leads to profile
        // completion.
        UserUtils.setSessionData(new Gson().fromJson(
                "{\"access_token\":\"token-carla\",\"user\":{\"id\":3,\"has_complete\":false}}", LoginResponse.class));
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof IntroProfileActivity, 30000));
    }

    @Test
    public void offlineGoesStraightToTheMainScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The minimum is also set above the app's version, yet MainActivity is expected, so while
        // offline the version check does not stop the launch.
        AppTestRunner.backend().setMinimalVersion(BuildConfig.VERSION_CODE + 1);

        host.launch();
        assertNotNull(host.current());
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
    }
}
