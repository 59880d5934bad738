/*
 * Checks the product list screen MainActivity. It is opened with a tabla filter, fills its
 * ListView from the shop server, and opens Details for a tapped item. With the server out of reach
 * it shows the generic error.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.melrelix.app.disttribucion.data.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest extends ShopTest {
    /**
     * This query string is passed as the tabla extra, with the space in the size encoded as %20.
     */
    static final String KING_SIZE = "tipo_producto=EDREDON&tamano=KING%20SIZE";

    static Intent list(String tabla) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabla", tabla);
    }

    @Test
    public void listsTheProductsOfItsFilterAndOpensOne() {
        MainActivity screen = open(list(KING_SIZE));
        ListView products = (ListView) screen.findViewById(R.id.list);
        // The list fills from background work, so the test waits until the adapter has any item
        // before counting.
        waitFor(() -> products.getAdapter().getCount() > 0);
        // The server's data has exactly one product that matches this filter.
        assertEquals(1, products.getAdapter().getCount());
        assertEquals("Edredon Liso King Size", ((FeedItem) products.getAdapter().getItem(0)).getnombre());

        shadowOf(products).performItemClick(0);
        Intent details = nextScreen();
        assertNextScreen(Details.class, details);
        // Details receives the tapped product's id and the unchanged filter, which its up arrow
        // later passes back.
        assertEquals("4", details.getStringExtra("id_producto"));
        assertEquals(KING_SIZE, details.getStringExtra("tabla"));
    }

    @Test
    public void aFailedSearchShowsTheError() throws Exception {
        // With the proxy on a closed port the product search cannot connect, so the error alert is
        // expected.
        offline(() -> {
            open(list(KING_SIZE));
            assertEquals("Lo sentimos. Hubo un Error. Intente Nuevamente", alertMessage());
        });
    }
}
