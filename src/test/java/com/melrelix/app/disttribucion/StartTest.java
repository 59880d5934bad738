package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.melrelix.app.disttribucion.cache_images_general.Cache;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ShopTest {

    /** The launcher fills the image cache, opens home; the home screen is saved as a picture. */
    @Test
    public void launcherFillsTheCacheAndOpensHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        Intent next = nextScreen();
        assertNextScreen(lista_productos.class, next);
        assertNotNull(Cache.getInstance().getLru().get("fondo_app"));
        assertNotNull(Cache.getInstance().getLru().get("oportunidades_img"));

        lista_productos home = open(next);
        waitFor(() -> ((ImageView) home.findViewById(R.id.logo_menu_ini)).getDrawable() != null);
        View screen = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
