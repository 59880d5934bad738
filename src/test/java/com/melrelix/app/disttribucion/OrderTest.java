/*
 * Tests the order upload screen Proceso_Pedidos. upload opens it with a payment type and full
 * customer and address extras. The tests then check the started payment screen, or the error
 * alert, and the JSON the screen logs. lastLog reads the newest log message for a tag, and the
 * tags include a trailing space. Cart contents come from CartTest.addToCart, so each test starts
 * from what it adds.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ShopTest {

    static Proceso_Pedidos upload(String tipoPago) {
        // Every customer and delivery field is supplied, so only the payment type and the cart
        // contents vary between calls.
        return open(new Intent(RuntimeEnvironment.getApplication(), Proceso_Pedidos.class).putExtra("tipo_pago", tipoPago)
                .putExtra("email", "ana@correo.example").putExtra("nombre", "Ana").putExtra("apellido", "Lopez")
                .putExtra("celular", "2411234567").putExtra("telefono", "2417654321").putExtra("referencias", "Casa azul")
                .putExtra("calle", "Hidalgo").putExtra("numero", "12").putExtra("numero_interior", "3")
                .putExtra("colonia", "Centro").putExtra("estado", "Tlaxcala").putExtra("municipio", "Apizaco")
                .putExtra("cp", "90300").putExtra("tipo_entrega", "domicilio"));
    }

    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Takes the newest entry, so a tag that was never logged makes this throw instead of
        // returning null.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void anOrderSendsEveryLineAndOpensItsPaymentPage() throws Exception {
        CartTest.addToCart(18, 300, 250, 200, 50, 2);
        CartTest.addToCart(13, 400, 300, 280, 60, 1);
        upload("TIENDA_ANDROID");
        Intent payment = nextScreen();
        assertNextScreen(WebView_Pago.class, payment);
        // The payment page is opened with a non-empty order key returned by the upload.
        assertTrue(payment.getStringExtra("key_pedido").length() > 0);

        // The stock-reduction log is a JSON array with one entry per cart line, in the order the
        // lines were added.
        JSONArray inventario = new JSONArray(lastLog("INVENTARIO BAJA "));
        assertEquals(2, inventario.length());
        assertEquals("18", inventario.getJSONObject(0).getString("id"));
        assertEquals("2", inventario.getJSONObject(0).getString("cantidad"));
        assertEquals("13", inventario.getJSONObject(1).getString("id"));
        assertEquals("1", inventario.getJSONObject(1).getString("cantidad"));
        JSONObject pedido = new JSONObject(lastLog("PEDIDO_COMPLETO ")).getJSONObject("pedido");
        assertEquals(2, pedido.getJSONArray("productos").length());
        // The full name joins nombre and apellido with a space, giving "Ana Lopez".
        assertEquals("Ana Lopez", pedido.getJSONObject("datos_cliente").getString("nombre_completo_cliente"));
        // The delivery number joins numero and numero_interior with a space: "12" and "3" give "12
        // 3".
        assertEquals("12 3", pedido.getJSONObject("datos_cliente").getString("numero_entrega"));
    }

    @Test
    public void totalsFollowThePaymentType() throws Exception {
        CartTest.addToCart(1, 500, 400, 300, 50, 2);
        String[] tipos = {"TIENDA_ANDROID", "CLASICO_ANDROID", "PREMIUM_ANDROID"};
        // Each row holds total and shipping for one payment type. With quantity 2, TIENDA_ANDROID
        // gives 2 × 500 = 1000 with no shipping. CLASICO_ANDROID gives 2 × 400 = 800 and
        // PREMIUM_ANDROID gives 2 × 300 = 600, each with shipping 100, which is 2 × 50.
        int[][] totals = {{1000, 0}, {800, 100}, {600, 100}};
        for (int i = 0; i < tipos.length; i++) {
            upload(tipos[i]);
            JSONObject totales = new JSONObject(lastLog("PEDIDO_COMPLETO ")).getJSONObject("pedido").getJSONObject("totales");
            assertEquals(totals[i][0], totales.getInt("total"));
            assertEquals(totals[i][1], totales.getInt("envio"));
            assertEquals(totals[i][0] + totals[i][1], totales.getInt("total_con_envio"));
            // The TOTAL log holds the total with shipping as plain text. For CLASICO_ANDROID that
            // is 800 + 100 = "900".
            assertEquals(String.valueOf(totals[i][0] + totals[i][1]), lastLog("TOTAL "));
        }
    }

    @Test
    public void aRefusedOrderShowsTheErrorAndReturnsToTheCart() throws Exception {
        // Nothing has been added to the cart in this test, and this upload ends in the error
        // alert.
        upload("TIENDA_ANDROID");
        assertEquals("Lo sentimos. Hubo un Error. Intente Nuevamente", shadowOf(alert()).getMessage().toString());
        // Confirming the alert sends the user back to the cart.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNextScreen(Cart.class, nextScreen());

        // A bare success of 1, without the other fields the app reads, still counts as a failure.
        answering("{\"success\":1}", () -> {
            upload("TIENDA_ANDROID");
            assertEquals("Lo sentimos. Hubo un Error. Intente Nuevamente", alertMessage());
        });
    }
}
