/*
 * Checks where the up arrow and the cart menu item lead on each screen. The screen helper builds
 * an intent with one extra. The select helper opens that intent as an activity, clicks the menu
 * item through Robolectric, and asserts the class of the next started screen. The up arrow is the
 * android.R.id.home item and the cart is action_settings. Each pair opens a fresh activity, so one
 * selection cannot affect the next.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melrelix.app.disttribucion.cache_images_general.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenusTest extends ShopTest {

    /**
     * Every screen is built with exactly one extra, and callers chain putExtra when a screen needs
     * more.
     */
    static Intent screen(Class<? extends Activity> screen, String extra, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
    }

    /** Selects the item on a newly opened screen, which goes to the target screen. */
    static Intent select(Intent opened, int item, Class<? extends Activity> target) {
        Activity screen = open(opened);
        // clickMenuItem goes through the activity's options-item handling, the same as a tap on
        // the action bar.
        shadowOf(screen).clickMenuItem(item);
        Intent next = nextScreen();
        assertNextScreen(target, next);
        // The intent is returned so callers can also check the extras it carries.
        return next;
    }

    @Test
    public void theCartItemAndUpGoWhereEachScreenSays() {
        // ShopTest clears the image cache before each test, so a 1×1 bitmap is put under fondo_app
        // first.
        Cache.getInstance().getLru().put("fondo_app", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        int up = android.R.id.home, cart = R.id.action_settings;
        // MainActivity and Details need the tabla filter, the delivery screens need a payment
        // type, and Web_View_Multiples needs params.
        Intent login = screen(login.class, "", ""), registro = screen(Registro.class, "", ""),
                catalogue = screen(lista_productos2.class, "", ""), list = screen(MainActivity.class, "tabla", "like=Frozen"),
                details = screen(Details.class, "id_producto", "1").putExtra("tabla", "like=Frozen"),
                delivery = screen(Delivery.class, "tipo_pago", "TIENDA_ANDROID"),
                pickup = screen(Delivery_Estafeta.class, "tipo_pago", "TIENDA_ANDROID"),
                help = screen(Web_View_Multiples.class, "params", "2");

        select(login, up, lista_productos.class);
        select(login, cart, Cart.class);
        select(registro, up, login.class);
        select(registro, cart, Cart.class);
        select(catalogue, up, lista_productos.class);
        select(catalogue, cart, Cart.class);
        select(list, up, lista_productos2.class);
        select(list, cart, Cart.class);
        // Going up from Details must carry the same tabla filter back to the list it came from.
        assertEquals("like=Frozen", select(details, up, MainActivity.class).getStringExtra("tabla"));
        select(details, cart, Cart.class);
        select(screen(Cart.class, "", ""), up, lista_productos.class);
        // Both delivery screens lead back to the cart whether up or the cart item is chosen.
        select(delivery, up, Cart.class);
        select(delivery, cart, Cart.class);
        select(pickup, up, Cart.class);
        select(pickup, cart, Cart.class);
        select(help, up, lista_productos.class);
        select(help, cart, Cart.class);
    }
}
