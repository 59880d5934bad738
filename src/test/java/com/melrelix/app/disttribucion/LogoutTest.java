/*
 * Checks that logging out from the home screen confirms in a dialog, ends the process with exit
 * code 0, clears the Facebook token and empties the local user table. During the click, a
 * temporary SecurityManager turns System.exit into a SecurityException that carries the status.
 * The previous manager is restored afterwards in every case.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.facebook.AccessToken;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends ShopTest {

    @Test
    public void logOutSignsOutClearsTheUserAndEndsTheApp() {
        signIn("ana@correo.example");
        // A current Facebook token is set so the test can later prove that logout cleared it.
        AccessToken.setCurrentAccessToken(new AccessToken("Ana", "ana@correo.example"));
        lista_productos home = open(lista_productos.class);
        HomeTest.button(home, "Cerrar Sesión Club Ventas").performClick();
        // Kept so the finally block can put back whatever manager was installed before.
        SecurityManager previous = System.getSecurityManager();
        // The app ends its process with System.exit(0): here that exit becomes an exception.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission lets the test install this manager and later restore the
            // old one without being blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog().findViewById(R.id.exit).performClick();
            // Reached only if the click returned without calling System.exit.
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertNull(AccessToken.getCurrentAccessToken());
        // Zero rows means the signed-in user written by signIn was deleted.
        assertEquals(0, new DatabaseHandler(RuntimeEnvironment.getApplication()).getRowCount());
    }
}
