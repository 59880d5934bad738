/*
 * Runs the sign-up screen: it binds the form fields, checks them in a fixed order and, once all
 * pass, shows a non-cancelable disclaimer dialog. Accepting the dialog starts an AsyncTask that
 * calls UserFunctions.registerUser in the background and turns the JSON reply into a small string
 * map. Back on the UI thread the map decides between saving the user through DatabaseHandler and
 * opening lista_productos, or showing one of three alert dialogs. The pDialog field is shared
 * between the task's pre- and post-execute steps. The up arrow, the settings item and the social
 * button each leave this screen with a custom animation and finish it.
 */
package com.melrelix.app.disttribucion;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Registro extends ActionBarActivity {
	/**
	 * Assigned once in onCreate; the click handlers read them later, so every field must be bound
	 * before either button can fire.
	 */
	EditText email_e, nombre_e,apellido_e, calle_e, numero_e,numero_interior_e,colonia_e, municipio_e,cp_e,celular_e,telefono_e,dia_nacimiento_e,mes_nacimiento_e, password_e,password2_e;
	Button registrar;
	/**
	 * Replaced with a new dialog in each task's onPreExecute and dismissed in its onPostExecute.
	 */
	ProgressDialog pDialog;
	private static String KEY_SUCCESS = "success";
	private static String KEY_NOMBRE = "minombre";
	/**
	 * The server's id_filial value is copied into the local map under the key id_melrelix, which
	 * onPostExecute reads back.
	 */
	private static String KEY_ID_MELRELIX = "id_filial";
	LoginButton registerButton_fb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_registro);
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.action_bar_bg));
		// By this point actionBar has already been dereferenced on the line above.
		assert actionBar != null;
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		email_e = (EditText)findViewById(R.id.email);
		nombre_e = (EditText)findViewById(R.id.nombre);
		apellido_e= (EditText)findViewById(R.id.apellido);
		calle_e= (EditText)findViewById(R.id.calle);
		numero_e= (EditText)findViewById(R.id.numero);
		numero_interior_e= (EditText)findViewById(R.id.numero_interior);
		colonia_e= (EditText)findViewById(R.id.colonia);
		municipio_e= (EditText)findViewById(R.id.municipio);
		cp_e= (EditText)findViewById(R.id.cp);
		celular_e= (EditText)findViewById(R.id.celular);
		telefono_e= (EditText)findViewById(R.id.telefono);
		dia_nacimiento_e= (EditText)findViewById(R.id.dia_nacimiento);
		mes_nacimiento_e= (EditText)findViewById(R.id.mes_nacimiento);
		password_e= (EditText)findViewById(R.id.password);
		password2_e= (EditText)findViewById(R.id.password2);
		
		registerButton_fb = (LoginButton) findViewById(R.id.login_button_3);
		 
		 

		// Sends the user to Login_Social and finishes this activity, so Back does not return to
		// the half-filled form; makeCustomAnimation needs API 16, hence the TargetApi annotation.
		registerButton_fb.setOnClickListener(new View.OnClickListener() {
				
			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onClick(View v) {
					Intent register = new Intent(getApplicationContext(), Login_Social.class);
					
					//Animacion
					
					Bundle bndlanimation = 
					        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation2).toBundle();
					startActivity(register,bndlanimation);
					finish();
			}
		});
		
		final Spinner estado_list = (Spinner) findViewById(R.id.estado);
		// The spinner shows these names in this order, and the selected name is sent to the server
		// unchanged as the state value.
		String[] estados = new String[]{
				 
                "Aguascalientes", "Baja California", "Baja California Sur","Campeche", "Coahuila", "Colima","Chiapas", "Chihuahua", 
                "Distrito Federal","Durango", "Guanajuato", "Guerrero", "Hidalgo", "Jalisco","Edo de México", "Michoacán", "Morelos", "Nayarit", "Nuevo León", 
                "Oaxaca","Puebla", "Querétaro", "Quintana Roo", "San Luis Potosí", "Sinaloa", "Sonora", "Tabasco","Tamaulipas", 
                "Tlaxcala", "Veracruz", "Yucatán", "Zacatecas" };		

		estado_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, estados));

		
		registrar =(Button)findViewById(R.id.registrar);
		registrar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 String email = email_e.getText().toString();
				 String nombre = nombre_e.getText().toString();
				 String apellido = apellido_e.getText().toString();
				 String calle = calle_e.getText().toString();
				 String numero = numero_e.getText().toString();
				 String numero_interior = numero_interior_e.getText().toString();
				 String colonia = colonia_e.getText().toString();
				 String municipio = municipio_e.getText().toString();
				 String cp = cp_e.getText().toString();
				 String celular = celular_e.getText().toString();
				 String telefono = telefono_e.getText().toString();
				 String dia_nacimiento = dia_nacimiento_e.getText().toString();
				 String mes_nacimiento = mes_nacimiento_e.getText().toString();
				 String password = password_e.getText().toString();
				 String password2 = password2_e.getText().toString();
				 // A spinner backed by a non-empty adapter always has a selection, so estado is
				 // never checked for emptiness.
				 String estado = estado_list.getSelectedItem().toString();
				 
				 // Only the first failing check shows an alert, and no request is sent. Password
				 // equality is tested first, so two empty password fields pass here and are caught
				 // only by the last check. numero_interior is never checked and may be empty.
				 if(!(password2.equals(password))){			 
					 alert_no_info("Los Passwords No son Iguales");
				 }
				 
				 else if(email.equals("")){
					 alert_no_info("Falto Email");
				 }
				 
				 else if(nombre.equals("")){
					 alert_no_info("Falto Nombre");
				 }
				 else if(apellido.equals("")){
					 alert_no_info("Falto Apellido");
				 }
				 else if(calle.equals("")){
					 alert_no_info("Falto Calle");
				 }
				
				 else if(numero.equals("")){
					 alert_no_info("Falto Número Exterior");
				 }
				
				 else if(colonia.equals("")){
					 alert_no_info("Falto Colonia");
				 }
				
				 else if(municipio.equals("")){
					 alert_no_info("Falto Municipio");
				 }
				
				 else if(cp.equals("")){
					 alert_no_info("Falto Codigo Postal");
				 }
				
				 else if(celular.equals("")){
					 alert_no_info("Falto Celular");
				 }
				 else if(telefono.equals("")){
					 alert_no_info("Falto Telefono");
				 }
				 else if(dia_nacimiento.equals("")){
					 alert_no_info("Falto Día Nacimiento");
				 }
				 else if(mes_nacimiento.equals("")){
					 alert_no_info("Falto Mes Nacimiento");
				 }
				 else if(password.equals("")){
					 alert_no_info("Falto Password");
				 }
				 else{
					// Reached only when every checked field is non-empty and both password entries
					// match.
					responsiva_show(email, nombre, apellido, calle, numero, numero_interior, colonia, municipio, cp, celular, telefono, dia_nacimiento, mes_nacimiento, password, estado);
				 }
			}
		});
	}
	/**
	 * The parameters are final so the anonymous listener and the AsyncTask below can capture them
	 * for the request.
	 */
	public void responsiva_show(final String email,final String nombre,final String apellido,final String calle,final String numero,final String numero_interior,final String colonia,final String municipio,final String cp,final String celular,final String telefono,final String dia_nacimiento,final String mes_nacimiento,final String password,final String estado){
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With cancelling off, Back and outside taps do nothing; only the Cancel or Accept button
		// closes the dialog.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.responsiva);
		
		//Rellenando Text Responsiva
		
		TextView text = (TextView) dialog.findViewById(R.id.text_responsiva);
		text.setText("Empresa Ejemplo (\"Ejemplo\") NO asume ninguna obligaciones y derechos de caracter laboral Usted o en su caso con sus empleados. Usted entiende y acepta \n" +
				"        que Ejemplo NO tendrá ninguna relación de trabajo o de otra índole ni obligación o responsabilidad fundada o derivada de la ley Federal del Trabajo,\n" +
				"                de la Ley del Seguro Social, de la Ley del Insituto del Fondo Nacional de la Vivienda para los Trabajadores con Usted ni en su caso con sus empleados.\n" +
				"        Por lo anterior Usted en este caso releva a Ejemplo de toda Responsabilidad que pudiera derivar de la Ley Federal del Trabajo");

		Button dialogButton = (Button) dialog.findViewById(R.id.cancelar);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes only the disclaimer; the form keeps its contents, so the user can edit
				// and press Register again.
				dialog.dismiss();
			}
		});

		Button dialogButton2 = (Button) dialog.findViewById(R.id.aceptar);
		// if button is clicked, send the registration to the server
		dialogButton2.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				// onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a
				// worker thread. Each tap on Accept starts its own task.
				new AsyncTask<Object, Void, HashMap<String, String>>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						pDialog = new ProgressDialog(Registro.this);
						pDialog.setMessage("Ingresando a Sistema.....");
						pDialog.setCancelable(false);
						pDialog.show();
					}
					
					@Override
					protected HashMap<String, String> doInBackground(Object... args) {
						// The result map has three shapes: error "0" with success, minombre,
						// id_melrelix and email; error "3" alone when registerUser returned null;
						// or null itself when the reply lacked a key.
						HashMap<String, String> resultados_json = new HashMap<String, String>();

						try {

							UserFunctions userFunction = new UserFunctions();
							
							JSONObject json = userFunction.registerUser(email,nombre,apellido,calle,numero,numero_interior,colonia,municipio,cp,celular,telefono,dia_nacimiento,mes_nacimiento, password,estado);



							if(json!=null){
								// getString throws JSONException when a key is missing, which
								// drops the whole map to null in the catch below.
								resultados_json.put("success",json.getString(KEY_SUCCESS));
								resultados_json.put("minombre",json.getString(KEY_NOMBRE));
								resultados_json.put("id_melrelix",json.getString(KEY_ID_MELRELIX));
								resultados_json.put("email",email);

								resultados_json.put("error", "0");

							}
							else{
								resultados_json.put("error", "3");

							}



						} catch (JSONException e) {
							e.printStackTrace();
							// A null map tells onPostExecute to show the generic server error.
							resultados_json = null;
						}
						return resultados_json;
					}

					@Override
					protected void onPostExecute(HashMap<String, String> params) {
						super.onPostExecute(params);
						pDialog.dismiss();
						// The progress dialog is dismissed first, so it closes whatever the
						// outcome.
						if (params == null) {
							server_error();
							return;
						}
						// A non-null map always carries error "0" or "3", so this parse cannot see
						// another value.
						if (Integer.parseInt(params.get("error")) == 3) {
							server_error();
							return;
						}
						// success is parsed as an int. 1 means a new account and 2 means a
						// duplicate email. Any other value only closes the progress dialog, and a
						// non-numeric one throws NumberFormatException on the UI thread.
						if (Integer.parseInt(params.get("success")) == 1) {
							DatabaseHandler db_logout = new DatabaseHandler(getApplicationContext());
							// reset_login runs before addUser on a separate handler.
							// isUserLoggedIn in UserFunctions treats any stored row as a logged-in
							// user.
							db_logout.reset_login();
							DatabaseHandler db = new DatabaseHandler(
									getApplicationContext());

							// The id string must be numeric; for example "57" is stored as 57,
							// while "abc" would throw before the next screen opens.
							db.addUser(Integer.parseInt(params.get("id_melrelix")), params.get("minombre"),
									params.get("email"), "00000");
							Intent dashboard = new Intent(
									getApplicationContext(),
									lista_productos.class);
							// NEW_TASK together with CLEAR_TASK starts lista_productos in a fresh
							// task, so Back cannot return to registration after a successful
							// sign-up.
							dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							startActivity(dashboard);

							finish();
						}

						else if (Integer.parseInt(params.get("success")) == 2) {
							// Email already registered
							email_repetido();
						}


					}

				}.execute();
				
				}
		});

		/**
		 * Set Dialog animation
		 */
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();
	}
	/**
	 * Shown when the server answers with success value 2.
	 */
	public void email_repetido(){
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("ERROR");
        builder1.setMessage("Este Correo Ya estaba registrado anteriormente!");
        builder1.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
		
	}
	
	/**
	 * Puts "Lo sentimos. " before msg, so "Falto Email" is shown as "Lo sentimos. Falto Email".
	 */
	public void alert_no_info(String msg){
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Ejemplo Mantas");
       builder1.setMessage("Lo sentimos. " + msg);
        builder1.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
	}
	/**
	 * Shown for a null result map or error code 3, so neither case can be told apart in the
	 * dialog.
	 */
	public void server_error(){
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Ejemplo Mantas");
       builder1.setMessage("Lo sentimos. Hubo un Error. Intente Nuevamente");
        builder1.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
	}
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu, menu);

		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		
		switch (item.getItemId()) {
		// Fires for the up arrow enabled in onCreate; it opens login and finishes this screen
		// rather than relying on parent navigation.
		case android.R.id.home:
			
			Intent i = new Intent( this, login.class);
			
	        //start the new activity
			Bundle bndlanimation2 = 
        	ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation2).toBundle();
			startActivity(i,bndlanimation2);
	        finish();
	        return true;
				
		// Opens Cart with the same animation and also finishes this screen.
		case R.id.action_settings:
			
			Intent slideactivity = new Intent(this, Cart.class);
	        
			//Animacion
			
			Bundle bndlanimation = 
        	ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation2).toBundle();
			startActivity(slideactivity,bndlanimation);
	        finish();
	        return true;
			
		default:
			// Items not handled here go to the superclass, which decides whether they are
			// consumed.
			return super.onOptionsItemSelected(item);
		}
	}

	
	
}
