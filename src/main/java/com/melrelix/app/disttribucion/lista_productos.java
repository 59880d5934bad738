/*
 * Builds the start screen. The background image comes from a shared in-memory cache, or on a miss
 * it is downloaded on a background thread together with a set of catalogue images that are all
 * stored in that cache. A server call returns a version string that is compared with the installed
 * one. Four buttons are built in code and appended under the layout's own views, and whether a
 * stored login exists decides the labels and actions of two of them. Clicks either start another
 * activity with a custom slide animation, usually finishing this one, or open modal dialogs from
 * helper methods. The dialog field is shared by the no-connection, exit and logout dialogs, and
 * the pause, stop and destroy callbacks dismiss and clear it.
 */
package com.melrelix.app.disttribucion;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.melrelix.app.disttribucion.app.AppController;
import com.melrelix.app.disttribucion.cache_images_general.Cache;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class lista_productos extends ActionBarActivity {

    /**
     * Taken from the application-wide controller when this activity object is constructed, so that
     * singleton must already exist by then; onCreate passes it to the logo view so it can fetch
     * the logo URL.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    TextView email_login;
    UserFunctions userFunctions;
    /**
     * Keys read from the version JSON (status and version) and from the user details map (email).
     */
    private static String KEY_STATUS_VERSION = "status";
    private static String KEY_API_VERSION_PLAY = "version";
    private static String KEY_EMAIL = "email";
    /**
     * registro, melrelix_btn, carrito and categorias are created in code in onCreate and appended
     * to contenido_general; privacidad and mi_pedido are found in the layout instead.
     */
    private Button registro;
    private Button melrelix_btn;
    private Button privacidad;
    private Button mi_pedido;
    /**
     * Holds whichever of the no-connection, exit or logout dialog was created last. onPause,
     * onStop and onDestroy dismiss it and set it to null, and the click listeners of those dialogs
     * read this field when clicked rather than keeping a local copy.
     */
    Dialog dialog;
    private Button carrito;
    private Button categorias;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, because those lookups search the view tree
        // this call inflates.
        setContentView(R.layout.activity_lista_productos);

        final ScrollView scrollview=(ScrollView) findViewById(R.id.scroll_general);
        LinearLayout contenido_general= (LinearLayout) findViewById(R.id.contenido_general);

        LinearLayout layout_logo=(LinearLayout) findViewById(R.id.layout_logo);
        // ARGB colour: alpha 0x80 (128 of 255) over black, so the logo strip is a half-transparent
        // dark band over the background image.
        layout_logo.setBackgroundColor(0x80000000);



        //Imagen de Fondo Empresa
        if(Cache.getInstance().getLru().get("fondo_app")!=null){
            // The value under fondo_app is cast to Bitmap, so anything that stores that key must
            // store a Bitmap.
            Bitmap image=(Bitmap) Cache.getInstance().getLru().get("fondo_app");
            final BitmapDrawable background = new BitmapDrawable(getResources(), image);
            scrollview.setBackgroundDrawable(background);
        }else{

            // Cache miss: network access is not allowed on Android's main thread, so the downloads
            // run in doInBackground. The returned map is never filled and only serves as the
            // task's result type.
            new AsyncTask<Object, Void, HashMap<String, String>>() {
                @Override protected void onPreExecute() {
                    super.onPreExecute();
                }
                @Override
                protected HashMap<String, String> doInBackground(Object... params) {

                    HashMap<String, String> resultados_json = new HashMap<String, String>();
                    // Images are fetched and decoded one after another, each under its own cache
                    // key (for example ninos_img), so other screens can read them from the cache.
                    // The first IOException jumps to the catch and skips every image after it in
                    // this block.
                    try {
                        URL fondo_app=new URL("https://tienda.example/images/apps_img/fondo_apps.jpg");
                        Bitmap image_fondo= BitmapFactory.decodeStream(fondo_app.openConnection().getInputStream());
                        // The background is fetched first, so it is the image most likely to be
                        // cached when a later download fails.
                        Cache.getInstance().getLru().put("fondo_app",image_fondo);

                        URL almohadas_img=new URL("https://tienda.example/images/apps_img/almohadas_cojines.jpg");
                        Bitmap image_almohadas= BitmapFactory.decodeStream(almohadas_img.openConnection().getInputStream());
                        Cache.getInstance().getLru().put("almohadas_img",image_almohadas);

                        Bitmap image_ninos= BitmapFactory.decodeStream(new URL("https://tienda.example/images/apps_img/ninos.jpg").openConnection().getInputStream());
                        Cache.getInstance().getLru().put("ninos_img",image_ninos);

                        Bitmap image_cojines= BitmapFactory.decodeStream(new URL("https://tienda.example/images/apps_img/cojines.jpg").openConnection().getInputStream());
                        Cache.getInstance().getLru().put("cojines_img",image_cojines);

                        Bitmap image_ninas= BitmapFactory.decodeStream(new URL("https://tienda.example/images/apps_img/ninas.png").openConnection().getInputStream());
                        Cache.getInstance().getLru().put("ninas_img",image_ninas);

                        Bitmap image_bebe_ninos= BitmapFactory.decodeStream(new URL("https://tienda.example/images/apps_img/bebe_nino.jpg").openConnection().getInputStream());
                        Cache.getInstance().getLru().put("bebe_ninos_img",image_bebe_ninos);

                        Bitmap image_bebe_ninas= BitmapFactory.decodeStream(new URL("https://tienda.example/images/apps_img/bebe_nina.jpg").openConnection().getInputStream());
                        Cache.getInstance().getLru().put("bebe_ninas_img",image_bebe_ninas);

                        Bitmap bitmap_tails= BitmapFactory.decodeStream(new URL("https://tienda.example/images/apps_img/tails.jpg").openConnection().getInputStream());
                        Cache.getInstance().getLru().put("tails_img",bitmap_tails);

                        Bitmap bitmap_sabanas= BitmapFactory.decodeStream(new URL("https://tienda.example/images/apps_img/sabanas.jpg").openConnection().getInputStream());
                        Cache.getInstance().getLru().put("sabanas_img",bitmap_sabanas);

                        Bitmap bitmap_mat_gen= BitmapFactory.decodeStream(new URL("https://tienda.example/images/apps_img/matrimonial.jpg").openConnection().getInputStream());
                        Cache.getInstance().getLru().put("mat_gen_img",bitmap_mat_gen);

                        Bitmap bitmap_king= BitmapFactory.decodeStream(new URL("https://tienda.example/images/apps_img/king_size.jpg").openConnection().getInputStream());
                        Cache.getInstance().getLru().put("king_img",bitmap_king);

                        Bitmap bitmap_alm= BitmapFactory.decodeStream(new URL("https://tienda.example/images/apps_img/almohadas_genericas.jpg").openConnection().getInputStream());
                        Cache.getInstance().getLru().put("almo_gen_img",bitmap_alm);

                        Bitmap bitmap_oportunidades= BitmapFactory.decodeStream(new URL("https://tienda.example/images/oportunidades.jpg").openConnection().getInputStream());
                        Cache.getInstance().getLru().put("oportunidades_img",bitmap_oportunidades);



                    } catch (IOException e) {
                        // The exception is only printed. onPostExecute still runs afterwards and
                        // reads whatever reached the cache before the failure.
                        System.out.println(e);
                    }

                    return resultados_json;
                }
                @Override
                protected void onPostExecute(HashMap<String, String> result) {
                    super.onPostExecute(result);

                    // Runs on the main thread once every download has been attempted, so the
                    // background appears only after the whole batch. It rereads the cache instead
                    // of using the task's result.
                    Bitmap image=(Bitmap) Cache.getInstance().getLru().get("fondo_app");
                    final BitmapDrawable background = new BitmapDrawable(getResources(), image);
                    scrollview.setBackgroundDrawable(background);
                }
            }.execute();
        }

        //Facebook
        FacebookSdk.sdkInitialize(getApplicationContext());



        this.getActionBar().hide();
        // Created before the version task and the isUserLoggedIn check below, which both use it.
        userFunctions = new UserFunctions();
        // Asks the store for its version of the app: another version than this one suggests
        // updating, and no answer shows the connection dialog.
        new AsyncTask<Object, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Object... params) {
                // Runs off the main thread. A null result is what onPostExecute treats as no
                // connection.
                return userFunctions.version_app();
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                try {
                    if (json == null) {
                        no_internet();
                    } else if ("success".equals(json.optString(KEY_STATUS_VERSION))
                            && !json.optString(KEY_API_VERSION_PLAY).equals(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)) {
                        // Only equality is tested. For example, a server version 2.1 against an
                        // installed 2.0 opens the update dialog, and so would a server value older
                        // than the installed one.
                        actualizar_app();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The lookup is on this app's own package. If it throws, the exception is only
                    // printed and no dialog opens.
                    e.printStackTrace();
                }
            }
        }.execute();
        email_login=(TextView)findViewById(R.id.email_login);
        registro = new Button(this);
        melrelix_btn=new Button(this);
        carrito = new Button(this);
        categorias = new Button(this);
        final FeedImageView logo_provi=(FeedImageView) findViewById(R.id.logo_menu_ini);

        privacidad = (Button)findViewById(R.id.privacidad);
        privacidad.setOnClickListener(new View.OnClickListener() {
            // TargetApi only tells lint that the calls inside need API 16 (Jelly Bean), which
            // ActivityOptions and startActivity with an options bundle require. It adds no runtime
            // check.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Intent slideactivity = new Intent (lista_productos.this, Web_View_Multiples.class);
                // Passed to Web_View_Multiples as the extra params. The help dialog passes 2 to 5
                // for its own buttons.
                slideactivity.putExtra("params","1");
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);

                // Finishing after the start means back from the next screen does not return here.
                // Pressing back there has to relaunch this screen some other way.
                finish();
            }
        });


        mi_pedido = (Button)findViewById(R.id.mi_pedido);
        mi_pedido.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The button found as mi_pedido opens the help dialog. The cart is reached through
                // the code-built carrito button instead.
                preguntas_frecuentes();
            }
        });


        // FILL_PARENT is the older name for MATCH_PARENT, so each button spans the container's
        // width.
        LinearLayout.LayoutParams margenes = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // setMargins takes raw pixels, not dp, so the 10 px gap looks smaller on dense screens.
        margenes.setMargins(10,10, 10, 10);

        // ARGB colour: alpha 0xCC (204 of 255, about 80% opaque), so the background image shows
        // faintly through the buttons.
        registro.setBackgroundColor(0xCCFE2E2E);
        registro.setTextColor(0xFFFFFFFF);
        melrelix_btn.setBackgroundColor(0xCCFE2E2E);
        melrelix_btn.setTextColor(0xFFFFFFFF);
        carrito.setBackgroundColor(0xCCFE2E2E);
        carrito.setTextColor(0xFFFFFFFF);
        categorias.setBackgroundColor(0xCCFE2E2E);
        categorias.setTextColor(0xFFFFFFFF);
        // The addView order fixes the on-screen order: session button, cart, catalogue, then
        // register.
        contenido_general.addView(melrelix_btn,margenes);
        contenido_general.addView(carrito,margenes);
        contenido_general.addView(categorias,margenes);
        contenido_general.addView(registro,margenes);


        // True means a stored login exists. That branch shows the user's email, hides registration
        // and turns melrelix_btn into a logout button. The other branch clears the email and
        // offers registration and login.
        if (userFunctions.isUserLoggedIn(this) == true) {

            logo_provi.setImageUrl("https://tienda.example/images/logo_chico.png", imageLoader);

            DatabaseHandler db_usuario = new DatabaseHandler(getBaseContext());
            // Details come from the local database. Only the email entry is used here.
            HashMap<String, String> user = db_usuario.getUserDetails();


            email_login.setText(user.get(KEY_EMAIL));

            // INVISIBLE keeps the button's space in the layout, unlike GONE, so an empty gap is
            // left where the register button was.
            registro.setVisibility(View.INVISIBLE);

            melrelix_btn.setText("Cerrar Sesión Club Ventas");
            melrelix_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a confirmation dialog first. Logout happens only from that dialog's
                    // button.
                    close_melrelix();
                }
            });
        }else{
            // The same logo URL is loaded in both branches.
            logo_provi.setImageUrl("https://tienda.example/images/logo_chico.png", imageLoader);
            email_login.setText("");
            registro.setText("Comienza a Ganar Dinero Hoy Mismo!");
            registro.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    Intent slideactivity = new Intent (lista_productos.this, Registro.class);
                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(slideactivity, bndlanimation);

                    finish();
                }
            });
            // Both callbacks are empty, so a failed or successful logo load changes nothing here.
            // The observer is set only when no login is stored.
            logo_provi.setResponseObserver(new FeedImageView.ResponseObserver() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess() {
                }
            });

            melrelix_btn.setText("Ingresar a Club Ventas");
            melrelix_btn.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    Intent slideactivity = new Intent (lista_productos.this, login.class);
                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(slideactivity, bndlanimation);

                    finish();

                }
            });
        }


        carrito.setText("Mi Pedido");
        carrito.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Intent slideactivity = new Intent(lista_productos.this, Cart.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);

                finish();

            }
        });

        categorias.setText("Ver Catálogo");
        categorias.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                // This is the only code-built button that does not finish the activity, so back
                // from the catalogue comes back here.
                Intent slideactivity = new Intent(lista_productos.this, lista_productos2.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });


    }

    /**
     * Non-cancelable dialog suggesting an update. Más Tarde dismisses it. The store button leaves
     * it open, so it is still showing when the user returns.
     */
    public void actualizar_app(){
        // A local dialog, not the shared field, so the lifecycle callbacks never dismiss it.
        final Dialog dialog2 = new Dialog(lista_productos.this);

        // Android requires requestWindowFeature before setContentView. Called later, it throws.
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Back and outside touches cannot close it, so its buttons are the only way out.
        dialog2.setCancelable(false);
        dialog2.setContentView(R.layout.actualizar_app);

        TextView text=(TextView)dialog2.findViewById(R.id.text_dialog);
        text.setText("Sugerimos Actualizar Tú App en Google Play!");

        Button dialogButton = (Button) dialog2.findViewById(R.id.salir);
        // if button is clicked, close the custom dialog
        dialogButton.setText("Más Tarde");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog2.dismiss();

            }
        });

        Button dialogButton2 = (Button) dialog2.findViewById(R.id.google_play);
        dialogButton2.setText("Ir a Google Play");
        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // package name of the app
                try {
                    // The market scheme is handled by the Play Store app if one is installed.
                    // Otherwise startActivity throws ActivityNotFoundException and the catch opens
                    // the web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    // no store app installed, open the store page in a browser
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        // Set on the window attributes before show(), so the style's animations also apply to the
        // dialog appearing.
        dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // Showing a dialog for an activity that is already finishing can fail with a bad window
        // token, so show() is skipped then. The other dialogs use the same guard.
        if(!isFinishing()){
            dialog2.show();
        }
    }


    /**
     * Non-cancelable help menu. Four buttons each open Web_View_Multiples with params 2 to 5 and
     * finish this activity. The fifth only closes the menu. Like the update dialog, it is local
     * and not tracked by the dialog field.
     */
    public void preguntas_frecuentes(){
        final Dialog dialog2 = new Dialog(lista_productos.this);

        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog2.setCancelable(false);
        dialog2.setContentView(R.layout.preguntas_frecuentes);


        Button dialogButton = (Button) dialog2.findViewById(R.id.b_1);

        dialogButton.setText("¿Cómo Relizar Mis Compras?");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent slideactivity = new Intent (lista_productos.this, Web_View_Multiples.class);
                // Each button differs only in this value (2, 3, 4 or 5). The target screen reads
                // it from the extras.
                slideactivity.putExtra("params","2");
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);

                finish();

                dialog2.dismiss();
            }
        });

        Button dialogButton2 = (Button) dialog2.findViewById(R.id.b_2);
        dialogButton2.setText("Métodos de Pago y ¿Cómo Pagar?");
        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                Intent slideactivity = new Intent (lista_productos.this, Web_View_Multiples.class);
                slideactivity.putExtra("params","3");
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);

                finish();

                dialog2.dismiss();
            }
        });

        Button dialogButton3 = (Button) dialog2.findViewById(R.id.b_3);
        dialogButton3.setText("Envíos");
        dialogButton3.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                Intent slideactivity = new Intent (lista_productos.this, Web_View_Multiples.class);
                slideactivity.putExtra("params","4");
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);

                finish();

                dialog2.dismiss();
            }
        });

        Button dialogButton4 = (Button) dialog2.findViewById(R.id.b_4);
        dialogButton4.setText("Información Sobre Tú Pedido");
        dialogButton4.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                Intent slideactivity = new Intent (lista_productos.this, Web_View_Multiples.class);
                slideactivity.putExtra("params","5");
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);

                finish();

                dialog2.dismiss();
            }
        });

        Button dialogButton5 = (Button) dialog2.findViewById(R.id.b_5);
        dialogButton5.setText("Cerrar Ventana");
        dialogButton5.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                dialog2.dismiss();
            }
        });

        dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        if(!isFinishing()){
            dialog2.show();
        }
    }

    /**
     * Stored in the shared field, so leaving the screen dismisses it. Both of its buttons finish
     * the activity, and the wifi button opens the system Wi-Fi settings first.
     */
    public void no_internet(){
        dialog = new Dialog(lista_productos.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Back cannot dismiss it, so the user must pick exit or Wi-Fi settings.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.no_internet);


        TextView text_multicolor = (TextView) dialog.findViewById(R.id.text_dialog_internet);

        text_multicolor.setText("Lo Sentimos Mucho. Hubo fallas de Conexión!");


        Button dialogButton = (Button) dialog.findViewById(R.id.exit);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                lista_productos.this.finish();

            }
        });

        Button dialogButton2 = (Button) dialog.findViewById(R.id.buscar_wifi);
        dialogButton2.setOnClickListener(new View.OnClickListener(){
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                // The settings screen is started before finish(), so it comes up in place of this
                // one.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
                lista_productos.this.finish();
            }
            });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        if(!isFinishing()){
            dialog.show();
        }
    }




    /**
     * Dismissing here stops the dialog outliving its activity's window. Setting the field to null
     * also makes the check safe on a second callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(dialog!=null){

            dialog.dismiss();
            dialog = null;

        }

        Log.e("---ACTION", "ON DESTROY");

    }

    /**
     * Any exit, logout or no-connection dialog is dropped as soon as the screen loses focus, so it
     * is gone when the user returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(dialog!=null){

            dialog.dismiss();
            dialog = null;

        }

        Log.e("---ACTION", "ON PAUSED");
    }

    /**
     * The same clean-up as onPause. By now it usually finds the field already null.
     */
    @Override
    protected  void onStop(){
        super.onStop();
        if(dialog!=null){

            dialog.dismiss();
            dialog = null;

        }

        Log.e("---ACTION", "ON STOP");
    }

    @Override
    public void onResume(){
        super.onResume();

        Log.e("---ACTION", "ON RESUME");
    }

    /**
     * Back is always consumed and opens the exit dialog instead of the default finish. All other
     * keys keep their normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            back_presed_button();
            consumed=true;
        }else {
            consumed= super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Reuses the no-connection layout and relabels its two buttons: exit becomes Salir and
     * buscar_wifi becomes Permanecer.
     */
    public void back_presed_button(){
        dialog = new Dialog(lista_productos.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.no_internet);
        TextView text_multicolor = (TextView) dialog.findViewById(R.id.text_dialog_internet);
        text_multicolor.setText("¿Esta Seguro que desea Salir de Textiles Muestra?");
        Button dialogButton = (Button) dialog.findViewById(R.id.exit);
        dialogButton.setText("Salir");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A HOME intent with NEW_TASK brings the launcher to the front. finish() then
                // removes this screen, so reopening the app starts from its launch activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                lista_productos.this.finish();

            }
        });

        Button dialogButton2 = (Button) dialog.findViewById(R.id.buscar_wifi);
        dialogButton2.setText("Permanecer");
        dialogButton2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        if(!isFinishing()){
            dialog.show();
        }
    }

    /**
     * Logout confirmation, again built on the no-connection layout with relabelled buttons.
     */
    public void close_melrelix(){
        dialog = new Dialog(lista_productos.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.no_internet);
        TextView text_multicolor = (TextView) dialog.findViewById(R.id.text_dialog_internet);
        text_multicolor.setText("¿Deses Salir de Tú Panel Club Ventas?");
        Button dialogButton = (Button) dialog.findViewById(R.id.exit);
        dialogButton.setText("Cerrar Sesión");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Logs out of the Facebook SDK session and then clears the stored login in the
                // local database. Both happen before the exit, so the next launch finds no
                // logged-in user.
                LoginManager.getInstance().logOut();

                DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                db.reset_login();

                lista_productos.this.finish();
                // Ends the whole process, not just this activity. In-memory state such as the
                // image cache singleton is lost, so the next start downloads the images again.
                System.exit(0);

            }
        });

        Button dialogButton2 = (Button) dialog.findViewById(R.id.buscar_wifi);
        dialogButton2.setText("Cancelar");
        dialogButton2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Cancelar only closes the dialog and leaves the session intact.
                dialog.dismiss();
            }
            });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        if(!isFinishing()){
            dialog.show();
        }
    }
}
