/*
 * Robolectric tests of the product page Details. They cover the price shown to guests and members
 * and adding a product to the cart only once. They also cover a page left blank when the product
 * is unknown or the answer is incomplete, and sharing the product image through a chooser.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends ShopTest {

    static Details product(String id) {
        Details page = open(new Intent(RuntimeEnvironment.getApplication(), Details.class)
                .putExtra("id_producto", id).putExtra("tabla", ProductListTest.KING_SIZE));
        // The cart button turning visible serves as the sign that the product has loaded.
        waitFor(() -> page.findViewById(R.id.button_carrito).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void guestSeesTheStorePriceAndAddsTheProductOnce() {
        Details page = product("4");
        assertEquals("Edredon Liso King Size", text(page, R.id.nombre));
        assertEquals("MXN $ 1690", text(page, R.id.precio));
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

        tap(page, R.id.button_carrito);
        Dialog added = dialog();
        assertEquals(1, db.check_if_prod_in_cart(4));
        // A second tap shows a toast and does not add the product again, so the count stays at 1.
        tap(page, R.id.button_carrito);
        assertEquals("Ya Esta en Tú Pedido!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.check_if_prod_in_cart(4));

        added.findViewById(R.id.ir_crrito).performClick();
        assertNextScreen(Cart.class, nextScreen());
    }

    @Test
    public void anUnknownProductOrABrokenAnswerLeavesThePageBlank() throws Exception {
        Runnable blank = () -> {
            Details page = open(new Intent(RuntimeEnvironment.getApplication(), Details.class)
                    .putExtra("id_producto", "999").putExtra("tabla", ProductListTest.KING_SIZE));
            settle();
            assertEquals(View.INVISIBLE, page.findViewById(R.id.button_carrito).getVisibility());
            assertEquals("", text(page, R.id.nombre));
        };
        blank.run();
        // The same check runs again under answering, with an object that has only id and nombre.
        answering("{\"id\":4,\"nombre\":\"Edredon\"}", blank);
    }

    @Test
    public void memberSeesOwnAndPremiumPrices() {
        signIn("ana@correo.example");
        // Members get two lines, their own price and the premium one, instead of the store price
        // 1690.
        assertEquals("Precio Casa Textil: MXN $ 1290\nPrecio Premium: MXN $ 1150", text(product("4"), R.id.precio));
    }

    @Test
    public void shareSavesTheImageAndOffersIt() {
        tap(product("4"), R.id.button_compartir);
        Intent chooser = nextScreen();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The image is saved as "<id>.jpg" at the root of external storage and shared by its file
        // Uri, wrapped in a chooser.
        File saved = new File(Environment.getExternalStorageDirectory(), "4.jpg");
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(saved.length() > 0);
    }
}
