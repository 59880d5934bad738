/*
 * Splash screen that fills the shared image Cache with a background bitmap and the category
 * bitmaps, then moves on to lista_productos. The AsyncTask treats the "fondo_app" key as the
 * marker of a filled cache. If that key is present, every download is skipped. Otherwise each
 * image is fetched in turn and stored under its own key. onPostExecute runs whether or not the
 * downloads succeeded, opens lista_productos with custom animations and finishes this activity.
 * error_connection builds an alert whose OK button finishes the activity.
 */
package com.melrelix.app.disttribucion;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.melrelix.app.disttribucion.cache_images_general.Cache;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

public class Inicio_Cache extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio__cache);
        // The action bar is hidden so the splash layout fills the screen.
        getActionBar().hide();

        final AsyncTask<Object, Void, HashMap<String, String>> execute_cache = new AsyncTask<Object, Void, HashMap<String, String>>(){
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected HashMap<String, String> doInBackground(Object... params){
                // The map is returned empty, and onPostExecute receives it without reading it.
                HashMap<String, String> resultados_json = new HashMap<String, String>();

                // Only fondo_app is checked. If it is present, the whole download block is skipped
                // even when other keys are absent from the cache.
                if(Cache.getInstance().getLru().get("fondo_app") == null) {
                    URL url_img = null;
                    try {

                        // The downloads run one after another in a single try block. An
                        // IOException stops the sequence, leaving the earlier images cached and
                        // the rest absent; "fondo_app" is then dropped so a later run fetches
                        // them again.
                        URL fondo_app = new URL("https://tienda.example/images/apps_img/fondo_apps.jpg");
                        Bitmap image_fondo = BitmapFactory.decodeStream(fondo_app.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("fondo_app", image_fondo);



                        //Start Almohadas
                        url_img = new URL("https://tienda.example/images/apps_img/almohadas_cojines.jpg");
                        // image_categoria is reused for the six category images. Each put stores
                        // the bitmap before the variable is reassigned, so every key keeps its own
                        // image.
                        Bitmap image_categoria = BitmapFactory.decodeStream(url_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("almohadas_img", image_categoria);
                        //End Almohadas

                        //Start Ninos
                        url_img = new URL("https://tienda.example/images/apps_img/ninos.jpg");
                        image_categoria = BitmapFactory.decodeStream(url_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("ninos_img", image_categoria);
                        //End Ninos

                        //Start Cojines
                        url_img = new URL("https://tienda.example/images/apps_img/cojines.jpg");
                        image_categoria = BitmapFactory.decodeStream(url_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("cojines_img", image_categoria);
                        //End Cojines

                        //Start Niñas
                        url_img = new URL("https://tienda.example/images/apps_img/ninas.png");
                        image_categoria = BitmapFactory.decodeStream(url_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("ninas_img", image_categoria);
                        //End Niñas

                        //Start Bebe Niños
                        url_img = new URL("https://tienda.example/images/apps_img/bebe_nino.jpg");
                        image_categoria = BitmapFactory.decodeStream(url_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("bebe_ninos_img", image_categoria);
                        //End Bebe Niños

                        //Start Bebe Niñas
                        url_img = new URL("https://tienda.example/images/apps_img/bebe_nina.jpg");
                        image_categoria = BitmapFactory.decodeStream(url_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("bebe_ninas_img", image_categoria);
                        //End Bebe Niñas

                        //Start Tails
                        url_img = new URL("https://tienda.example/images/apps_img/tails.jpg");
                        // From here on each image gets its own variable. Only the key string
                        // passed to put identifies the bitmap in the cache.
                        Bitmap bitmap_tails = BitmapFactory.decodeStream(url_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("tails_img", bitmap_tails);
                        //End Tails

                        //Start Sabanas
                        url_img = new URL("https://tienda.example/images/apps_img/sabanas.jpg");
                        Bitmap bitmap_sabanas = BitmapFactory.decodeStream(url_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("sabanas_img", bitmap_sabanas);
                        //End Sabanas

                        //Start Matrimonial Genericas
                        url_img = new URL("https://tienda.example/images/apps_img/matrimonial.jpg");
                        Bitmap bitmap_mat_gen = BitmapFactory.decodeStream(url_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("mat_gen_img", bitmap_mat_gen);
                        //End Matrimonial Genericas

                        //Start Super King
                        url_img = new URL("https://tienda.example/images/apps_img/king_size.jpg");
                        Bitmap bitmap_king = BitmapFactory.decodeStream(url_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("king_img", bitmap_king);
                        //End Super King

                        //Start Almohadas Genericas
                        url_img = new URL("https://tienda.example/images/apps_img/almohadas_genericas.jpg");
                        Bitmap bitmap_alm = BitmapFactory.decodeStream(url_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("almo_gen_img", bitmap_alm);
                        //End Almohadas Genericas


                        //Start Oportunidades
                        url_img = new URL("https://tienda.example/images/oportunidades.jpg");
                        // This image is fetched from outside the apps_img folder that every other
                        // image uses, and is stored under oportunidades_img.
                        Bitmap bitmap_oportunidades = BitmapFactory.decodeStream(url_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("oportunidades_img", bitmap_oportunidades);
                        //End Oportunidades
                    }

                    catch (IOException e) {
                        // The failure is only printed, and the task still returns normally so the
                        // splash moves on.
                        System.out.println(e);
                        Cache.getInstance().getLru().remove("fondo_app");
                    }
                }


                // The same empty map is returned on success, on failure and when the cache was
                // already filled.
                return  resultados_json;

            }
            @Override
            protected void onPostExecute(final HashMap<String, String> params){
                // This runs after doInBackground on every path, so the app continues to
                // lista_productos even with an incomplete cache.
                super.onPostExecute(params);
                Intent slideactivity = new Intent(Inicio_Cache.this, lista_productos.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);
                // Finishing the splash means pressing back in lista_productos does not return
                // here.
                finish();


            }
        };
        execute_cache.execute();
    }
    /**
     * Shows an alert whose OK button finishes this activity. The dialog keeps the default cancel
     * behavior, so back dismisses it without finishing.
     */
    public void error_connection(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(Inicio_Cache.this);
        alert.setTitle("Falla en Conexión.").setMessage("Lo Sentimos. Detectamos una Conexión Inestable.");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
              finish();
            }

        });
        alert.show();
    }
}
