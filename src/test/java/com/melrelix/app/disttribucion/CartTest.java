/*
 * Robolectric tests of the Cart screen. Each test stocks the cart database through DatabaseHandler
 * and opens Cart. It then checks the lines, the totals of the guest, member or premium panel, the
 * shipping fee and the payment type handed to Delivery.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartTest extends ShopTest {

    static DatabaseHandler db() {
        return new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * Arguments come in the order tienda, fin, premium, but insertar_producto takes fin before
     * tienda; addToCart(1, 300, 250, ...) stores store price 300 and member price 250.
     */
    static void addToCart(int id, int tienda, int fin, int premium, int peso, int cantidad) {
        db().insertar_producto(id, "Producto " + id, fin, tienda, premium, peso, "Edredon", "190x230 cm", "Providencia",
                "productos/" + id + "_chico.jpg", cantidad);
    }

    /**
     * For total 990 and envio 100 the panel must contain "TOTAL : $ MXN 1090"; the expected grand
     * total is always total plus envio.
     */
    static void assertTotals(Cart cart, int panel, int total, int envio) {
        String shown = text(cart, panel);
        assertTrue(shown, shown.contains("Total Sin Envío: $ MXN " + total + "\nEnvío: $ MXM " + envio + "\nTOTAL : $ MXN " + (total + envio)));
    }

    static void assertContinuesWith(String tipoPago) {
        Intent delivery = nextScreen();
        assertNextScreen(Delivery.class, delivery);
        assertEquals(tipoPago, delivery.getStringExtra("tipo_pago"));
    }

    @Test
    public void guestCartListsItsLinesWithStoreTotals() {
        // Guest lines use the store price: 2 × 300 = 600 for the first line, and 600 + 400 = 1000
        // in all, which is above 990, so shipping is 0.
        addToCart(1, 300, 250, 200, 50, 2);
        addToCart(2, 400, 300, 280, 60, 1);
        Cart cart = open(Cart.class);
        ListView lines = (ListView) cart.findViewById(R.id.lista_cart);
        assertEquals(2, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("Total Piezas: MXN $600", ((TextView) line.findViewById(R.id.subtotal)).getText().toString());
        assertEquals(View.GONE, cart.findViewById(R.id.option_pago_melrelix).getVisibility());
        assertTotals(cart, R.id.subtotal_final_tienda, 1000, 0);
        tap(cart, R.id.enviar_pedido_tienda);
        assertContinuesWith("TIENDA_ANDROID");
    }

    @Test
    public void shippingIsFreeOnlyAbove990() {
        // 990 alone costs 100 shipping; one more peso makes 991 and free shipping, for guest and
        // member alike, and removing that product brings the fee back.
        addToCart(1, 990, 990, 0, 0, 1);
        assertTotals(open(Cart.class), R.id.subtotal_final_tienda, 990, 100);
        addToCart(2, 1, 1, 0, 0, 1);
        assertTotals(open(Cart.class), R.id.subtotal_final_tienda, 991, 0);
        signIn("ana@correo.example");
        assertTotals(open(Cart.class), R.id.subtotal_final_melrelix, 991, 0);
        db().eliminarproducto(2);
        Cart cart = open(Cart.class);
        assertTotals(cart, R.id.subtotal_final_melrelix, 990, 100);
        tap(cart, R.id.enviar_pedido_melrelix);
        assertContinuesWith("CLASICO_ANDROID");
    }

    @Test
    public void premiumPaysTheWeightAndIsOfferedFrom5000() {
        signIn("ana@correo.example");
        // Premium shipping equals the summed weight: 2 × 150 = 300 at a total of 4800, with the
        // options hidden. Adding one piece priced 200 with weight 10 gives 5000 and 310, and the
        // options appear.
        addToCart(1, 0, 0, 2400, 150, 2);
        Cart cart = open(Cart.class);
        assertEquals(View.GONE, cart.findViewById(R.id.activar_opciones).getVisibility());
        assertTotals(cart, R.id.subtotal_final_premium, 4800, 300);

        addToCart(2, 0, 0, 200, 10, 1);
        cart = open(Cart.class);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.activar_opciones).getVisibility());
        tap(cart, R.id.boton_select_premium);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.option_pago_premium).getVisibility());
        assertTotals(cart, R.id.subtotal_final_premium, 5000, 310);
        tap(cart, R.id.enviar_pedido_premium);
        assertContinuesWith("PREMIUM_ANDROID");
    }

    @Test
    public void aLineCanChangeItsQuantityOrBeRemoved() {
        addToCart(1, 300, 250, 200, 50, 1);
        addToCart(2, 400, 300, 280, 60, 1);
        Cart cart = open(Cart.class);
        ListView lines = (ListView) cart.findViewById(R.id.lista_cart);
        View first = lines.getAdapter().getView(0, null, lines);

        // Spinner position 2 stores quantity "3"; each change or removal reopens Cart, and
        // removing product 1 leaves one line.
        first.findViewById(R.id.cantidad).performClick();
        Dialog quantity = dialog();
        ((Spinner) quantity.findViewById(R.id.spinner1)).setSelection(2);
        quantity.findViewById(R.id.ir_crrito2).performClick();
        assertNextScreen(Cart.class, nextScreen());
        assertEquals("3", db().getProductos().get(0).get("cantidad"));

        first.findViewById(R.id.eliminar).performClick();
        assertNextScreen(Cart.class, nextScreen());
        assertEquals(0, db().check_if_prod_in_cart(1));
        assertEquals(1, db().getnumerocarrito());
    }

    @Test
    public void anEmptyCartSaysSo() {
        // With no lines, Cart shows a dialog with this message.
        open(Cart.class);
        assertEquals("No cuentas con Productos En Tú Pedido!",
                ((TextView) dialog().findViewById(R.id.text_dialog_internet)).getText().toString());
    }
}
