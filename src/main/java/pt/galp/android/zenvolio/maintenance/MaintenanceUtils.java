/*
 * Helpers for the maintenance flow. One reads a JSON error message from a response inside an
 * OkHttp interceptor. The other parses a warning string with the platform DOM parser and uses
 * getStringWithTag to pull the text of its first b and first br elements.
 */
package pt.galp.android.zenvolio.maintenance;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MaintenanceUtils {

    /**
     * Proceeds the chain and reads the whole body, so the body is consumed here and the response
     * is not returned. It expects {"error":{"message":...}}, and an empty body, invalid JSON or a
     * missing key gives null.
     */
    @Nullable
    public static String getMaintenanceMessageFromInterceptor(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String bodyString = response.body().string();

        if (!TextUtils.isEmpty(bodyString)) {
            try {
                JSONObject apiResponse = new JSONObject(bodyString);
                return apiResponse.getJSONObject("error").getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Always returns a two-element array. An entry is null when parsing fails or its tag is
     * absent.
     */
    public static String[] getTitleAndMessageFromHtmlWarning(String message) {
        String result[] = new String[2];
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(message)));
            Element tagToSearch = doc.getDocumentElement();

            result[0] = getStringWithTag("b", tagToSearch);
            result[1] = getStringWithTag("br", tagToSearch);

        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the value of the first child of the first matching element, which is its leading
     * text. For example, <b>Hi <i>x</i></b> gives "Hi ", while an element first child gives null.
     */
    protected static String getStringWithTag(String tagName, Element tagToSearch) {
        String textToReturn = null;

        NodeList node = tagToSearch.getElementsByTagName(tagName);
        if (node != null && node.getLength() > 0) {
            node = node.item(0).getChildNodes();
            if (node != null && node.getLength() > 0) {
                textToReturn = node.item(0).getNodeValue();
            }
        }
        return textToReturn;
    }
}
