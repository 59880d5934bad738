/*
 * Checks that WebView_Pago loads the shop's payment page with the key_pedido extra as its query
 * parameter, and that JavaScript is on.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends ShopTest {

    @Test
    public void thePaymentPageOfTheOrdersKeyLoads() {
        WebView_Pago page = open(new Intent(RuntimeEnvironment.getApplication(), WebView_Pago.class).putExtra("key_pedido", "a1b2c3"));
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The URL is the shop's payment path with the key appended unchanged as key_pedido.
        assertEquals("https://tienda.example/pago/?key_pedido=a1b2c3", shadowOf(web).getLastLoadedUrl());
        assertEquals(true, web.getSettings().getJavaScriptEnabled());
    }
}
