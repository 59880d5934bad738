/*
 * Signs the user in through the Facebook SDK, reads the account's name and email with a Graph "me"
 * request, then checks that email against the app's server and either logs in or registers. A
 * login-button success, a profile change or onResume each call RequestData, whose callback hides
 * the button and hands name and email to login_user. login_user runs a background lookup; a server
 * error code of 1 sends the same values to alta_user for registration, and success in either path
 * stores the user locally and opens Inicio_Cache. The login button's visibility is shared state
 * that blocks a second login while one is under way, and only server_error makes it visible again.
 */
package com.melrelix.app.disttribucion;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Social extends ActionBarActivity {
/**
 * Keys read from the server's JSON replies; the registration reply carries its id under
 * KEY_ID_MELRELIX_REGISTER instead of KEY_ID_MELRELIX.
 */
private static String KEY_SUCCESS = "success";
	   private static String KEY_ERROR = "error";
	   private static String KEY_ERROR_MSG = "error_msg";
	   private static String KEY_ID_MELRELIX = "id";
	   private static String KEY_ID_MELRELIX_REGISTER = "id_filial";
	   private static String KEY_NAME = "minombre";
	   private static String KEY_EMAIL = "email";
	   private static String KEY_USER = "user";
	   
	   /**
	    * Receives the login activity's result through onActivityResult; without that forwarding
	    * the button's callbacks never fire.
	    */
	   private CallbackManager callbackManager;
	   private AccessTokenTracker accessTokenTracker;
	   private ProfileTracker profileTracker;
	   
	   LoginButton loginButton;
	   ProgressDialog pDialog;
	   
	   	
       
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	
    	
        super.onCreate(savedInstanceState);
        getActionBar().hide();  
        
        // The SDK is initialized before the layout holding the LoginButton is inflated and before
        // any tracker or callback manager is created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login__social);
        
      
        
        callbackManager = CallbackManager.Factory.create();
        // Its callback is empty, so starting and stopping it has no visible effect in this class.
        accessTokenTracker = new AccessTokenTracker() {
			
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
					AccessToken currentAccessToken) {
				
			}
		};
		
		// A profile change, such as the one that follows a completed login, is a second route into
		// RequestData besides onSuccess.
		profileTracker = new ProfileTracker() {
			
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile,
					Profile currentProfile) {
				RequestData();
				
			}
		};
		
		
		// Both trackers start here and stop in onStop; nothing here restarts them, so after the
		// activity returns from being stopped only onResume's RequestData call starts a lookup.
		accessTokenTracker.startTracking();
		profileTracker.startTracking();
		
		loginButton = (LoginButton) findViewById(R.id.login_button);
		
		// onSuccess requests data only when a current token exists; onCancel and onError do
		// nothing, so the button stays visible for another try.
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				if(AccessToken.getCurrentAccessToken() != null){
					RequestData();
					
				}
				
				
			}

			@Override
			public void onCancel() {
				
				
			}

			@Override
			public void onError(FacebookException error) {
				
				
			}
			
			
			
			
		});
		
		
		
		
		
		
	}

    
        
	
    
   
    
    /**
     * Builds a Graph "me" request with the current token and runs it asynchronously; the callback
     * reads response.getJSONObject() rather than its object argument, and does nothing when that
     * is null or a login is already running.
     */
    private void RequestData() {
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
			
			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				JSONObject json_fb = response.getJSONObject();
				// A hidden button means a login is already under way for this screen.
				if(json_fb !=null && loginButton.getVisibility() == LoginButton.VISIBLE){
					try {
					
					// Hidden before login_user starts so that later calls from onResume, the
					// profile tracker or onSuccess fall through the visibility check instead of
					// starting a second lookup.
					loginButton.setVisibility(LoginButton.INVISIBLE);
					login_user(json_fb.getString("name"),json_fb.getString("email") );
						
						
						
						
					} catch (JSONException e) {
					


						e.printStackTrace();
						// Reached when the reply lacks "name" or "email"; the button stays hidden
						// because this dialog leaves for the login screen.
						datos_incompletos();
					}
				}
				
				
			}
		});
		
		Bundle parameters = new Bundle();
		// Five fields are requested, but only name and email are read from the reply.
		parameters.putString("fields", "id,name,link,email,picture");
		request.setParameters(parameters);
		request.executeAsync();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Each resume tries a lookup, so an existing session continues into the app without the
		// button being pressed.
		RequestData();
		
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		
		accessTokenTracker.stopTracking();
		profileTracker.stopTracking();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// Passes the result to the SDK so the callback registered on loginButton gets it.
		callbackManager.onActivityResult(requestCode, responseCode, data);
		
	
		
		
	}
	
	
	
	
	/**
	 * Looks up the account by email only; nombre is carried along so that alta_user can register
	 * with it if needed.
	 */
	public void login_user(final String nombre,final String email) {
	    	
	    	new AsyncTask<Object, Void, HashMap<String, String>>() {

				@Override
	    		protected void onPreExecute() {
	    			super.onPreExecute();
	    			
	    		}

	    		@Override
	    		protected HashMap<String, String> doInBackground(Object... params) {
                    JSONObject json;
                    // A null server reply becomes success "0" with error "3", and a JSONException
                    // makes the whole result null.
                    HashMap<String, String> resultados_json = new HashMap<String, String>();
                    try
                    {
                        UserFunctions userFunction = new UserFunctions();
                        json = userFunction.loginUser_social(email);
                        
                        if(json != null){
                        
                            // getString throws if any of these five keys is missing, so an
                            // incomplete reply becomes a null map and leads to server_error.
                            resultados_json.put("success", json.getString(KEY_SUCCESS));
    		                resultados_json.put("minombre", json.getString(KEY_NAME));
    		                resultados_json.put("id_melrelix",json.getString(KEY_ID_MELRELIX));
    		                resultados_json.put("email",json.getString(KEY_EMAIL));
    		                resultados_json.put("error",json.getString(KEY_ERROR));

                            
                        }
                        else
                        {
                        	
                        	resultados_json.put("success", "0");
    		                resultados_json.put("error","3");

                           
                        }
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                        resultados_json = null;
                    }
                    return resultados_json;
	    		}

	    		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	    		@Override
	    		protected void onPostExecute(HashMap<String, String> result_json) {
	    			super.onPostExecute(result_json);


	    			// Checked in order: null map, error 1, error 3, then success 1. For example,
	    			// {"error":"0","success":"1"} reaches the last branch, while
	    			// {"error":"0","success":"0"} matches none and leaves the button hidden.
	    			if(result_json == null){
	    				server_error();
	    			}
	    			else if(Integer.parseInt(result_json.get("error"))==1){
	    				// Error 1 sends the Facebook name and email on to registration.
	    				alta_user(nombre,email);
	    				}
	    			
	    			else if(Integer.parseInt(result_json.get("error"))==3){
	    				
	    				// A null server reply was turned into error "3" above, so it ends here
	    				// too.
	    				datos_incompletos();
	    				
	    			
	    			}

                    else if(Integer.parseInt(result_json.get("success"))==1){

                        // The stored login is cleared before this user is added.
                        DatabaseHandler db_logout = new DatabaseHandler(getApplicationContext());
                        db_logout.reset_login();

                        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                        // parseInt throws NumberFormatException if the server's id is not numeric;
                        // the fourth argument is always the fixed "00000".
                        db.addUser(Integer.parseInt(result_json.get("id_melrelix")),result_json.get("minombre"), result_json.get("email"),"00000");
                        Intent intent = new Intent(getApplicationContext(), Inicio_Cache.class);
                        startActivity(intent);
                        // finish removes this screen, so Back from Inicio_Cache does not return to
                        // it.
                        finish();

                    }


	   
	    			
  
	    	
	    		}
	    	}.execute();
	    	
	    }
	
	
	/**
	 * Registers the Facebook name and email on the server behind a non-cancelable progress dialog,
	 * which stays up until onPostExecute dismisses it.
	 */
	public void alta_user(final String nombre_res, final String email_res){
		
		new AsyncTask<Object, Void, HashMap<String, String>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(Login_Social.this);
				pDialog.setMessage("Registrando En Proviamig@.....");
				pDialog.setCancelable(false);
				pDialog.show();
			
  	    	}

  	    		@Override
  	    		protected HashMap<String, String> doInBackground(Object... params) {
                      JSONObject json;
                      HashMap<String, String> resultados_json = new HashMap<String, String>();
                      try
                      {
                          UserFunctions userFunction = new UserFunctions();
                          // The email comes first here, the reverse of this method's own parameter
                          // order.
                          json = userFunction.registerUser_social(email_res, nombre_res);
                          
                          if(json != null){
                          

                        		 // Name and email are the values passed in, not read from the
                        		 // reply; the id comes from "id_filial" and error is forced to
                        		 // "0".
                        		 resultados_json.put(KEY_SUCCESS, json.getString(KEY_SUCCESS));
      		                	 resultados_json.put(KEY_NAME, nombre_res);
      		                	 resultados_json.put("id_melrelix",json.getString(KEY_ID_MELRELIX_REGISTER));
      		                	 resultados_json.put(KEY_EMAIL,email_res);
      		                	 resultados_json.put(KEY_ERROR,"0");


                         	  
                              
                          }
                          else
                          {
                              // Only error is set for a null reply, so there is no "success"
                              // value; the check before parsing catches this case.
                              resultados_json.put(KEY_ERROR, "3");
      		                

                             
                          }
                      }
                      catch(JSONException e)
                      {
                          e.printStackTrace();
                          resultados_json = null;
                      }
                      return resultados_json;
  	    		}

  	    		
  	    		@Override
  	    		protected void onPostExecute(HashMap<String, String> result_json) {
  	    			super.onPostExecute(result_json);
  	    			// Dismissed first so that every branch below runs with the dialog gone.
  	    			pDialog.dismiss();
  	    			
  	    			// No usable response from the server: there is no "success" value to parse
  	    			if(result_json == null || "3".equals(result_json.get(KEY_ERROR))){
  	    				server_error();
  	    				return;
  	    			}
  	    			
  	    			
  	    			
  	    			
  	    			// Same local storing and navigation as a successful lookup in login_user.
  	    			if(Integer.parseInt(result_json.get("success"))==1){

                          DatabaseHandler db_logout = new DatabaseHandler(getApplicationContext());
                          db_logout.reset_login();

  	    				                          DatabaseHandler db = new DatabaseHandler(getApplicationContext());
  	    				                          db.addUser(Integer.parseInt(result_json.get("id_melrelix")),result_json.get("minombre"), result_json.get("email"),"00000");

  					
	    					                      Intent intent = new Intent(getApplicationContext(), Inicio_Cache.class);
	    					                      startActivity(intent);
	    					
	    					                      finish();
	    					                
	    				  
	    				}
  	    			
  	   			  // Still runs after finish() in the branch above, but then success is 1 so it
  	   			  // does nothing; values other than 1 and 3 leave the button hidden with no
  	   			  // message.
  	   			  if(Integer.parseInt(result_json.get("success"))==3){
	    				
	 server_error();
	    				
	    			
	    			}
  	    	
  	    			
  	   
  	    			
  	    		}
  	    	}.execute();
		
		
	}
	
	/**
	 * Tells the user the email was not found; Aceptar sends them to the login screen.
	 */
	public void datos_incompletos(){
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(Login_Social.this);
        builder1.setTitle("Providencia Cobertores");
        builder1.setMessage("Lo sentimos. No Localiamos Tú Email");
        builder1.setPositiveButton(
                "Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       
                    	Intent intent = new Intent(getApplicationContext(), login.class);
        				// NEW_TASK with CLEAR_TASK starts login in a fresh task and clears the
        				// current one, so this screen can't be reached again with Back.
        				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        				Bundle bndlanimation = ActivityOptions
        						.makeCustomAnimation(getApplicationContext(),
        								R.anim.animation, R.anim.animation2)
        						.toBundle();
        				startActivity(intent, bndlanimation);

        				finish();
                    	dialog.cancel();
                    	dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder1.create();

        alert11.show();
        
	}
	/**
	 * Only makes the button visible again, so the user stays here and can retry with a new login.
	 */
	public void server_error(){
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(Login_Social.this);
        builder1.setTitle("Providencia Cobertores");
        builder1.setMessage("Lo sentimos. Hubo un Error. Intente Nuevamente");
        builder1.setPositiveButton(
                "Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       
                    	loginButton.setVisibility(LoginButton.VISIBLE);
                    	dialog.cancel();
                    	dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder1.create();

        alert11.show();
        
	}
	
}
