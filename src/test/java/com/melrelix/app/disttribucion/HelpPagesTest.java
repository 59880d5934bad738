package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest extends ShopTest {

    /** The view the page added last to its layout, after the layout's own WebView. */
    static Object page(Intent intent) {
        ViewGroup content = (ViewGroup) open(intent).findViewById(R.id.datos_multiples);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void privacyAndFaqTopicsOpenTheirPages() {
        lista_productos home = open(lista_productos.class);
        tap(home, R.id.privacidad);
        Intent privacy = nextScreen();
        assertEquals("1", privacy.getStringExtra("params"));
        assertEquals("https://tienda.example/inside/privacidad_terminos.php", shadowOf((WebView) page(privacy)).getLastLoadedUrl());

        int[] topics = {R.id.b_1, R.id.b_2, R.id.b_3, R.id.b_4};
        String[] texts = {"¿Cómo realizar mis Compras?", "OXXO", "ENVÍOS"};
        for (int i = 0; i < topics.length; i++) {
            tap(open(lista_productos.class), R.id.mi_pedido);
            dialog().findViewById(topics[i]).performClick();
            Intent topic = nextScreen();
            assertNextScreen(Web_View_Multiples.class, topic);
            assertEquals(String.valueOf(i + 2), topic.getStringExtra("params"));
            if (i < texts.length) {
                assertTrue(((TextView) page(topic)).getText().toString().contains(texts[i]));
            } else {
                assertEquals("http://tienda.example/inside", shadowOf((WebView) page(topic)).getLastLoadedUrl());
            }
        }
    }
}
