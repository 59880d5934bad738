/*
 * Shows one product's details, found by the id_producto extra, and lets the user share the product
 * image or add the product to the local cart. onCreate starts an AsyncTask. Its onPreExecute
 * blanks the views and hides both buttons. Its doInBackground asks UserFunctions.detalles_producto
 * for a JSONObject and copies the fields into a string map with an "error" flag. Its onPostExecute
 * fills the views and wires the buttons only when that flag is "0". Adding to the cart goes
 * through DatabaseHandler and then popUpWindow, whose dialog can jump to Cart, while the up item
 * returns to MainActivity with the tabla extra this screen received.
 */
package com.melrelix.app.disttribucion;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Details extends ActionBarActivity {
 
    // JSON Node names
    private static String KEY_ID = "id";
    private static String KEY_NOMBRE = "nombre";
    private static String KEY_PRECIO_TIENDA = "precio_tienda";
    private static String KEY_PRECIO_FIN = "precio_fin";
    private static String KEY_PRECIO_PREMIUM = "precio_premium";
    private static String KEY_MEDIDAS = "medidas";
    private static String KEY_DESCRIPCION = "descripcion";
    /**
     * imagen is the URL loaded into the header image and downloaded for sharing, while imagen_comp
     * is only handed on to the cart row.
     */
    private static String KEY_IMAGEN = "imagen";
    private static String KEY_PESO = "peso";
    private static String KEY_IMAGEN_COMP = "imagen_comp";
    /**
     * Assigned in onPostExecute only to ask whether a user is logged in, which decides which price
     * lines are shown.
     */
    UserFunctions userFunctions;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
 
        ActionBar actionBar = getActionBar(); 
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Both this extra and tabla in onOptionsItemSelected come from the launching intent.
        // getExtras() returns null when the intent carries no extras, so callers must supply them.
        final String id_producto = getIntent().getExtras().getString("id_producto");
        // The views are final so that the anonymous AsyncTask and the click listeners below can
        // capture them.
        final ImageView img_producto = (ImageView)findViewById(R.id.image_producto);
        final TextView nombre = (TextView)findViewById(R.id.nombre);
        final TextView precio = (TextView)findViewById(R.id.precio);
        final TextView descripcion = (TextView)findViewById(R.id.descripcion);
        final TextView detalles = (TextView)findViewById(R.id.detalles);
        final TextView envio = (TextView)findViewById(R.id.envio);
        final Button carrito = (Button)findViewById(R.id.button_carrito);
        final Button share = (Button)findViewById(R.id.button_compartir);

        // Getting complete product details in background thread
        new AsyncTask<Object, Void, HashMap<String, String>>(){
            // Runs on the UI thread before the fetch. It shows the placeholder icon, empties every
            // text and hides both buttons so nothing can be tapped before the data arrives.
            protected void onPreExecute() {
                super.onPreExecute();

                carrito.setVisibility(View.INVISIBLE);
                share.setVisibility(View.INVISIBLE);
                img_producto.setImageResource(R.mipmap.icon_copito);
                nombre.setText("");
                precio.setText("");
                descripcion.setText("");
                detalles.setText("");
                envio.setText("");
            }

            @Override
            protected HashMap<String, String> doInBackground(Object... params){
                // Every path leaves an "error" entry in the map. It is "0" once all ten keys were
                // read, and "1" when the response is null or any key is missing.
                HashMap<String, String> resultados_json = new HashMap<String, String>();
                UserFunctions userFunction = new UserFunctions();
                JSONObject json = userFunction.detalles_producto(id_producto);

                if (json != null){
                    try {
                        // "error" is set to "0" before parsing. If a key is missing, getString
                        // throws and "error" becomes "1", as for no response.
                        resultados_json.put("error","0");
                        resultados_json.put("id", json.getString(KEY_ID));
                        resultados_json.put("nombre", json.getString(KEY_NOMBRE));
                        resultados_json.put("precio_tienda", json.getString(KEY_PRECIO_TIENDA));
                        resultados_json.put("precio_fin", json.getString(KEY_PRECIO_FIN));
                        resultados_json.put("precio_premium", json.getString(KEY_PRECIO_PREMIUM));
                        resultados_json.put("medidas", json.getString(KEY_MEDIDAS));
                        resultados_json.put("descripcion", json.getString(KEY_DESCRIPCION));
                        resultados_json.put("imagen", json.getString(KEY_IMAGEN));
                        resultados_json.put("imagen_comp", json.getString(KEY_IMAGEN_COMP));
                        resultados_json.put("peso", json.getString(KEY_PESO));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultados_json.put("error","1");
                    }
                }else{
                    resultados_json.put("error","1");
                }

                return  resultados_json;

            }
            @Override
            protected void onPostExecute(final HashMap<String, String> params){
                super.onPostExecute(params);

                // When the flag is "1", the placeholder and hidden buttons from onPreExecute stay
                // as they are and no listener is attached.
                if (params != null && "0".equals(params.get("error"))) {

                    userFunctions = new UserFunctions();
                    // Logged-in users get two lines, precio_fin and precio_premium, and everyone
                    // else gets only precio_tienda. For example, precio_fin "250" and
                    // precio_premium "300" render as two lines, each showing "MXN $" followed by
                    // the number in grey.
                    if (userFunctions.isUserLoggedIn(getApplicationContext())) {

                        precio.setText(Html.fromHtml("Precio Casa Textil: MXN $<font color='#666666'> "+params.get("precio_fin")+"</font>" + "<br>" +
                                "Precio Premium: MXN $<font color='#666666'> "+params.get("precio_premium")+"</font>"));

                    } else {
                        precio.setText(Html.fromHtml("MXN $<font color='#666666'> "+params.get("precio_tienda")+"</font>"));
                    }



                    final String imagen = params.get("imagen");
                    final String nombre_result = params.get("nombre");
                    final String imagen_comp = params.get("imagen_comp");
                    final String id = params.get("id");
                    final String descripcion_result = params.get("descripcion");
                    final String medidas = params.get("medidas");
                    // These parses need whole-number strings. A value such as "199.50" or "" makes
                    // Integer.parseInt throw NumberFormatException. Nothing here catches it, so it
                    // leaves onPostExecute before any of the views below are filled.
                    final int id_int = Integer.parseInt(params.get("id"));
                    final int precio_tienda_int = Integer.parseInt(params.get("precio_tienda"));
                    final int precio_premium_int = Integer.parseInt(params.get("precio_premium"));
                    final int precio_fin_int = Integer.parseInt(params.get("precio_fin"));
                    final int peso_int = Integer.parseInt(params.get("peso"));

                    // Html.fromHtml decodes this entity into a single character that is appended
                    // to both button labels.
                    String html_simbol = "&#x02713;";

                    nombre.setText(params.get("nombre"));
                    descripcion.setText(descripcion_result + " con medidas: " + medidas);
                    // Each Html.fromHtml("<br>") contributes a line break when concatenated, so
                    // detalles receives a multi-line plain string. Its other text is never parsed
                    // as HTML.
                    detalles.setText("Características Generales:" + Html.fromHtml("<br>") +
                                     "- Producto de alta calidad y durbilidad."+ Html.fromHtml("<br>") +
                                     "- Impresión en alta definición."+ Html.fromHtml("<br>") +
                                     "- Lavable en casa."+ Html.fromHtml("<br>") +
                                     "- Productos hechos de Microfibra para mayor durabilidad."+ Html.fromHtml("<br>") +
                                     "- Se resisten a las arrugas, moho, estiramiento, contracción, abrasiones y la mayoría de las manchas."+ Html.fromHtml("<br>") +
                                     "- Alta resistencia a la estática en comparación con otros tejidos."+ Html.fromHtml("<br>") +
                                     "- Ofrece características de aislamiento sin dejar de ser transpirable."+ Html.fromHtml("<br>") +
                                     "- Alta transpiración proporcionando una superficie seca al tocar su piel." + Html.fromHtml("<br><hr>") +
                            Html.fromHtml("<br>") + "- Cuidados y Lavado: Lavado a mano o máquina de lavado con ciclo delicado con agua fría y detergente común." + Html.fromHtml("<br>") +
                                     "- No retorcer." + Html.fromHtml("<br>") + "- No utilizar Secadora." + Html.fromHtml("<br>") + "-  Secar naturalmente dejando escurrir.");
                    // Unlike detalles, the whole string goes through one Html.fromHtml call, so
                    // the font colors and <br> breaks are rendered.
                    envio.setText(Html.fromHtml("Servicio de Envío Prestado Por:" + "<font color='#d43b52'> ESTAFETA MEXICANA S.A.DE C.V.</font>" +"<br>" +
                                  "- Origen de Producto: Santa Ana Chiautempan Tlaxcala, México."+ "<br>" +
                                  "- Envíos Unicamente: México."+ "<br>" +
                                  "- Excluidos: Resto del Mundo."+ "<br>" +
                                  "- Entrega estimada 3-5 días hábiles (Según Zona)."+ "<br>" +
                                  "- La recolección del Pedido se realiza 1 día hábil posterior a la Acreditación del pago." +"<br>" + "<br>" +
                                    "<font color='#d43b52'>Costo de Envío:"+ "<br>" +"Casa Textil: Gratis si el pedido supera los $980 MXN. Premium: Dependerá el peso volumétrico de cada Pieza.</strong>"));
                    share.setVisibility(View.VISIBLE);
                    share.setText("Compartir " + Html.fromHtml(html_simbol));

                    // Each tap starts a new task. It downloads the product image, saves it as
                    // "<id>.jpg" in the external storage root, and offers that file through a send
                    // chooser.
                    share.setOnClickListener(new View.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(View view) {

                            AsyncTask<String, Void, String> execute_send = new AsyncTask<String, Void, String>() {

                                @Override
                                protected String doInBackground(String... params) {

                                    // permitAll clears StrictMode's checks for the current thread
                                    // before the network and disk I/O below.
                                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                                    StrictMode.setThreadPolicy(policy);


                                    try {
                                        URL url_imagen = new URL(imagen);
                                        InputStream imagen_stream = url_imagen.openStream();

                                        try {
                                            File root = Environment.getExternalStorageDirectory();
                                            // The file name comes only from the product id, so
                                            // sharing the same product again overwrites the
                                            // earlier copy.
                                            OutputStream outstr = new FileOutputStream(root + "/" + id + ".jpg");
                                            byte[] imgbuff = new byte[1500];
                                            int read = 0;
                                            try {
                                                // read returns -1 at the end of the stream, which
                                                // ends the loop. The 1500-byte buffer only sets the
                                                // size of each copied chunk.
                                                while ((read = imagen_stream.read(imgbuff, 0, imgbuff.length)) >= 0) {
                                                    outstr.write(imgbuff, 0, read);
                                                }
                                            } finally {
                                               // The nested finally blocks close the file first and
                                               // the network stream second, even when the copy
                                               // fails partway.
                                               outstr.close();
                                            }


                                        } finally {
                                            imagen_stream.close();
                                        }

                                        // Rebuilds the same path written above to turn it into a
                                        // file Uri for EXTRA_STREAM.
                                        String path = Environment.getExternalStorageDirectory().toString();
                                        File file = new File(path,  id + ".jpg");
                                        Uri pngUri = Uri.fromFile(file);

                                        Intent waintent = new Intent();
                                        waintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        waintent.setAction(Intent.ACTION_SEND);
                                        waintent.putExtra(Intent.EXTRA_STREAM, pngUri);
                                        waintent.setType("image/png");
                                        // The chooser lists the apps that accept this send.
                                        startActivity(Intent.createChooser(waintent, "Comparte Ya!!!"));

                                        // The task returns "" after starting the chooser and null
                                        // after an IOException, and its onPostExecute ignores both
                                        // values.
                                        return "";

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                            return null;

                                }
                                @Override
                                protected void onPostExecute(final String mybitmap){


                                }
                            };
                            execute_send.execute();
                        }
                    });

                    carrito.setVisibility(View.VISIBLE);
                    carrito.setText("Agregar a Carrito " + Html.fromHtml(html_simbol));
                    carrito.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view){
                            // check_if_prod_in_cart returns a count for id_int. Any positive count
                            // skips the insert and only shows a toast, so repeated taps do not add
                            // the same product twice.
                            DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                            int num_prod_in_cart = db.check_if_prod_in_cart(id_int);
                            if(num_prod_in_cart > 0){
                                Toast.makeText(getApplicationContext(),"Ya Esta en Tú Pedido!",Toast.LENGTH_LONG).show();
                            }
                            else{
                                // Stores the parsed ints and strings together with the literal
                                // "Providencia" and 1. The confirmation dialog opens only after
                                // this insert.
                                db.insertar_producto(id_int,nombre_result,precio_fin_int,precio_tienda_int, precio_premium_int, peso_int, descripcion_result, medidas, "Providencia",imagen_comp, 1);

                                popUpWindow();
                            }
                        }
                    });

                    // With permitAll set on the UI thread, the image below is downloaded and
                    // decoded synchronously inside onPostExecute, so the screen waits until it
                    // finishes.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    try {
                        URL url = new URL(params.get("imagen"));
                        InputStream imagen_stream = url.openConnection().getInputStream();
                        try {
                            // decodeStream returns null for data it cannot decode, and setting
                            // that clears the placeholder. A network failure is instead caught
                            // below and keeps the placeholder icon from onPreExecute.
                            Bitmap bmp = BitmapFactory.decodeStream(imagen_stream);
                            img_producto.setImageBitmap(bmp);
                        } finally {
                            imagen_stream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        }.execute();
    }

    //PopUp Method
    public void popUpWindow() {

        // The dialog is not cancelable, so only its two buttons close it. salir just dismisses it,
        // and ir_crrito opens Cart first.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.my_cart);
        TextView text_dialog = (TextView) dialog.findViewById(R.id.text_dialog);
        text_dialog.setText("Listo! Agregado Correctamente!");
        Button dialogButton = (Button) dialog.findViewById(R.id.salir);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button dialogButton2 = (Button) dialog.findViewById(R.id.ir_crrito);
        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Cart.class);
                // NEW_TASK is required because the start goes through the application context,
                // and CLEAR_TASK empties the target task so Cart opens as its only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                getApplicationContext().startActivity(intent);
                dialog.dismiss();
            }
        });

        // Applies the DialogAnimation style to the dialog window's animations before it is shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two handled items, and any other item defers to the superclass
        // result.
        boolean returnValue = true;
        switch (item.getItemId()){
            case android.R.id.home:
                // Up navigation starts a fresh MainActivity with the same tabla extra this screen
                // was opened with, using the custom animations. It then finishes Details so the
                // screen is not left behind it.
                String extra_parametros = getIntent().getExtras().getString("tabla");
                Intent slideactivity = new Intent(Details.this, MainActivity.class);
                slideactivity.putExtra("tabla", extra_parametros);

                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);
                finish();
                break;
            case R.id.action_settings:
            // The action_settings item opens Cart and also finishes this screen.
            Intent slideactivity2 = new Intent(Details.this, Cart.class);
            startActivity(slideactivity2);
            finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }



}
