/*
 * Builds an order from the cart rows kept in the local database and the customer and delivery data
 * passed as Intent extras, computes totals for the chosen payment type, and uploads the order in
 * the background. All of this runs in onCreate: products are summed under three price lists, a
 * totals object is chosen by tipo_pago, and customer, totals and products are merged into one
 * nested JSON object by the private helpers. A success reply opens WebView_Pago with the returned
 * key_pedido; a null or failed reply shows a dialog that returns to Cart.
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
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Proceso_Pedidos extends ActionBarActivity {
	
	UserFunctions userFunctions;
	
	/**
	 * Keys read from the upload reply; all three must be present or doInBackground returns a null
	 * map.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_PEDIDO = "key_pedido";
	private static String KEY_ID_PEDIDO_INSERTADO = "id_pedido";
	
	
	
	
	
	
	ProgressDialog pDialog;
	/**
	 * Product rows from getProductos; each map becomes a JSONObject once the list is wrapped in a
	 * JSONArray.
	 */
	private ArrayList<HashMap<String, String>> list;
	
	
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceso__pedidos);
        
      
        
        // Any extra not supplied is null here.
        String tipo_pago = getIntent().getStringExtra("tipo_pago");
    	String email = getIntent().getStringExtra("email");
    	String nombre = getIntent().getStringExtra("nombre");
        String apellido = getIntent().getStringExtra("apellido");
        String celular = getIntent().getStringExtra("celular");
    	String telefono = getIntent().getStringExtra("telefono");
    	String referencias = getIntent().getStringExtra("referencias");
    	String calle = getIntent().getStringExtra("calle");
    	String numero = getIntent().getStringExtra("numero");
    	String numero_interior = getIntent().getStringExtra("numero_interior");
    	String colonia = getIntent().getStringExtra("colonia");
    	String estado = getIntent().getStringExtra("estado");
    	String municipio = getIntent().getStringExtra("municipio");
    	String cp = getIntent().getStringExtra("cp");
    	String tipo_entrega = getIntent().getStringExtra("tipo_entrega");
    	

    	
    	
    
    	 Log.w("TIPO_PAGO",tipo_pago);
    	 
    		
		DatabaseHandler db = new DatabaseHandler(getApplicationContext());
		list = db.getProductos();
		// Wrapping the list turns each HashMap into a JSONObject, which is why results.get(i) can
		// be cast; getInt also accepts numeric strings.
		JSONArray results = new JSONArray( list );
		
		JSONArray ARRAY_INVENTARIO = new JSONArray();
		// Running sums in whole units, one per price list, plus the summed weight.
		int sub_total_final_melrelix = 0;
		int envio_total_final = 0;
		int sub_total_final_premium = 0;
		int sub_total_final_tienda = 0;
	
		try {
			for(int i=0;i<results.length();i++)
			{
				// Each row adds cantidad times its price to each subtotal; for example, cantidad 2
				// with precio_tienda 150 adds 300 to the store subtotal.
				JSONObject finalObj = (JSONObject)results.get(i);
				final int cantidad = finalObj.getInt("cantidad");
				int precio_fin = finalObj.getInt("precio_fin");
				int precio_premium = finalObj.getInt("precio_premium");
				int precio_tienda = finalObj.getInt("precio_tienda");
				
				
				int sub_total_tienda = cantidad*precio_tienda;
				int sub_total_melrelix = cantidad*precio_fin;
				int sub_total_premium = cantidad*precio_premium;
				
				sub_total_final_tienda = sub_total_final_tienda+sub_total_tienda;
				
				sub_total_final_melrelix = sub_total_final_melrelix + sub_total_melrelix;
				
				sub_total_final_premium = sub_total_final_premium+sub_total_premium;
				
				// Sums cantidad times peso; for example, 2 items of peso 50 add 100, and this sum
				// is used directly as the PREMIUM shipping cost.
				envio_total_final = envio_total_final + finalObj.getInt("cantidad")*finalObj.getInt("peso");
				// The inventory list keeps only id and quantity and is sent separately from the
				// full order.
				JSONObject OBJETO_INVENTARIO = new JSONObject();
				OBJETO_INVENTARIO.put("id", finalObj.getString("id_producto"));
				OBJETO_INVENTARIO.put("cantidad", finalObj.getString("cantidad"));
			
				

						
				ARRAY_INVENTARIO.put(OBJETO_INVENTARIO);
		

				}
		} catch (JSONException e1) {
			
			// A missing or non-numeric key ends the loop, so the sums and the inventory reflect
			// only the rows before it.
			e1.printStackTrace();
		}
		
		
		
		
		
    	
    	
		JSONObject totales = new JSONObject();
		JSONObject datos_cliente = new JSONObject();
		JSONObject PEDIDO_COMPLETO = new JSONObject();
		
		// If tipo_pago matches none of the three types, the tag stays empty, the total stays 0 and
		// totales stays an empty object.
		String tag = "";
		int TOTAL_TOTAL_DB = 0;
		
		
		try {
			
			
			
			
			// PREMIUM pays its subtotal plus weight-based shipping, with no free-shipping
			// threshold.
			int TOTAL_PREMIUM = envio_total_final+sub_total_final_premium;
			
			if(tipo_pago.equals("PREMIUM_ANDROID")){
				
			
				totales = convert_json_totales(sub_total_final_premium, envio_total_final, TOTAL_PREMIUM);
				
				tag = "PREMIUM_ANDROID";
				
				
				TOTAL_TOTAL_DB = TOTAL_PREMIUM;
			
				
			}
			
			
			
	  else if(tipo_pago.equals("CLASICO_ANDROID")){
		  int envio_melrelix = 100;
		  
			
			// Shipping is 100 unless the subtotal is above 990. A subtotal of 990 gives 100 and a
			// total of 1090; a subtotal of 991 gives 0 and a total of 991.
			if(sub_total_final_melrelix>990){
				
				
			
				envio_melrelix = 0;
				
				
			}
			else{
				
			
				envio_melrelix = 100;
				
				
				
			}
			
			int TOTAL_MELRELIX = envio_melrelix+sub_total_final_melrelix;

			
			totales = convert_json_totales(sub_total_final_melrelix, envio_melrelix, TOTAL_MELRELIX);
			
			tag = "CLASICO_ANDROID";
			
		
			TOTAL_TOTAL_DB = TOTAL_MELRELIX;
			
	  }
	  else if(tipo_pago.equals("TIENDA_ANDROID")){
		  int envio_tienda = 100;
		  
			
			// Same threshold rule as CLASICO, applied to the store-price subtotal.
			if(sub_total_final_tienda>990){
				
				
			
				envio_tienda = 0;
				
				
			}
			else{
				
			
				envio_tienda = 100;
				
			
				
			}

		  
			int TOTAL_TIENDA = envio_tienda+sub_total_final_tienda;
			
			
			totales = convert_json_totales(sub_total_final_tienda, envio_tienda, TOTAL_TIENDA);
			tag = "TIENDA_ANDROID";
		
			TOTAL_TOTAL_DB = TOTAL_TIENDA;
	  }
		
			
			
			
			
			

		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		
		
		try {
			
			
			
			
			// Built even when tipo_pago matched nothing; null extras become the text "null".
			datos_cliente = convert_json_cliente(email,nombre, apellido, celular, telefono, referencias, calle, numero, numero_interior, colonia, estado, municipio, cp, tipo_entrega);
			

		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		
		
		try {
			
			
			
			
			// The "productos" section gets the full product rows, not the reduced id and quantity
			// list.
			PEDIDO_COMPLETO = convert_pedido_completo(results, totales, datos_cliente);
			

		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		

	
		
		// Final copies let the anonymous AsyncTask read these values.
		final String inventario = String.valueOf(ARRAY_INVENTARIO);
		final String pedido_completo = String.valueOf(PEDIDO_COMPLETO);
		final String email_db = email;
		final String tag_db = tag;
		final String total_db = String.valueOf(TOTAL_TOTAL_DB);
		
		
		
		Log.w("INVENTARIO BAJA ", inventario);
		
		Log.w("PEDIDO_COMPLETO ",pedido_completo);
		
		Log.w("TOTAL ",String.valueOf(TOTAL_TOTAL_DB));
		
		
		
		// Shows a non-cancelable progress dialog, uploads in the background, then dismisses it and
		// branches on the reply.
		new AsyncTask<Object, Void, HashMap<String, String>>() {

    		@Override
			
    		protected void onPreExecute() {
    			super.onPreExecute();
    			pDialog = new ProgressDialog(Proceso_Pedidos.this);
				pDialog.setMessage("Ingresando a Sistema.....");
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
	                // Sends the tag, email and total alongside the serialized order and inventory.
	                json = userFunction.subir_pedido(tag_db,email_db,total_db,pedido_completo,inventario);
	                
	                
	                if(json != null){
	                
	                    resultados_json.put("success", json.getString(KEY_SUCCESS));
		                resultados_json.put("id_pedido", json.getString(KEY_ID_PEDIDO_INSERTADO));
		                resultados_json.put("key_pedido", json.getString(KEY_PEDIDO));
		           
					
		                
	                    
	                }
	                else
	                {
	                	// A null reply becomes success "0", which onPostExecute treats as a
	                	// failure.
	                	resultados_json.put("success", "0");
		                resultados_json.put("error","1");
		              

	                   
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
    			
    			pDialog.dismiss();

    	
    			  // The null check comes first so parseInt only runs on a map; any success value
    			  // other than 1 falls to server_error.
    			  if(result_json != null && (Integer.parseInt(result_json.get("success")))==1){
    				  Log.w("KEY_PEDIDO: " , result_json.get("key_pedido"));
    				  Log.w("ID_PEDIDO: " , result_json.get("id_pedido"));
     				  Log.w("SUCESS: " , result_json.get("success"));
    				  
    				  
    				    Intent intent = new Intent(getApplicationContext(), WebView_Pago.class);
							// key_pedido from the reply is the only value passed to the payment
							// screen.
							intent.putExtra("key_pedido", result_json.get("key_pedido"));
							
			
				

							Bundle bndlanimation = ActivityOptions
									.makeCustomAnimation(getApplicationContext(),
											R.anim.animation, R.anim.animation2)
									.toBundle();
							startActivity(intent, bndlanimation);
						
			
							
			
			
							// finish removes this screen, so Back from the payment view skips it.
							finish();
    				   
    				  
    			  }
    			  else{
    				  
    				  server_error();
    			  
    			  }
    	
    		}
    	}.execute();
    	
        
        
      
    }
    
    
    
    
    /**
     * String.valueOf and the string joins turn null extras into the text "null", so a missing
     * apellido gives a name such as "Ana null"; "pago" is always "ANDROID".
     */
    private JSONObject convert_json_cliente(String email, String nombre, String apellido,
			String celular, String telefono, String referencias,
			String calle, String numero, String numero_interior,
			String colonia, String estado, String municipio, String cp, String tipo_entrega) throws JSONException {
    	
    	JSONObject DATOS_CLI = new JSONObject();
    	
    	DATOS_CLI.put("nombre_completo_cliente", nombre + " "+ apellido);
    	DATOS_CLI.put("email_cliente",String.valueOf(email));
    	DATOS_CLI.put("telefono_cliente",String.valueOf(telefono));
    	DATOS_CLI.put("celular_cliente",String.valueOf(celular));
    	DATOS_CLI.put("calle_entrega",String.valueOf(calle));
    	DATOS_CLI.put("numero_entrega",numero + " "+ numero_interior);
    	DATOS_CLI.put("colonia_entrega",String.valueOf(colonia));
    	DATOS_CLI.put("municipio_entrega",String.valueOf(municipio));
    	DATOS_CLI.put("estado_entrega",String.valueOf(estado));
    	DATOS_CLI.put("cp_entrega",String.valueOf(cp));
    	DATOS_CLI.put("referencias_entrega",String.valueOf(referencias));
    	DATOS_CLI.put("tipo_envio",String.valueOf(tipo_entrega));
    	DATOS_CLI.put("pago","ANDROID");
    
    	
		return DATOS_CLI;
	}




	/**
	 * Holds the subtotal, shipping and total exactly as computed in onCreate, with no rounding or
	 * checks.
	 */
	private JSONObject convert_json_totales(int sub_total_final,
			int envio, int total_con_envio) throws JSONException {
		
    	
    	JSONObject TOTALES = new JSONObject();
    	
    	TOTALES.put("total", sub_total_final);
    	TOTALES.put("envio", envio);
    	TOTALES.put("total_con_envio", total_con_envio);
    	
		return TOTALES;
	}
	
	
	
/**
 * Nests totals, products and customer under a single "pedido" key; this outer object is what gets
 * serialized and uploaded.
 */
private JSONObject convert_pedido_completo(JSONArray arrayList,
			JSONObject totales, JSONObject datos_cliente) throws JSONException {
		
		JSONObject P_COMPLETO = new JSONObject();
		
		P_COMPLETO.put("totales", totales);
		P_COMPLETO.put("productos", arrayList);
		P_COMPLETO.put("datos_cliente", datos_cliente);
	
		JSONObject obj = new JSONObject();
		obj.put("pedido",P_COMPLETO);
    	
		return obj;
	}


/**
 * Aceptar opens Cart with the slide animation and finishes this screen, so the order has to be
 * started again from the cart.
 */
public void server_error(){
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(Proceso_Pedidos.this);
        builder1.setTitle("Providencia Cobertores");
        builder1.setMessage("Lo sentimos. Hubo un Error. Intente Nuevamente");
        builder1.setPositiveButton(
                "Aceptar",
                new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					public void onClick(DialogInterface dialog, int id) {
                       
                    	

        				Intent slideactivity = new Intent(Proceso_Pedidos.this,
        						Cart.class);
        				

        				Bundle bndlanimation = ActivityOptions
        						.makeCustomAnimation(getApplicationContext(),
        								R.anim.animation, R.anim.animation2)
        						.toBundle();
        				startActivity(slideactivity, bndlanimation);
        				finish();
                    	dialog.cancel();
                    	dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder1.create();

        alert11.show();
        
	}



	
}
