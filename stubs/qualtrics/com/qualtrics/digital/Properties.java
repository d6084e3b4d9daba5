/* Stand-in for the Qualtrics digital SDK's Properties (the SDK is not served by any registry): the
 * custom values sent with the survey, in the order first set. */
package com.qualtrics.digital;

import java.util.LinkedHashMap;
import java.util.Map;

public class Properties {

    final Map<String, String> strings = new LinkedHashMap<>();

    public void setString(String key, String value) {
        strings.put(key, value);
    }
}
