/*
 * Drives the signed-in and signed-out home screen (lista_productos) in Robolectric against the
 * shop server that ShopTest starts. The signed-out test waits for the background and logo images
 * to load and checks that the background was cached. It then answers the back-key exit dialog and
 * taps each home button, checking which screen each one starts. The signed-in test writes a user
 * to the local database before opening the screen, so the screen shows that email and the log-out
 * button. LogoutTest reuses the static button helper.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelix.app.disttribucion.cache_images_general.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ShopTest {

    /** The home button with that text (the code adds them to contenido_general). */
    static Button button(Activity home, String label) {
        // Only the direct children of contenido_general are searched, and a button matches only if
        // its whole visible text equals the label.
        ViewGroup content = (ViewGroup) home.findViewById(R.id.contenido_general);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(label)) {
                return (Button) child;
            }
        }
        // With no match the test fails and the message names the label, so callers never get null.
        throw new AssertionError("no button " + label);
    }

    @Test
    public void loggedOutHomeOffersLoginCartCatalogueAndRegistration() {
        lista_productos home = open(lista_productos.class);
        // The images arrive from background work, so waitFor keeps pumping the main looper until
        // both are set.
        waitFor(() -> home.findViewById(R.id.scroll_general).getBackground() != null
                && ((ImageView) home.findViewById(R.id.logo_menu_ini)).getDrawable() != null);
        // ShopTest empties this cache before each test, so the bitmap under fondo_app must have
        // been stored by this screen.
        assertNotNull(Cache.getInstance().getLru().get("fondo_app"));
        assertEquals("", text(home, R.id.email_login));
        // Calling onKeyDown directly with a back press is what raises the exit confirmation dialog
        // checked next.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog leave = dialog();
        assertEquals("¿Esta Seguro que desea Salir de Textiles Muestra?",
                ((TextView) leave.findViewById(R.id.text_dialog_internet)).getText().toString());
        // The test only goes on to the buttons after pressing this dialog's button.
        leave.findViewById(R.id.buscar_wifi).performClick();

        // nextScreen takes each started intent off the queue, so every assertion sees the screen
        // started by the tap just before it.
        button(home, "Ingresar a Club Ventas").performClick();
        assertNextScreen(login.class, nextScreen());
        button(home, "Mi Pedido").performClick();
        assertNextScreen(Cart.class, nextScreen());
        button(home, "Ver Catálogo").performClick();
        assertNextScreen(lista_productos2.class, nextScreen());
        button(home, "Comienza a Ganar Dinero Hoy Mismo!").performClick();
        assertNextScreen(Registro.class, nextScreen());

    }

    @Test
    public void loggedInHomeShowsTheEmailAndOffersLogOut() {
        // signIn adds a user row to DatabaseHandler before the screen opens, and the screen shows
        // that row's email.
        signIn("ana@correo.example");
        lista_productos home = open(lista_productos.class);
        assertEquals("ana@correo.example", text(home, R.id.email_login));
        button(home, "Cerrar Sesión Club Ventas").performClick();
        assertEquals("¿Deses Salir de Tú Panel Club Ventas?",
                ((TextView) dialog().findViewById(R.id.text_dialog_internet)).getText().toString());
    }
}
