/*
 * Robolectric tests of Web_View_Multiples, which picks its content from the "params" extra. "1"
 * loads the privacy page in a WebView, "2" to "4" show text, and "5" loads the site. Back steps
 * back in the WebView history when there is one, and closes a text page.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest extends ShopTest {

    /** The view the page added last to its layout. */
    static Object page(Intent intent) {
        ViewGroup content = (ViewGroup) open(intent).findViewById(R.id.datos_multiples);
        // The last child is taken as the page, a WebView or a TextView depending on params.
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
        // Three texts for four topics: topics 1 to 3 (params "2" to "4") must show their text, and
        // topic 4 (params "5") loads the site's URL in a WebView.
        String[] texts = {"¿Cómo realizar mis Compras?", "OXXO", "ENVÍOS"};
        for (int i = 0; i < topics.length; i++) {
            // The home screen is opened anew for each topic, since the previous tap started
            // another screen.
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

    @Test
    public void backStepsThroughTheShownPageThenLeaves() {
        Intent terms = new Intent(RuntimeEnvironment.getApplication(), Web_View_Multiples.class).putExtra("params", "1");
        Web_View_Multiples screen = open(terms);
        ViewGroup content = (ViewGroup) screen.findViewById(R.id.datos_multiples);
        WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
        // Two history entries let the WebView go back, so Back calls goBack once and the screen
        // stays open.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://tienda.example/inside/contacto.php");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        // A text page has no history to step through, so Back finishes it.
        Web_View_Multiples text = open(terms.putExtra("params", "2"));
        text.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(text.isFinishing());
    }
}
