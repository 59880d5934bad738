/*
 * Collects how a paid order is to be delivered and passes that choice on. A home-delivery form can
 * be prefilled from the server profile of a logged-in user. Once every required field is filled,
 * the form's values go as string extras to Proceso_Pedidos. The alternative is pickup at an
 * Estafeta office: the chosen state is mapped to a code, its offices are fetched, and they are
 * shown through Ocurre_Adapter from the shared OFICINAS list. Two toggle buttons swap which panel
 * is visible. Both server calls go through UserFunctions in AsyncTasks that build a flat map in
 * the background and apply it to the views in onPostExecute.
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
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.melrelix.app.disttribucion.adapter.Ocurre_Adapter;
import com.melrelix.app.disttribucion.data.HandlerOficinas;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Delivery extends ActionBarActivity {
    /**
     * Bound once in onCreate. The prefill task writes these views and the home-delivery listener
     * reads them; estado receives the profile's ciudad and municipio receives ciudadb.
     */
    EditText email, nombre, apellido, calle, numero, numero_interior, colonia, municipio, estado, cp, celular, telefono, referencias;
    Button boton_domicilio_procesar, boton_seleccionar_of;
    /**
     * Created in onCreate before either AsyncTask starts; both tasks call it from their worker
     * thread.
     */
    UserFunctions userFunctions;
    /**
     * Used both as field names in the office-lookup response and as keys of the map handed to
     * onPostExecute; the sucursales value is kept as a raw string and parsed into a JSONArray only
     * on the main thread.
     */
    private static String KEY_CODE_ESTAFETA_SUC = "code";
    private static String KEY_SUCURSALES_ESTAFETA = "sucursales";

    /**
     * KEY_ERROR doubles as a status flag in both result maps: "1" means no usable data, and
     * onPostExecute reads it with Integer.parseInt.
     */
    private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR = "error";

    /**
     * Profile field names, used both to read the server JSON and as keys of the map that
     * onPostExecute copies into the form.
     */
    private static String KEY_EMAIL = "email";
    private static String KEY_MINOMBRE = "minombre";
    private static String KEY_APELLIDO = "apellido";
    private static String KEY_CIUDAD = "ciudad";
    private static String KEY_CIUDADB = "ciudadb";
    private static String KEY_CALLE = "calle";
    private static String KEY_NUMEROEXTERIOR = "numeroexterior";
    private static String KEY_NUMEROINTERIOR = "numerointerior";
    private static String KEY_COLONIA = "colonia";
    private static String KEY_CODIGOPOSTAL = "codigopostal";
    private static String KEY_TELEFONOLOCAL = "telefonolocal";
    private static String KEY_TELEFONOCELULAR = "telefonocelular";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, including both panels, the toggle
        // buttons, the spinner and the office list.
        setContentView(R.layout.activity_delivery);

        // Show the Up button in the action bar.
        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Payment type from the launching intent; it is forwarded unchanged to Proceso_Pedidos and
        // into every HandlerOficinas built from a lookup.
        final String tipo_pago = getIntent().getStringExtra("tipo_pago");
        Log.w("TIPO_PAGO",tipo_pago);

        email = (EditText) findViewById(R.id.email);
        nombre = (EditText) findViewById(R.id.nombre);
        apellido = (EditText) findViewById(R.id.apellido);
        celular = (EditText) findViewById(R.id.celular);
        telefono = (EditText) findViewById(R.id.telefono);
        referencias = (EditText) findViewById(R.id.referencias);
        calle = (EditText) findViewById(R.id.calle);
        numero = (EditText) findViewById(R.id.numero);
        numero_interior = (EditText) findViewById(R.id.numero_interior);
        colonia = (EditText) findViewById(R.id.colonia);
        estado = (EditText) findViewById(R.id.estado);
        municipio = (EditText) findViewById(R.id.municipio);
        cp = (EditText) findViewById(R.id.cp);
        // Hidden until an office lookup returns a map whose error flag is not 1.
        final ListView oficina_list = (ListView) findViewById(R.id.of_ocurre);
        oficina_list.setVisibility(View.GONE);

        userFunctions = new UserFunctions();
        // Only the profile prefill depends on a logged-in user; the home-delivery button works for
        // everyone.
        if(userFunctions.isUserLoggedIn(this)){
            // Only the stored email is used, as the key for the server profile request.
            DatabaseHandler localDB=new DatabaseHandler(getBaseContext());
            final HashMap<String, String> user = localDB.getUserDetails();

            // The network call runs in doInBackground off the main thread; the views are touched
            // only in onPostExecute, which runs on the main thread.
            new AsyncTask<Object,Void,HashMap<String,String>>(){

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected HashMap<String,String> doInBackground(Object... params) {
                    // A flat map lets onPostExecute fill the form without handling JSON or its
                    // exceptions.
                    final HashMap<String,String> resultados_json=new HashMap<String, String>();
                    final JSONObject json = userFunctions.ver_usuario(user.get("email"));
                    // If any listed key is absent, getString throws, the catch returns null, and
                    // no field is prefilled, even when the other keys were present.
                    try {
                        if(json!=null){
                            resultados_json.put(KEY_ERROR, json.getString(KEY_ERROR));
                            resultados_json.put(KEY_SUCCESS, json.getString(KEY_SUCCESS));
                            resultados_json.put(KEY_MINOMBRE, json.getString(KEY_MINOMBRE));
                            resultados_json.put(KEY_APELLIDO, json.getString(KEY_APELLIDO));
                            resultados_json.put(KEY_EMAIL, json.getString(KEY_EMAIL));
                            resultados_json.put(KEY_CIUDAD, json.getString(KEY_CIUDAD));
                            resultados_json.put(KEY_CIUDADB, json.getString(KEY_CIUDADB));
                            resultados_json.put(KEY_CALLE, json.getString(KEY_CALLE));
                            resultados_json.put(KEY_NUMEROEXTERIOR, json.getString(KEY_NUMEROEXTERIOR));
                            resultados_json.put(KEY_NUMEROINTERIOR, json.getString(KEY_NUMEROINTERIOR));
                            resultados_json.put(KEY_COLONIA, json.getString(KEY_COLONIA));
                            resultados_json.put(KEY_CODIGOPOSTAL, json.getString(KEY_CODIGOPOSTAL));
                            resultados_json.put(KEY_TELEFONOLOCAL, json.getString(KEY_TELEFONOLOCAL));
                            resultados_json.put(KEY_TELEFONOCELULAR, json.getString(KEY_TELEFONOCELULAR));
                        }else{
                            // A null response yields a map holding only the error flag "1", which
                            // onPostExecute treats as no profile.
                            resultados_json.put(KEY_ERROR,"1");
                        }
                        return resultados_json;
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(HashMap<String,String> params) {
                    super.onPostExecute(params);
                    // Fills the form only when a map came back and its error flag parses to
                    // something other than 1; for example, error "0" copies all twelve values into
                    // the form. The user can still edit them before submitting.
                    if(params!=null && Integer.parseInt(params.get(KEY_ERROR))!=1){
                        email.setText(params.get(KEY_EMAIL));
                        nombre.setText(params.get(KEY_MINOMBRE));
                        apellido.setText(params.get(KEY_APELLIDO));
                        calle.setText(params.get(KEY_CALLE));
                        numero.setText(params.get(KEY_NUMEROEXTERIOR));
                        numero_interior.setText(params.get(KEY_NUMEROINTERIOR));
                        colonia.setText(params.get(KEY_COLONIA));
                        estado.setText(params.get(KEY_CIUDAD));
                        municipio.setText(params.get(KEY_CIUDADB));
                        cp.setText(params.get(KEY_CODIGOPOSTAL));
                        celular.setText(params.get(KEY_TELEFONOCELULAR));
                        telefono.setText(params.get(KEY_TELEFONOLOCAL));
                    }
                }
            }.execute();
        }

            // Registered for every user, logged in or not; a submit before the prefill arrives
            // just validates whatever text is present.
            boton_domicilio_procesar=(Button)findViewById(R.id.boton_domicilio_procesar);
            boton_domicilio_procesar.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    // Checks run in a fixed order and only the first empty field is reported, with
                    // nothing sent. numero_interior is the one field never checked, so it may be
                    // left empty. Text is compared to "" without trimming, so a field holding only
                    // spaces passes.
                    if(email.getText().toString().equals("")){
                        error_alert("Falta Tú Email");
                    }else{
                        if(nombre.getText().toString().equals("")){
                            error_alert("Falta Tú Nombre");
                        }else{
                            if(apellido.getText().toString().equals("")){
                                error_alert("Falta Tú Apellido");
                            }else{
                                if(calle.getText().toString().equals("")){
                                    error_alert("Falta Tú Calle");
                                }else{
                                    if(numero.getText().toString().equals("")){
                                        error_alert("Falta Tú Número");
                                    }else{
                                        if(colonia.getText().toString().equals("")){
                                            error_alert("Falta Tú Colonia");
                                        }else{
                                            if(estado.getText().toString().equals("")){
                                                error_alert("Falta Tú Estado");
                                            }else{
                                                if(municipio.getText().toString().equals("")){
                                                    error_alert("Falta Tú Municipio");
                                                }else{
                                                    if(cp.getText().toString().equals("")){
                                                        error_alert("Falta Tú Código Postal");
                                                    }else{
                                                        if(celular.getText().toString().equals("")){
                                                            error_alert("Falta Tú Celular");
                                                        }else{
                                                            if(telefono.getText().toString().equals("")){
                                                                error_alert("Falta Tú Teléfono Local");
                                                            }else{
                                                                if(referencias.getText().toString().equals("")){
                                                                    error_alert("Falta Una Referencia Domiciliaria");
                                                                }else{
                                                                    // Every field travels as a string extra;
                                                                    // tipo_entrega "domicilio" tells the next screen
                                                                    // this is a home delivery rather than an office
                                                                    // pickup.
                                                                    Intent intent = new Intent(getApplicationContext(),Proceso_Pedidos.class);
                                                                    intent.putExtra("tipo_pago",tipo_pago);
                                                                    intent.putExtra("email", email.getText().toString());
                                                                    intent.putExtra("nombre", nombre.getText().toString());
                                                                    intent.putExtra("apellido", apellido.getText().toString());
                                                                    intent.putExtra("calle", calle.getText().toString());
                                                                    intent.putExtra("numero", numero.getText().toString());
                                                                    intent.putExtra("numero_interior", numero_interior.getText().toString());
                                                                    intent.putExtra("colonia", colonia.getText().toString());
                                                                    intent.putExtra("estado", estado.getText().toString());
                                                                    intent.putExtra("municipio", municipio.getText().toString());
                                                                    intent.putExtra("cp", cp.getText().toString());
                                                                    intent.putExtra("celular", celular.getText().toString());
                                                                    intent.putExtra("telefono", telefono.getText().toString());
                                                                    intent.putExtra("referencias", referencias.getText().toString());
                                                                    intent.putExtra("tipo_entrega","domicilio");
                                                                    // ActivityOptions.makeCustomAnimation and
                                                                    // startActivity with an options Bundle both need API
                                                                    // 16, which is why onClick carries the TargetApi
                                                                    // annotation.
                                                                    Bundle bndlanimation =
                                                                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation2).toBundle();
                                                                    startActivity(intent,bndlanimation);
                                                                    // Finishing removes this form, so Back from
                                                                    // Proceso_Pedidos does not return to it.
                                                                    finish();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

        // Starting state: the home-delivery panel is shown and the pickup panel is hidden,
        // matching see_domicilio in red_provi2 and see_estafeta in black.
        final LinearLayout domicilio=(LinearLayout)findViewById(R.id.domicilio);
        final LinearLayout estafeta=(LinearLayout)findViewById(R.id.estafeta);
        final  LinearLayout activar_opciones=(LinearLayout)findViewById(R.id.activar_opciones);
        estafeta.setVisibility(View.GONE);
        domicilio.setVisibility(View.VISIBLE);

        final Button see_estafeta=(Button)findViewById(R.id.boton_select_estafeta);
        final Button see_domicilio=(Button)findViewById(R.id.boton_select_domicilio);
        // Colour convention for the two toggles: the active one is red_provi2 and the other black;
        // each click handler below swaps both colours and both panels together.
        see_estafeta.setBackgroundColor(getResources().getColor(R.color.black));
        activar_opciones.setBackgroundColor(getResources().getColor(R.color.red_provi2));
        see_domicilio.setBackgroundColor(getResources().getColor(R.color.red_provi2));
        // The entity is converted by Html.fromHtml, and string concatenation keeps only the plain
        // text of the resulting Spanned; see_domicilio's label is built the same way.
        see_estafeta.setText("Ocurre Estafeta "+ Html.fromHtml("&#x02713;"));
        see_estafeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to pickup only hides the home form; its typed text stays and reappears
                // when the user switches back.
                see_estafeta.setBackgroundColor(getResources().getColor(R.color.red_provi2));
                activar_opciones.setBackgroundColor(getResources().getColor(R.color.red_provi2));
                see_domicilio.setBackgroundColor(getResources().getColor(R.color.black));
                domicilio.setVisibility(View.GONE);
                estafeta.setVisibility(View.VISIBLE);
            }
        });
        see_domicilio.setText("Domicilio "+ Html.fromHtml("&#x02713;"));
        see_domicilio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the starting state: home form visible, pickup panel hidden.
                see_estafeta.setBackgroundColor(getResources().getColor(R.color.black));
                see_domicilio.setBackgroundColor(getResources().getColor(R.color.red_provi2));
                activar_opciones.setBackgroundColor(getResources().getColor(R.color.red_provi2));
                domicilio.setVisibility(View.VISIBLE);
                estafeta.setVisibility(View.GONE);
            }
        });

        // Each spinner entry must equal, accents included, one of the names compared in the office
        // button's listener, or no code gets assigned.
        final Spinner estado_list=(Spinner) findViewById(R.id.estado_ocurre);
        String[]estados ={ "Aguascalientes", "Baja California", "Baja California Sur", "Campeche", "Coahuila", "Colima", "Chiapas", "Chihuahua", "Distrito Federal", "Durango",
                "Guanajuato", "Guerrero", "Hidalgo", "Jalisco", "Estado de México", "Michoacán", "Morelos", "Nayarit", "Nuevo León", "Oaxaca", "Puebla", "Querétaro", "Quintana Roo",
                "San Luis Potosí", "Sinaloa", "Sonora", "Tabasco", "Tamaulipas", "Tlaxcala", "Veracruz", "Yucatán", "Zacatecas" };

        // The spinner shows the names in array order; getSelectedItem later returns the chosen
        // String.
        estado_list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, estados));

        // OFICINAS is the adapter's backing list and is shared with the lookup callback. Each
        // answer clears it and refills it from the response, so only the most recently answered
        // state's offices are listed.
        final ArrayList<HandlerOficinas> OFICINAS = new ArrayList<HandlerOficinas>();
        // The adapter holds the same list object that the lookup callback clears and refills, so
        // notifyDataSetChanged is enough to redraw it.
        final Ocurre_Adapter ocurre_adapter = new Ocurre_Adapter(this, OFICINAS);

        boton_seleccionar_of=(Button)findViewById(R.id.boton_seleccionar_of);
        boton_seleccionar_of.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // With the adapter above, this is the chosen entry from estados.
                String value_estado=estado_list.getSelectedItem().toString();
                // The ifs are independent, not else-if, so all 32 comparisons run, but the names
                // are distinct and at most one assigns. For example, "Jalisco" gives "JC". Every
                // entry in estados has a matching branch.
                String estado_final="";

                // Map the selected state name to its Estafeta state code
                if(value_estado.equals("Aguascalientes")){
                    estado_final="AS";
                }
                if(value_estado.equals("Baja California")){
                    estado_final="BC";
                }
                if(value_estado.equals("Baja California Sur")){
                    estado_final="BCS";
                }
                if(value_estado.equals("Campeche")){
                    estado_final="CC";
                }
                if(value_estado.equals("Chiapas")){
                    estado_final="CS";
                }
                if(value_estado.equals("Chihuahua")){
                    estado_final="CH";
                }
                if(value_estado.equals("Coahuila")){
                    estado_final="CL";
                }
                if(value_estado.equals("Colima")){
                    estado_final="CM";
                }
                if(value_estado.equals("Distrito Federal")){
                    estado_final="DF";
                }
                if(value_estado.equals("Durango")){
                    estado_final="DG";
                }
                if(value_estado.equals("Estado de México")){
                    estado_final="MC";
                }
                if(value_estado.equals("Guanajuato")){
                    estado_final="GT";
                }
                if(value_estado.equals("Guerrero")){
                    estado_final="GR";
                }
                if(value_estado.equals("Hidalgo")){
                    estado_final="HG";
                }
                if(value_estado.equals("Jalisco")){
                    estado_final="JC";
                }
                if(value_estado.equals("Michoacán")){
                    estado_final="MN";
                }
                if(value_estado.equals("Morelos")){
                    estado_final="MS";
                }
                if(value_estado.equals("Nayarit")){
                    estado_final="NT";
                }
                if(value_estado.equals("Nuevo León")){
                    estado_final="NL";
                }
                if(value_estado.equals("Oaxaca")){
                    estado_final="OC";
                }
                if(value_estado.equals("Puebla")){
                    estado_final="PL";
                }
                if(value_estado.equals("Querétaro")){
                    estado_final="QT";
                }
                if(value_estado.equals("Quintana Roo")){
                    estado_final="QR";
                }
                if(value_estado.equals("San Luis Potosí")){
                    estado_final="SP";
                }
                if(value_estado.equals("Sinaloa")){
                    estado_final="SL";
                }
                if(value_estado.equals("Sonora")){
                    estado_final="SR";
                }
                if(value_estado.equals("Tabasco")){
                    estado_final="TC";
                }
                if(value_estado.equals("Tlaxcala")){
                    estado_final="TL";
                }
                if(value_estado.equals("Tamaulipas")){
                    estado_final="TS";
                }
                if(value_estado.equals("Veracruz")){
                    estado_final="VZ";
                }
                if(value_estado.equals("Yucatán")){
                    estado_final="YN";
                }
                if(value_estado.equals("Zacatecas")){
                    estado_final="ZS";
                }

                // Copied into a final local so the anonymous AsyncTask below can capture it.
                final String estadoFinal = estado_final;

                new AsyncTask<Object,Void,HashMap<String,String>>(){

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected HashMap<String,String> doInBackground(Object... params) {
                        final HashMap<String,String> resultados_json=new HashMap<String, String>();
                        // Runs on the worker thread; one request per button press, and nothing
                        // cancels an earlier request that is still running.
                        final JSONObject json = userFunctions.sucursales_estafeta(estadoFinal);
                        try {
                            if(json!=null){
                                // Both fields must be present, or getString throws and the catch
                                // returns null, which onPostExecute treats as a failed lookup.
                                resultados_json.put(KEY_CODE_ESTAFETA_SUC, json.getString(KEY_CODE_ESTAFETA_SUC));
                                resultados_json.put(KEY_SUCURSALES_ESTAFETA, json.getString(KEY_SUCURSALES_ESTAFETA));
                                // The error flag is forced to "0" whenever a response arrived, so
                                // onPostExecute always shows the list and tries to parse the
                                // offices.
                                resultados_json.put(KEY_ERROR, "0");
                            }else{
                                // A null response is marked "1", which lists no offices and
                                // keeps the office list hidden until a lookup succeeds.
                                resultados_json.put(KEY_ERROR,"1");
                            }
                            return resultados_json;
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached only after a JSONException; onPostExecute still clears the
                        // previous offices.
                        return null;
                    }

                    @Override
                    protected void onPostExecute(HashMap<String,String> params) {
                        super.onPostExecute(params);
                        // The list is cleared before the result is checked, so a failed lookup
                        // also removes the last state's offices. Visibility is left as it was, so
                        // after an earlier success the list stays visible but empty.
                        OFICINAS.clear();
                        ocurre_adapter.notifyDataSetChanged();
                        if(params!=null && Integer.parseInt(params.get(KEY_ERROR))!=1){
                            oficina_list.setVisibility(View.VISIBLE);
                            try {
                                // Each element must be an object with an int id and string calle,
                                // numero, colonia, municipio, estado and cp. Offices are added as
                                // they are parsed, so an element that fails to parse stops the
                                // loop and keeps only the offices before it.
                                JSONArray results = new JSONArray(params.get(KEY_SUCURSALES_ESTAFETA));
                                for (int i=0; i < results.length (); i++){
                                    JSONObject finalObj = (JSONObject ) results.get ( i );

                                    // Every office entry carries the payment type from the
                                    // launching intent alongside its address fields.
                                    HandlerOficinas oficina=new HandlerOficinas(
                                            finalObj.getInt("id"),
                                            finalObj.getString("calle"),
                                            finalObj.getString("numero"),
                                            finalObj.getString("colonia"),
                                            finalObj.getString("municipio"),
                                            finalObj.getString("estado"),
                                            finalObj.getString("cp"),
                                            tipo_pago);

                                    OFICINAS.add(oficina);
                                    // Notifying after each add keeps the adapter consistent with
                                    // OFICINAS even if parsing stops partway through the array.
                                    ocurre_adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute();
            }
        });
        // Attached at the end of onCreate; this is early enough because the lookup callback that
        // fills the list can only run after a button click.
        oficina_list.setAdapter (ocurre_adapter);
    }

    /**
     * Shows a modal dialog with a fixed title and "Lo sentimos." joined to dato with no space, so
     * "Falta Tú Email" displays as "Lo sentimos.Falta Tú Email".
     */
    public void error_alert(String dato){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(Delivery.this);
        builder1.setTitle("Tienda Ejemplo");
        builder1.setMessage("Lo sentimos."+ dato);
        builder1.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // cancel and then dismiss both close the dialog; pressing Aceptar leaves
                        // the form as it was.
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder1.create();
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * The Up button and the settings item do the same thing: they open Cart and finish this
     * activity, so Up always leads to Cart rather than to whatever screen came before. Any other
     * item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean salida;
        switch (item.getItemId()) {
            case android.R.id.home:
                final Intent slideactivity=new Intent(this,Cart.class);
                startActivity(slideactivity);
                finish();
                salida = true;
                break;
            case R.id.action_settings:
                final Intent slideactivity2=new Intent(this,Cart.class);
                startActivity(slideactivity2);
                finish();
                salida = true;
                break;
            default :
                salida = super.onOptionsItemSelected(item);
        }
        return salida;
    }

    /**
     * This and the other lifecycle overrides below only call super and add no behaviour of their
     * own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        // The superclass may only pop a fragment back stack, so the explicit finish makes Back
        // always close this screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

}
