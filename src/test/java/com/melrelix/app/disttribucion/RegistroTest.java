/*
 * Tests the registration form Registro. FIELDS and MISSING are parallel arrays: index i pairs a
 * field with the name the missing-field alert gives it, in the order the form checks them. filled
 * completes the form with matching passwords. The tests check that mismatched passwords are caught
 * first, that each empty field is reported in turn, that accepting the terms registers the user,
 * and that a second registration with the same email is refused.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistroTest extends ShopTest {
    static final int[] FIELDS = {R.id.email, R.id.nombre, R.id.apellido, R.id.calle, R.id.numero, R.id.colonia,
            R.id.municipio, R.id.cp, R.id.celular, R.id.telefono, R.id.dia_nacimiento, R.id.mes_nacimiento, R.id.password};
    static final String[] MISSING = {"Email", "Nombre", "Apellido", "Calle", "Número Exterior", "Colonia", "Municipio",
            "Codigo Postal", "Celular", "Telefono", "Día Nacimiento", "Mes Nacimiento", "Password"};

    /** Fills the form with email; the password fields last. */
    static Registro filled(String email) {
        Registro form = open(Registro.class);
        for (int field : FIELDS) {
            // Every field, the password included, gets "12", and password2 is set to "12"
            // afterwards so both passwords match.
            type(form, field, "12");
        }
        type(form, R.id.email, email);
        type(form, R.id.password2, "12");
        return form;
    }

    @Test
    public void fieldsAreCheckedInOrder() {
        Registro form = open(Registro.class);
        // With password "a" and password2 empty, the mismatch is reported before any empty field.
        type(form, R.id.password, "a");
        tap(form, R.id.registrar);
        assertEquals("Lo sentimos. Los Passwords No son Iguales", alertMessage());
        type(form, R.id.password, "");
        // Each tap reports the first empty field in FIELDS order. Filling it with "a" moves the
        // next tap on to the next field.
        for (int i = 0; i < FIELDS.length; i++) {
            tap(form, R.id.registrar);
            assertEquals("Lo sentimos. Falto " + MISSING[i], alertMessage());
            type(form, FIELDS[i], "a");
            // password2 stays empty until the last step, when password is also "a", so the
            // passwords always match and never mask a missing-field alert.
            type(form, R.id.password2, i == FIELDS.length - 1 ? "a" : "");
        }
        tap(form, R.id.registrar);
        // With every field filled, the terms dialog appears instead of an alert.
        assertTrue(((TextView) dialog().findViewById(R.id.text_responsiva)).getText().toString().startsWith("Empresa Ejemplo"));
    }

    @Test
    public void acceptedTermsRegisterTheUserAndATakenEmailIsRefused() {
        // nanoTime makes an email the server has not registered yet.
        String email = "nueva" + System.nanoTime() + "@correo.example";
        Registro form = filled(email);
        tap(form, R.id.registrar);
        dialog().findViewById(R.id.aceptar).performClick();
        assertNextScreen(lista_productos.class, nextScreen());
        assertEquals(email, new DatabaseHandler(RuntimeEnvironment.getApplication()).getUserDetails().get("email"));

        // The same email a second time passes the form checks and the terms, but the server
        // refuses it.
        Registro again = filled(email);
        tap(again, R.id.registrar);
        Dialog terms = dialog();
        terms.findViewById(R.id.aceptar).performClick();
        assertEquals("Este Correo Ya estaba registrado anteriormente!", alertMessage());
    }
}
