/* Stand-in for the Qualtrics digital SDK (not served by any registry): keeps the brand, zone and
 * intercept ids and the custom properties; targeting passes once an intercept id is set, and the
 * survey address is built from the ids and properties. */
package com.qualtrics.digital;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public class Qualtrics {

    private static final Qualtrics INSTANCE = new Qualtrics();

    public final Properties properties = new Properties();

    private String brandId;
    private String zoneId;
    private String interceptId;

    public static Qualtrics instance() {
        return INSTANCE;
    }

    public void initialize(String brandId, String zoneId, String interceptId, Context context) {
        this.brandId = brandId;
        this.zoneId = zoneId;
        this.interceptId = interceptId;
    }

    public void evaluateTargetingLogic(IQualtricsCallback callback) {
        if (interceptId == null || interceptId.isEmpty()) {
            callback.run(new TargetingResult(false, null));
            return;
        }
        Uri.Builder url = new Uri.Builder()
                .scheme("https")
                .authority(brandId + ".qualtrics.com")
                .appendPath("jfe")
                .appendPath("form")
                .appendPath(zoneId)
                .appendQueryParameter("Q_InterceptID", interceptId);
        for (Map.Entry<String, String> property : properties.strings.entrySet()) {
            url.appendQueryParameter(property.getKey(), property.getValue());
        }
        callback.run(new TargetingResult(true, url.build().toString()));
    }
}
