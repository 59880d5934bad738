package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;

import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginSocialTest extends ShopTest {

    static void signInWithFacebook(String name, String email) {
        Login_Social screen = open(Login_Social.class);
        ((LoginButton) screen.findViewById(R.id.login_button)).logInAs(name, email);
        assertNextScreen(Inicio_Cache.class, nextScreen());
        assertEquals(email, new DatabaseHandler(RuntimeEnvironment.getApplication()).getUserDetails().get("email"));
    }

    @Test
    public void knownEmailLogsInAndAnUnknownOneRegistersFirst() throws Exception {
        signInWithFacebook("Ana", account("secreta"));

        LoginManager.getInstance().logOut();
        String unknown = "nueva" + System.nanoTime() + "@correo.example";
        signInWithFacebook("Berta", unknown);
        assertEquals("1", new UserFunctions().loginUser_social(unknown).getString("success"));
    }
}
