/*
 * Collects the contact details for an order that will be picked up at a parcel office, then passes
 * them on. The office address arrives as intent extras and is only shown here, while email, name,
 * surname, mobile and landline are typed in the form. For a logged-in user, a background request
 * prefills those fields from the server profile. On submit, the click handler checks each value in
 * a fixed order and shows an alert for the first empty one. Once every check passes, it forwards
 * the office address and the form values to Proceso_Pedidos and closes this screen.
 */
package com.melrelix.app.disttribucion;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Delivery_Estafeta extends ActionBarActivity {
    /**
     * These keys name fields in the server's JSON reply. KEY_EMAIL also reads the email from the
     * locally stored user map, so the same string must match both sources.
     */
    private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR = "error";
    private static String KEY_EMAIL = "email";
    private static String KEY_MINOMBRE = "minombre";
    private static String KEY_APELLIDO = "apellido";
    private static String KEY_TELEFONOLOCAL = "telefonolocal";
    private static String KEY_TELEFONOCELULAR = "telefonocelular";
    /**
     * The form fields can be filled from the server profile or typed by hand. Their current text
     * is read only when the submit button is clicked.
     */
    EditText email,nombre,apellido,celular,telefono;
    TextView direccion_estafeta;
    Button procesar_pedido;
    UserFunctions userFunctions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery__estafeta);

        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The address extras are final so the click listener can capture them. They are never
        // edited on this screen; whatever the previous screen sent is exactly what gets validated
        // and forwarded.
        final String tipo_pago= getIntent().getStringExtra("tipo_pago");
        final String calle= getIntent().getStringExtra("calle");
        final String numero= getIntent().getStringExtra("numero");
        final String numero_interior= getIntent().getStringExtra("numero_interior");
        final String colonia= getIntent().getStringExtra("colonia");
        final String estado= getIntent().getStringExtra("estado");
        final String municipio= getIntent().getStringExtra("municipio");
        final String cp= getIntent().getStringExtra("cp");


        email = (EditText) findViewById(R.id.email);
        nombre = (EditText) findViewById(R.id.nombre);
        apellido = (EditText) findViewById(R.id.apellido);
        celular = (EditText) findViewById(R.id.celular);
        telefono=(EditText) findViewById(R.id.telefono);
        direccion_estafeta=(TextView) findViewById(R.id.direccion_estafeta);

        // The address is joined with spaces, with a slash before the interior number. For example,
        // calle "Juarez", numero "12" and numero_interior "3" produce "Juarez 12/3".
        direccion_estafeta.setText("Direccion Estafeta Ocurre: "+calle+" "+numero+"/"+numero_interior+" "+colonia+" "+municipio+" "+estado+" CP:"+cp);
        userFunctions = new UserFunctions();

        // Only a logged-in user gets the profile prefill; otherwise the form starts empty.
        if(userFunctions.isUserLoggedIn(this)){
            DatabaseHandler db_usuario = new DatabaseHandler(getBaseContext());
            final HashMap<String, String> user = db_usuario.getUserDetails();


            new AsyncTask<Object, Void, HashMap<String,String>>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected HashMap<String,String> doInBackground(Object... params) {


                    HashMap<String,String> resultados_json=new HashMap<String,String>();
                    // The profile lookup is keyed by the email stored in the local database, not
                    // by anything typed on screen.
                    JSONObject json =userFunctions.ver_usuario(user.get(KEY_EMAIL));

                    try {
                        // A null reply is turned into an error value of "1", which onPostExecute
                        // treats as "do not fill". A call that could not be completed is therefore
                        // handled the same way as an error reported by the server.
                        if(json!=null){
                            resultados_json.put(KEY_ERROR, json.getString(KEY_ERROR));
                            resultados_json.put(KEY_SUCCESS, json.getString(KEY_SUCCESS));
                            resultados_json.put(KEY_MINOMBRE, json.getString(KEY_MINOMBRE));
                            resultados_json.put(KEY_APELLIDO, json.getString(KEY_APELLIDO));
                            resultados_json.put(KEY_EMAIL, json.getString(KEY_EMAIL));
                            resultados_json.put(KEY_TELEFONOLOCAL, json.getString(KEY_TELEFONOLOCAL));
                            resultados_json.put(KEY_TELEFONOCELULAR, json.getString(KEY_TELEFONOCELULAR));
                        }else{
                            resultados_json.put(KEY_ERROR, "1");
                        }
                        return resultados_json;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // getString throws as soon as any one of the seven keys is missing. The whole
                    // map is then dropped instead of being returned partly filled.
                    return null;
                }

                @Override
                protected void onPostExecute(HashMap<String,String > params) {
                    super.onPostExecute(params);
                    // A malformed response yields no results; leave the fields empty
                    if(params != null && Integer.parseInt(params.get(KEY_ERROR)) != 1){
                        email.setText(params.get(KEY_EMAIL));
                        nombre.setText(params.get(KEY_MINOMBRE));
                        apellido.setText(params.get(KEY_APELLIDO));
                        celular.setText(params.get(KEY_TELEFONOCELULAR));
                        telefono.setText(params.get(KEY_TELEFONOLOCAL));
                    }

                }
            }.execute();
        }


        procesar_pedido=(Button) findViewById(R.id.boton_procesar_final);
        procesar_pedido.setOnClickListener(new View.OnClickListener() {
            // startActivity with an options Bundle needs API 16, which is why this click handler
            // is marked for Jelly Bean.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {






                // Checks run top to bottom and only the first empty value is reported. For
                // example, if both email and mobile are empty, only the missing email is shown.
                // numero_interior is not checked, so it may be empty.
                if(email.getText().toString().equals("")){
                    error_alert("Falta Tú Email");
                }else if(nombre.getText().toString().equals("")){
                    error_alert("Falta Tú Nombre");
                }else if(apellido.getText().toString().equals("")){
                    error_alert("Falta Tú Apellido");
                }else if(calle.equals("")){
                    error_alert("Falta Calle de Oficina");
                }else if(numero.equals("")){
                    error_alert("Falta Número de Oficina");

                }else if(colonia.equals("")){
                    error_alert("Falta Colonia de Oficina");

                }else if(estado.equals("")){
                    error_alert("Falta Estado de Oficina");

                }else if(municipio.equals("")){
                    error_alert("Falta Municipio de Oficina");

                }else if(cp.equals("")){
                    error_alert("Falta Código Postal de Oficina");

                }else if(celular.getText().toString().equals("")){
                    error_alert("Falta Tú Celular");
                }else if(telefono.getText().toString().equals("")){
                    error_alert("Falta Tú Teléfono Local");
                }else{



                    // Every address extra and form value is copied under the same key names that
                    // this screen received them with. The next screen therefore sees the same keys
                    // as the earlier address step, plus the contact fields.
                    Intent i= new Intent(getApplicationContext(),Proceso_Pedidos.class);
                    i.putExtra("tipo_pago",tipo_pago);
                    i.putExtra("calle",calle);
                    i.putExtra("numero",numero);
                    i.putExtra("numero_interior",numero_interior);
                    i.putExtra("colonia",colonia);
                    i.putExtra("estado",estado);
                    i.putExtra("municipio",municipio);
                    i.putExtra("cp",cp);
                    i.putExtra("email",email.getText().toString());
                    i.putExtra("nombre",nombre.getText().toString());
                    i.putExtra("apellido",apellido.getText().toString());
                    i.putExtra("celular",celular.getText().toString());
                    i.putExtra("telefono",telefono.getText().toString());
                    // Pickup orders have no delivery notes, so referencias and tipo_entrega are
                    // both set to the fixed label that marks this delivery type.
                    i.putExtra("referencias","Estafeta Ocurre");
                    i.putExtra("tipo_entrega","Estafeta Ocurre");
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation2).toBundle();
                    startActivity(i, bndlanimation);
                    // Finishing after the start takes this form off the back stack. Pressing back
                    // on the next screen then skips it.
                    finish();

                }
            }
        });


    }

    /**
     * The message is appended straight after "Lo sentimos." with no space. For example, "Falta Tú
     * Email" shows as "Lo sentimos.Falta Tú Email".
     */
    public void error_alert(String dato){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Tienda Ejemplo");
        builder1.setMessage("Lo sentimos."+dato);
        builder1.setPositiveButton(
                "Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The only button just closes the dialog. The user stays on the form to
                        // fill in the missing value.
                        dialog.cancel();
                        dialog.dismiss();
                    }

                });


        AlertDialog alert11 = builder1.create();

        alert11.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean a = true;
        // The settings item and the up arrow behave the same: both reopen Cart and finish this
        // screen, so the order details entered here are lost.
        switch (item.getItemId()) {

            case R.id.action_settings:
                Intent slideactivity = new Intent(Delivery_Estafeta.this,Cart.class);
                startActivity(slideactivity);
                Delivery_Estafeta.this.finish();
                break;
            case android.R.id.home:
                Intent slideactivity1 = new Intent(Delivery_Estafeta.this,Cart.class);
                startActivity(slideactivity1);
                Delivery_Estafeta.this.finish();
                break;
            default:
                // Any other item falls through to the default handling, and its result is returned
                // as whether the event was consumed.
                a = super.onOptionsItemSelected(item);
                break;
        }
        return a;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // The finish call follows the default back handling, so leaving by back also ends this
        // activity.
        super.onBackPressed();
        finish();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
