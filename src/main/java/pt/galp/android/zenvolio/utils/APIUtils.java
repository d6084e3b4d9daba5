/*
 * Provides two static helpers. One picks the production or development bundle name from string
 * resources according to the build type. The other turns an HTTP error body into a readable
 * message, falling back to a caller-supplied default.
 */
package pt.galp.android.zenvolio.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import pt.galp.android.zenvolio.BuildConfig;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.api.GalpZenvolioResponseError;

public class APIUtils {

    public static String getCurrentBundleName(Context context) {
        // The release and samsung build types get the production name, and every other build type
        // gets the development name.
        if (BuildConfig.BUILD_TYPE.equals("release") || BuildConfig.BUILD_TYPE.equals("samsung")) {
            return context.getString(R.string.bundle_name_prod);
        } else {
            return context.getString(R.string.bundle_name_dev);
        }
    }

    public static String getResponseErrorMessage(ResponseBody errorBody, String defaultErrorMessage) {
        String errorMessage = defaultErrorMessage;
        if (errorBody != null) {
            GalpZenvolioResponseError galpError;
            try {
                // The body is read once with string() and parsed as JSON; a null parse result is
                // handled by the check below.
                galpError = new Gson().fromJson(errorBody.string(), GalpZenvolioResponseError.class);
            } catch (IOException e) {
                // Read and parse failures become an empty error object, so the default message
                // survives.
                galpError = new GalpZenvolioResponseError();
            } catch (JsonParseException e) {
                galpError = new GalpZenvolioResponseError();
            }
            // The default is replaced only when the error, its nested error and its message are
            // all non-null.
            if (galpError != null && galpError.getError() != null && galpError.getError().getMessage() != null) {
                errorMessage = galpError.getError().getMessage();
            }
        }
        return errorMessage;
    }
}
