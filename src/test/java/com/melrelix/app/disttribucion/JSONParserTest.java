/*
 * Checks that JSONParser.getJSONFromUrl returns an object only when the answer parses as a JSON
 * object. An image or a missing page gives null. A real JSON answer exposes its fields. With the
 * proxy pointed at a closed port, UserFunctions.version_app gives null.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest extends ShopTest {

    @Test
    public void onlyAJsonObjectAnswerIsUsable() throws Exception {
        JSONParser parser = new JSONParser();
        ArrayList<NameValuePair> none = new ArrayList<NameValuePair>();
        assertNull("not JSON", parser.getJSONFromUrl("https://tienda.example/images/logo_chico.png", none));
        assertNull("not found", parser.getJSONFromUrl("https://tienda.example/no/such/page.php", none));
        // The store-version service answers with a JSON object, so its version field can be read.
        assertEquals("1.0", parser.getJSONFromUrl(
                "http://storeversion.example/tools/android-store-version/?package=com.melrelix.app.disttribucion", none).getString("version"));
        offline(() -> assertNull("no connection", new UserFunctions().version_app()));
    }
}
