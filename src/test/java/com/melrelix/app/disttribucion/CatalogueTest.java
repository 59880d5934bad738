/*
 * Robolectric tests of the category screen lista_productos2. Without cached images it sends the
 * user to Inicio_Cache. Once lista_productos has filled the image cache, every category image
 * shows, and each button or spinner choice opens MainActivity with its own encoded filter in
 * "tabla".
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;

import com.melrelix.app.disttribucion.cache_images_general.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends ShopTest {

    static void filter(String expected) {
        Intent list = nextScreen();
        assertNextScreen(MainActivity.class, list);
        assertEquals(expected, list.getStringExtra("tabla"));
    }

    @Test
    public void anEmptyCacheSendsBackToTheStart() {
        open(lista_productos2.class);
        assertNextScreen(Inicio_Cache.class, nextScreen());
    }

    @Test
    public void categoriesAndSpinnerChoicesOpenTheirFilters() {
        open(lista_productos.class);
        // Opening lista_productos fills the shared image cache; the test waits for the
        // "oportunidades_img" entry before opening the catalogue.
        waitFor(() -> Cache.getInstance().getLru().get("oportunidades_img") != null);
        lista_productos2 catalogue = open(lista_productos2.class);
        int[] images = {R.id.almohadas_img, R.id.cojines_img, R.id.ninos_img, R.id.ninas_img, R.id.bebe_ninos_img,
                R.id.bebe_ninas_img, R.id.tails_img, R.id.sabanas_img, R.id.mat_gen_img, R.id.king_img, R.id.almo_gen_img,
                R.id.oportunidades_img};
        for (int image : images) {
            assertNotNull(((ImageView) catalogue.findViewById(image)).getDrawable());
        }

        int[] buttons = {R.id.ninas_boton, R.id.ninos_boton, R.id.bebe_ninas_boton, R.id.bebe_ninos_boton, R.id.cojines_boton,
                R.id.almohadas_boton, R.id.sabanas_boton, R.id.tails_boton, R.id.mat_gen_boton, R.id.king_boton,
                R.id.almo_gen_boton, R.id.oportunidades_boton};
        // Filters pair with buttons by index, and some buttons share one: both baby buttons give
        // size CUNERO, and almohadas and oportunidades both give producto=ALMOHADA&lic=1.
        String[] filters = {"producto_all=King%20Size", "producto_eslicencia=EDREDON&size=MATRIMONIAL&licencia=1",
                "producto_eslicencia=EDREDON&size=CUNERO&licencia=1", "producto_eslicencia=EDREDON&size=CUNERO&licencia=1",
                "producto=COJIN&lic=1", "producto=ALMOHADA&lic=1", "producto_all=SABANAS", "producto_all=COMFY",
                "producto=EDREDON&lic=0", "tipo_producto=EDREDON&tamano=KING%20SIZE", "producto=ALMOHADA&lic=0",
                "producto=ALMOHADA&lic=1"};
        for (int i = 0; i < buttons.length; i++) {
            tap(catalogue, buttons[i]);
            filter(filters[i]);
        }

        // Settling first lets any screen started by the spinners' initial selection show up before
        // the null check.
        settle();
        assertNull("the spinners' first entries do nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((Spinner) catalogue.findViewById(R.id.personajes_spinner)).setSelection(8);
        // Position 8 of personajes_spinner gives like=Peter%20Pan and position 2 of
        // productos_spinner gives a size with a slash; spaces are sent as %20 and the slash as is.
        filter("like=Peter%20Pan");
        ((Spinner) catalogue.findViewById(R.id.productos_spinner)).setSelection(2);
        filter("producto_eslicencia=EDREDON&size=SOBRECAMERO/QS&licencia=0");
    }
}
