/*
 * Robolectric tests of the two delivery forms. Delivery takes the payment type and either fills
 * the home-delivery form from a member's profile, checks a guest's fields one by one, or lists
 * Estafeta offices per state. Delivery_Estafeta checks its own fields. Both go on to
 * Proceso_Pedidos with the payment type, the delivery kind and the address.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest extends ShopTest {

    static Delivery delivery(String tipoPago) {
        return open(new Intent(RuntimeEnvironment.getApplication(), Delivery.class).putExtra("tipo_pago", tipoPago));
    }

    /** Taps the button with each field left empty in turn: each alert names the first empty one. */
    static void assertCheckedInOrder(Activity form, int button, int[] fields, String[] missing) {
        // With three fields, the first tap names field 0; field 0 then gets "a" and the next tap
        // names field 1, and so on. The final tap finds every field filled and leaves the next
        // screen for the caller to check.
        for (int i = 0; i < fields.length; i++) {
            tap(form, button);
            assertEquals("Lo sentimos.Falta " + missing[i], alertMessage());
            type(form, fields[i], "a");
        }
        tap(form, button);
    }

    static Intent order(String tipoPago, String tipoEntrega) {
        Intent order = nextScreen();
        assertNextScreen(Proceso_Pedidos.class, order);
        assertEquals(tipoPago, order.getStringExtra("tipo_pago"));
        assertEquals(tipoEntrega, order.getStringExtra("tipo_entrega"));
        return order;
    }

    @Test
    public void memberProfileFillsTheHomeDeliveryForm() {
        signIn(account("secreta"));
        Delivery form = delivery("CLASICO_ANDROID");
        // The profile arrives asynchronously, so the test waits for calle before reading the other
        // fields.
        waitFor(() -> text(form, R.id.calle).equals("Hidalgo"));
        assertEquals("Tlaxcala", text(form, R.id.estado));
        assertEquals("Apizaco", text(form, R.id.municipio));
        assertEquals("2411234567", text(form, R.id.celular));
        assertEquals("2417654321", text(form, R.id.telefono));
        // Only referencias is typed, so every other checked field must come from the profile for
        // the order to go through.
        type(form, R.id.referencias, "Casa azul");
        tap(form, R.id.boton_domicilio_procesar);
        assertEquals("Hidalgo", order("CLASICO_ANDROID", "domicilio").getStringExtra("calle"));
    }

    @Test
    public void guestHomeDeliveryFormIsCheckedInOrderThenGoesOn() {
        Delivery form = delivery("TIENDA_ANDROID");
        assertCheckedInOrder(form, R.id.boton_domicilio_procesar,
                new int[]{R.id.email, R.id.nombre, R.id.apellido, R.id.calle, R.id.numero, R.id.colonia, R.id.estado,
                        R.id.municipio, R.id.cp, R.id.celular, R.id.telefono, R.id.referencias},
                new String[]{"Tú Email", "Tú Nombre", "Tú Apellido", "Tú Calle", "Tú Número", "Tú Colonia", "Tú Estado",
                        "Tú Municipio", "Tú Código Postal", "Tú Celular", "Tú Teléfono Local", "Una Referencia Domiciliaria"});
        order("TIENDA_ANDROID", "domicilio");
    }

    @Test
    public void aStatesOfficeOpensThePickupFormThenTheOrder() {
        Delivery delivery = delivery("TIENDA_ANDROID");
        // State 28 has three offices and state 0 none; reselecting 28 shows three again, so each
        // search replaces the list instead of adding to it.
        tap(delivery, R.id.boton_select_estafeta);
        ((Spinner) delivery.findViewById(R.id.estado_ocurre)).setSelection(28);
        tap(delivery, R.id.boton_seleccionar_of);
        ListView offices = (ListView) delivery.findViewById(R.id.of_ocurre);
        waitFor(() -> offices.getCount() == 3);
        ((Spinner) delivery.findViewById(R.id.estado_ocurre)).setSelection(0);
        tap(delivery, R.id.boton_seleccionar_of);
        waitFor(() -> offices.getCount() == 0);
        ((Spinner) delivery.findViewById(R.id.estado_ocurre)).setSelection(28);
        tap(delivery, R.id.boton_seleccionar_of);
        waitFor(() -> offices.getCount() == 3);
        offices.getAdapter().getView(0, null, offices).findViewById(R.id.seleccionar_oficina).performClick();

        Intent office = nextScreen();
        assertNextScreen(Delivery_Estafeta.class, office);
        Delivery_Estafeta form = open(office);
        assertEquals("Direccion Estafeta Ocurre: Av. Juarez 12/ Centro Tlaxcala Tlaxcala CP:90000", text(form, R.id.direccion_estafeta));
        // The pickup form checks only contact fields, since the address comes from the office.
        assertCheckedInOrder(form, R.id.boton_procesar_final,
                new int[]{R.id.email, R.id.nombre, R.id.apellido, R.id.celular, R.id.telefono},
                new String[]{"Tú Email", "Tú Nombre", "Tú Apellido", "Tú Celular", "Tú Teléfono Local"});
        Intent order = order("TIENDA_ANDROID", "Estafeta Ocurre");
        // The office's street and postal code pass from the adapter through the pickup form into
        // the order extras.
        assertEquals("Av. Juarez", order.getStringExtra("calle"));
        assertEquals("90000", order.getStringExtra("cp"));
    }

    @Test
    public void memberPickupFormIsFilled() {
        String email = account("secreta");
        signIn(email);
        // Opened directly with a payment type and no office extras, to check that the member's
        // email and mobile still fill in.
        Delivery_Estafeta form = open(new Intent(RuntimeEnvironment.getApplication(), Delivery_Estafeta.class)
                .putExtra("tipo_pago", "CLASICO_ANDROID"));
        waitFor(() -> text(form, R.id.email).equals(email));
        assertEquals("2411234567", text(form, R.id.celular));
    }
}
