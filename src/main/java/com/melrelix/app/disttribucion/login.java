/*
 * Login screen that sends an already logged-in user straight to lista_productos and otherwise
 * wires up a credential form. Login runs UserFunctions.loginUser on an AsyncTask, copies the
 * reply's JSON fields into a HashMap, and branches in onPostExecute on its error and success
 * codes. On success it clears stored login data, saves the user through DatabaseHandler and opens
 * the product list in a fresh task. A password-recovery dialog follows the same background
 * pattern, and a social login button opens Login_Social. Both tasks use the shared pDialog field
 * for their progress dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class login extends ActionBarActivity {


	private static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Created in each task's onPreExecute and dismissed in the matching onPostExecute, so it
	 * always refers to the most recently started task.
	 */
	ProgressDialog pDialog;
	/**
	 * These keys are both the JSON field names read from the server and the keys of the result
	 * maps passed to onPostExecute.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_ID_MELRELIX = "id";
	private static String KEY_NAME = "minombre";
	private static String KEY_EMAIL = "email";
	private static String KEY_USER = "user";
	UserFunctions userFunctions;
	Button btnLogin,rec_pass;
	ImageButton login_fb;
	ImageView logoMelrelix;
	LoginButton loginButton;
	EditText inputEmail;

	EditText inputPassword;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.action_bar_bg));
		assert actionBar != null;
		actionBar.setDisplayHomeAsUpEnabled(true);


		userFunctions = new UserFunctions();
		// A logged-in user is forwarded and finish takes this screen off the back stack; none of
		// the form views below are looked up in that case.
		if (userFunctions.isUserLoggedIn(this)) {

			Intent i = new Intent(getBaseContext(), lista_productos.class);
			startActivity(i);
			finish();

		} else {

			logoMelrelix = (ImageView) findViewById(R.id.logoMelrelix);
			inputEmail = (EditText) findViewById(R.id.loginEmail);
			inputPassword = (EditText) findViewById(R.id.loginPassword);
			btnLogin = (Button) findViewById(R.id.btnLogin);
			rec_pass = (Button) findViewById(R.id.recuperar_pass);
			
			btnLogin.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {

					final String email = inputEmail.getText().toString();
					final String password = inputPassword.getText()
							.toString();

					
					// Only an exactly empty string is refused; input of spaces is still sent to
					// the server.
					if (email.equals("")) {
						alert_no_info();
					} else if (password.equals("")) {
						alert_no_info();

					} else {
						// cargar y enviar informacion
						// constructor llenar bd tabla usuario


						new AsyncTask<Object, Void, HashMap<String, String>>() {

							

							@Override
							protected void onPreExecute() {

								super.onPreExecute();

								pDialog = new ProgressDialog(login.this);
								pDialog.setMessage("Ingresando a Sistema.....");
								pDialog.setCancelable(false);
								pDialog.show();

							}

							// The execute arguments are not read here; the credentials come from
							// the final email and password captured from the click handler.
							protected HashMap<String, String> doInBackground(
									Object... params) {

								HashMap<String, String> resultados_json = new HashMap<String, String>();

								try {

									UserFunctions userFunction = new UserFunctions();
									JSONObject json = userFunction
											.loginUser(email, password);

									// A null reply is mapped to success "0" and error "3" so that
									// onPostExecute reports it through server_error.
									if (json != null) {

										// getString throws JSONException if any of these keys is
										// absent, and the catch then returns null, which also ends
										// in server_error.
										resultados_json.put(KEY_SUCCESS,
												json.getString(KEY_SUCCESS));
										resultados_json.put(
												KEY_NAME,
												json.getString(KEY_NAME));
										resultados_json
												.put(KEY_ID_MELRELIX,
														json.getString(KEY_ID_MELRELIX));
										resultados_json.put(KEY_EMAIL,
												json.getString(KEY_EMAIL));
										resultados_json.put(KEY_ERROR,json.getString(KEY_ERROR));
									} else {

										resultados_json.put(KEY_SUCCESS, "0");

										resultados_json.put(KEY_ERROR, "3");

									}

								} catch (JSONException e) {
									e.printStackTrace();
									resultados_json = null;

								}

								return resultados_json;
							}

							@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
							@Override
							protected void onPostExecute(
									HashMap<String, String> params) {
								super.onPostExecute(params);

								pDialog.dismiss();

								// respuesta invalida del servidor
								if (params == null) {

									// Checks run in this order: null map, error 1 (bad
									// credentials), error 3 (no reply), then success 1. Every
									// non-null map contains KEY_ERROR, so the parseInt calls here
									// have a value to read. Any other combination only dismisses
									// the progress dialog.
									server_error();
								} else if (Integer.parseInt(params.get(KEY_ERROR)) == 1) {

								
									user_incorrectos();
								}  else if (Integer.parseInt(params
										.get(KEY_ERROR)) == 3) {

									server_error();

								}  else if (Integer.parseInt(params
										.get(KEY_SUCCESS)) == 1) {
									
									//crear sesion
									
									
									
									// borrar bd al hacer log
									
									DatabaseHandler db_logout = new DatabaseHandler(
											getApplicationContext());
									// Stored login data is cleared before addUser so the new
									// user's row is written after the reset.
									db_logout.reset_login();
									
									
									DatabaseHandler db = new DatabaseHandler(
											getApplicationContext());
									// The id arrives as a string and is parsed to int; a
									// non-numeric id throws NumberFormatException here.
									db.addUser(
											Integer.parseInt(params
													.get(KEY_ID_MELRELIX)),
											params.get(KEY_NAME),
											params.get(KEY_EMAIL),
											"00000");

									Intent intent = new Intent(
											getApplicationContext(),
											lista_productos.class);
									// NEW_TASK together with CLEAR_TASK empties the back stack, so
									// Back from the product list cannot return to this screen.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									// The custom enter and exit animations travel in the options
									// bundle, an API that the JELLY_BEAN TargetApi annotation
									// covers.
									Bundle bndlanimation = ActivityOptions
											.makeCustomAnimation(
													getApplicationContext(),
													R.anim.animation,
													R.anim.animation2)
											.toBundle();
									startActivity(intent,
											bndlanimation);
									finish();

								}

							}

						}.execute(email, password);

					}
				}
			});

			rec_pass.setOnClickListener(new View.OnClickListener() {

				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				public void onClick(View view) {
					recuperar_pass();
				}
			});

			
			
			// A custom listener replaces the button's click handling; it opens Login_Social with
			// the same animations and closes this screen.
			loginButton = (LoginButton) findViewById(R.id.login_button_2);

			
			loginButton.setOnClickListener(new View.OnClickListener() {

				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				public void onClick(View view) {

					Intent intent = new Intent(getApplicationContext(),
							Login_Social.class);
					Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
							getApplicationContext(), R.anim.animation,
							R.anim.animation2).toBundle();
					startActivity(intent, bndlanimation);
					finish();
				}
			});

		}

	}

		

	/**
	 * Generic error dialog used both for a null reply and for a malformed one.
	 */
	public void server_error() {


		AlertDialog.Builder builder1 = new AlertDialog.Builder(login.this);
		builder1.setTitle("Providencia Cobertores");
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

	/**
	 * The button's listener is empty; tapping it only closes the dialog.
	 */
	public void alert_no_info() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);

		// set dialog message
		alertDialogBuilder
				.setMessage("No has Ingresado Tus Datos Correctamente");
		alertDialogBuilder.setPositiveButton("Entiendo",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Opens a non-cancelable dialog that asks for an email and sends it through
	 * UserFunctions.recuperar_pass on an AsyncTask; salir closes it without sending.
	 */
	public void recuperar_pass() {






		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);

		dialog.setContentView(R.layout.recuperar_password);
		final EditText email_edittext = (EditText) dialog.findViewById(R.id.email_resuperar_pass);
		
		
		Button dialogButton2 = (Button) dialog.findViewById(R.id.enviar_info);
		dialogButton2.setOnClickListener(new Button.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {

				final String email_pass_rec=email_edittext.getText().toString();
				
				if (email_pass_rec.equals("")) {
					
					alert_no_info();
				} else {


					// Started with no arguments; doInBackground uses the captured email_pass_rec
					// instead.
					new AsyncTask<Object, Void, HashMap<String, String>>() {


						@Override
						protected void onPreExecute() {

							super.onPreExecute();

							pDialog = new ProgressDialog(login.this);
							pDialog.setMessage("Enviando Información.....");
							pDialog.setCancelable(false);
							pDialog.show();

						}

						protected HashMap<String, String> doInBackground(
								Object... params) {
							
							HashMap<String, String> resultados_json = new HashMap<String, String>();

							try {

								UserFunctions userFunction = new UserFunctions();
								JSONObject json = userFunction
										.recuperar_pass(email_pass_rec);

								if (json != null) {

									resultados_json.put(KEY_SUCCESS,
											json.getString(KEY_SUCCESS));
									
									resultados_json.put(KEY_ERROR,json.getString(KEY_ERROR));
								
								} else {

									// A missing reply is coded as error "1" so it takes the error
									// branch below.
									resultados_json.put(KEY_SUCCESS, "0");

									resultados_json.put(KEY_ERROR, "1");

								}

							} catch (JSONException e) {
								e.printStackTrace();
								resultados_json = null;

							}

							return resultados_json;
						}

						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						protected void onPostExecute(
								HashMap<String, String> params) {
							super.onPostExecute(params);

							pDialog.dismiss();

							// A null map or error 1 shows the error toast, success 1 shows the
							// confirmation toast, and any other code just closes the dialog; the
							// recovery dialog is dismissed in all three cases.
							if (params == null || Integer.parseInt(params.get(KEY_ERROR)) == 1) {

								Toast.makeText(getApplicationContext(),
										"Error. Intenta Nuevamente.",
										Toast.LENGTH_LONG).show();
								dialog.dismiss();
							} else if (Integer.parseInt(params
									.get(KEY_SUCCESS)) == 1) {
								Toast.makeText(getApplicationContext(),
										"Listo. Enviado con Éxito.",
										Toast.LENGTH_LONG).show();
								dialog.dismiss();

							}else{
								dialog.dismiss();
							}
						}

					}.execute();

				}

				
				
			}
		});
		final Button salir = (Button) dialog.findViewById(R.id.salir);
		// if button is clicked, close the custom dialog
		salir.setOnClickListener(new Button.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();
	}

	/**
	 * Accepting restarts this activity and finishes the current one, so the form comes back empty.
	 */
	public void user_incorrectos() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);

		// set dialog message
		alertDialogBuilder
				.setMessage("El Usuario o Contraseña No son Validos");
		alertDialogBuilder.setPositiveButton("Entiendo",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(getApplicationContext(),
								login.class);
						startActivity(intent);
						finish();

					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean onCreateOptionsMenu(Menu menu) {
		
		this.getMenuInflater().inflate(R.menu.menu, menu);

		return true;
	}

	/**
	 * Home opens lista_productos and action_settings opens Cart, each with the custom animation,
	 * and both finish this screen; other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean returnValue = true;

		switch (item.getItemId()) {
		case android.R.id.home:

			Intent slideactivity = new Intent(this, 
					lista_productos.class);

			Bundle bndlanimation2 = ActivityOptions.makeCustomAnimation(
					getApplicationContext(), R.anim.animation, R.anim.animation2)
					.toBundle();
			startActivity(slideactivity, bndlanimation2);
			finish();

			break;

		case R.id.action_settings:

			Intent slideactivity2 = new Intent(this, 
					Cart.class);

			Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
					getApplicationContext(), R.anim.animation, R.anim.animation2)
					.toBundle();
			startActivity(slideactivity2, bndlanimation);
			finish();

			break;

		default:
			returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}

	/**
	 * These lifecycle overrides only delegate to the superclass and add no behaviour.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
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

	@Override
	public void onResume() {
		super.onResume();
	}

}
