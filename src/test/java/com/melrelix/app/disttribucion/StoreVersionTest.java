package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreVersionTest extends ShopTest {

    @Test
    public void anotherStoreVersionSuggestsTheUpdate() {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionName = "0.9";
        lista_productos home = open(lista_productos.class);
        Dialog update = dialog();
        assertEquals("Sugerimos Actualizar Tú App en Google Play!", ((TextView) update.findViewById(R.id.text_dialog)).getText().toString());
        update.findViewById(R.id.google_play).performClick();
        Intent store = nextScreen();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app, store.getDataString());
        update.findViewById(R.id.salir).performClick();
        assertEquals(false, update.isShowing());
    }

    @Test
    public void theSameVersionShowsNoDialog() {
        open(lista_productos.class);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noAnswerShowsTheConnectionDialog() throws Exception {
        offline(() -> {
            open(lista_productos.class);
            assertEquals("Lo Sentimos Mucho. Hubo fallas de Conexión!",
                    ((TextView) dialog().findViewById(R.id.text_dialog_internet)).getText().toString());
        });
    }
}
