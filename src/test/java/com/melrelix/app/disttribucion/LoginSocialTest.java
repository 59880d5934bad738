/*
 * Tests Facebook sign-in on Login_Social by calling logInAs on the login button with a name and an
 * email. signInWithFacebook requires the app to move to Inicio_Cache and store the email locally.
 * failedSignIn returns the text of the alert shown instead. The tests cover a known account, an
 * unknown email that the app registers, a missing email, error bodies served by answering, and a
 * pause and resume after sign-in that must not start a second screen.
 */
package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginSocialTest extends ShopTest {

    /**
     * Passes only if the next screen is Inicio_Cache and the local user database then holds this
     * email.
     */
    static void signInWithFacebook(String name, String email) {
        Login_Social screen = open(Login_Social.class);
        ((LoginButton) screen.findViewById(R.id.login_button)).logInAs(name, email);
        assertNextScreen(Inicio_Cache.class, nextScreen());
        assertEquals(email, new DatabaseHandler(RuntimeEnvironment.getApplication()).getUserDetails().get("email"));
    }

    static String failedSignIn(String email) {
        // A session from an earlier sign-in in the same test is ended first, so it cannot change
        // the outcome.
        LoginManager.getInstance().logOut();
        Login_Social screen = open(Login_Social.class);
        ((LoginButton) screen.findViewById(R.id.login_button)).logInAs("Ana", email);
        return alertMessage();
    }

    @Test
    public void knownEmailLogsInAndAnUnknownOneRegistersFirst() throws Exception {
        signInWithFacebook("Ana", account("secreta"));

        LoginManager.getInstance().logOut();
        // nanoTime makes an email the shop server has never seen, so the sign-in has to register
        // it on the way.
        String unknown = "nueva" + System.nanoTime() + "@correo.example";
        signInWithFacebook("Berta", unknown);
        // Once that sign-in is done, the email is known to the server, so a social login with it
        // reports success "1".
        assertEquals("1", new UserFunctions().loginUser_social(unknown).getString("success"));
    }

    @Test
    public void aSignInThatCannotFinishSaysSo() throws Exception {
        // A null email ends in the "email not located" message rather than in an error.
        assertEquals("Lo sentimos. No Localiamos T\u00fa Email", failedSignIn(null));
        String error = "Lo sentimos. Hubo un Error. Intente Nuevamente";
        // Every request gets this body, and success 0 gives the generic error. Adding empty name,
        // id and email fields changes nothing.
        answering("{\"success\":0,\"error\":1}", () -> assertEquals(error, failedSignIn("ana@correo.example")));
        answering("{\"success\":0,\"error\":1,\"minombre\":\"\",\"id\":\"\",\"email\":\"\"}",
                () -> assertEquals(error, failedSignIn("ana@correo.example")));
    }

    @Test
    public void aSignInAskedForAgainRunsOnce() {
        ActivityController<Login_Social> screen = Robolectric.buildActivity(Login_Social.class).setup();
        ((LoginButton) screen.get().findViewById(R.id.login_button)).logInAs("Ana", account("secreta"));
        // Pausing and resuming after the sign-in must not ask for it a second time.
        screen.pause().resume();
        assertNextScreen(Inicio_Cache.class, nextScreen());
        // settle waits for queued AsyncTasks, so any second start would be recorded before the
        // null check.
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
