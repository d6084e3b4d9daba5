package pt.galp.android.zenvolio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.User;

/** The stored session is what makes the user logged in and what every request is signed with. */
@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {

    @Test
    public void storedSessionLogsInUntilRemoved() {
        LoginResponse session = new Gson().fromJson(
                "{\"access_token\":\"tok-1\",\"user\":{\"id\":7,\"full_name\":\"Ana Silva\","
                        + "\"user_consent\":{\"news\":true,\"surveys\":false,\"offers\":true,\"all_purposes\":false,"
                        + "\"notification_contact\":true,\"email_contact\":true,\"sms_contact\":false,"
                        + "\"device\":true}}}",
                LoginResponse.class);
        UserUtils.setSessionData(session);

        assertTrue(UserUtils.isLoggedIn());
        assertEquals("tok-1", UserUtils.getSessionAuthorizationToken());
        assertEquals(7, UserUtils.getLoggedUser().getId());

        User edited = UserUtils.getLoggedUser();
        edited.setFullName("Ana Sousa");
        UserUtils.updateUserData(edited);
        assertEquals("Ana Sousa", UserUtils.getLoggedUser().getFullName());
        assertEquals("tok-1", UserUtils.getSessionToken());

        UserUtils.removeUserFromPreferences();
        assertFalse(UserUtils.isLoggedIn());
        assertNull(UserUtils.getSessionToken());
    }
}
