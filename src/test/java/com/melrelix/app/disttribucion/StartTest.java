package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.melrelix.app.disttribucion.cache_images_general.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ShopTest {

    @Test
    public void launcherFillsTheCacheAndOpensHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        assertNextScreen(lista_productos.class, nextScreen());
        assertNotNull(Cache.getInstance().getLru().get("fondo_app"));
        assertNotNull(Cache.getInstance().getLru().get("oportunidades_img"));
    }
}
