/*
 * Exercises the email login screen and its password-recovery dialog against the shop server. Each
 * login step fills fields, taps the button, and reads the alert or the next started screen. First
 * only the email is filled, then a wrong password is given, then the right one. A success must
 * open lista_productos and store the email locally. Recovery is checked with an empty, a
 * registered and an unknown email, by waiting for the resulting toast.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ShopTest {

    @Test
    public void loginChecksTheFieldsAndThePassword() {
        String email = account("secreta");
        login screen = open(login.class);
        type(screen, R.id.loginEmail, email);
        // With the password still empty, the fields check fails before any request is made.
        tap(screen, R.id.btnLogin);
        assertEquals("No has Ingresado Tus Datos Correctamente", alertMessage());

        type(screen, R.id.loginPassword, "otra");
        tap(screen, R.id.btnLogin);
        assertEquals("El Usuario o Contraseña No son Validos", alertMessage());

        // Only the password registered through account passes, and success stores the user in the
        // local database.
        type(screen, R.id.loginPassword, "secreta");
        tap(screen, R.id.btnLogin);
        assertNextScreen(lista_productos.class, nextScreen());
        assertEquals(email, new DatabaseHandler(RuntimeEnvironment.getApplication()).getUserDetails().get("email"));
    }

    @Test
    public void noAnswerShowsTheError() throws Exception {
        // The proxy points at a closed port, so the login request cannot connect and the generic
        // error alert shows.
        offline(() -> {
            login screen = open(login.class);
            type(screen, R.id.loginEmail, "ana@correo.example");
            type(screen, R.id.loginPassword, "secreta");
            tap(screen, R.id.btnLogin);
            assertEquals("Lo sentimos. Hubo un Error. Intente Nuevamente", alertMessage());
        });
    }

    @Test
    public void passwordRecoveryNeedsAnEmailAndSaysWhetherItIsKnown() {
        String email = account("secreta");
        login screen = open(login.class);
        tap(screen, R.id.recuperar_pass);
        Dialog recovery = dialog();
        // Sending with an empty email field gives the same missing-data alert as the login form.
        recovery.findViewById(R.id.enviar_info).performClick();
        assertEquals("No has Ingresado Tus Datos Correctamente", alertMessage());

        ((EditText) recovery.findViewById(R.id.email_resuperar_pass)).setText(email);
        recovery.findViewById(R.id.enviar_info).performClick();
        // The request runs in the background, so the success toast only appears after several
        // looper passes.
        waitFor(() -> "Listo. Enviado con Éxito.".equals(ShadowToast.getTextOfLatestToast()));

        tap(screen, R.id.recuperar_pass);
        Dialog unknown = dialog();
        ((EditText) unknown.findViewById(R.id.email_resuperar_pass)).setText("nadie@correo.example");
        unknown.findViewById(R.id.enviar_info).performClick();
        waitFor(() -> "Error. Intenta Nuevamente.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
