/*
 * Builds the profile screen's save request: the overridden method receives the encoded image,
 * gender and birthday, reads email, name and city from the input fields, and returns an unsent
 * Retrofit Call.
 */
package zenvolio.profile;

import com.google.android.gms.common.api.GoogleApiClient;
import com.kbeanie.imagechooser.api.ImageChooserListener;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.User;
import pt.galp.android.zenvolio.profile.ProfileClient;
import pt.galp.android.zenvolio.profile.ProfileFragmentBase;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Call;

public class ProfileFragment extends ProfileFragmentBase implements ImageChooserListener, GoogleApiClient.OnConnectionFailedListener {

    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();

        return fragment;
    }

    @Override
    protected Call<BaseModel<User>> getUserBaseModelCall(String base64Image, String gender
            , String birthday
    ) {
            // The email is trimmed, while name and city go as typed. The resolution comes from the
            // application context, the field list from a string resource, and the time offset from
            // the device's difference from UTC.
            return ProfileClient.getInstance().updateUser(
                    mEmailEditText.getText().toString().trim()
                    , mUserNameEditText.getText().toString()
                    , base64Image
                    , gender
                    , birthday
                    , mCityAutoComplete.getText().toString()
                    , GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext())
                    , getString(R.string.user_data_fields)
                    , Utils.getTimezoneDifferenceFromUtc()
            );
    }
}
