/*
 * Builds the cart screen from rows in the local carrito table. It reads them through
 * DatabaseHandler, turns each row into a HandlerCart for the list adapter, and in the same pass
 * sums three totals (quantity times the tienda, melrelix and premium prices) plus a weight-based
 * premium shipping amount. The UserFunctions login check decides which panels get filled:
 * logged-in users get melrelix and premium figures and a pair of toggle buttons, while guests get
 * only the tienda figure. Each Continuar button opens Delivery with a tipo_pago extra naming the
 * chosen pricing, then closes this screen. An empty cart raises a blocking dialog, but the rest of
 * onCreate still runs with every total at zero.
 */
package com.melrelix.app.disttribucion;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.app.disttribucion.adapter.Cart_Adapter;
import com.melrelix.app.disttribucion.data.HandlerCart;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that lists the local cart and works out three price totals (tienda, melrelix,
 * premium) plus shipping for each. Which panels show depends on whether a user is logged in.
 */
public class Cart extends ActionBarActivity {

	/**
	 * Raw cart rows from DatabaseHandler.getProductos, one map per row, with every column value
	 * held as a string.
	 */
	private ArrayList<HashMap<String, String>> list;
	UserFunctions userFunctions;
	private JSONObject productos_json_top;
	private static final String KEY_ID_PRODUCTO= "id_producto";
	private static final String KEY_JSON_PRODUCTO= "json_producto";
	private static final String TAG = Cart.class.getSimpleName();
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lista_cart_details, container, false);
		
		return view;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		
		/** Getting a reference to the ActionBar by calling getActionBar().   */
        ActionBar actionBar = getActionBar();
        /** Set the background   */
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
		/** Make the Up Navigation Enabled   */
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
		
		//Datos Registrado		
				
		LinearLayout premium = (LinearLayout) findViewById(R.id.option_pago_premium);
		LinearLayout melrelix = (LinearLayout) findViewById(R.id.option_pago_melrelix);
		LinearLayout tienda = (LinearLayout) findViewById(R.id.option_pago_tienda);
		LinearLayout activar_opciones = (LinearLayout) findViewById(R.id.activar_opciones);
		
        // This login check runs twice in onCreate: here to set panel visibility, and again after
        // the totals to pick which panel to fill in.
        userFunctions = new UserFunctions();
        // Logged-in users start on the melrelix panel. Guests only ever see the tienda panel,
        // and the activar_opciones layout is hidden for them.
        if (userFunctions.isUserLoggedIn(this)) { 	
        //Usuario ya registrado
        	tienda.setVisibility(View.GONE);
    		premium.setVisibility(View.GONE);
    		melrelix.setVisibility(View.VISIBLE);    	       			            
        }else{
        //Usuario no registrado	
        	melrelix.setVisibility(View.GONE);
    		premium.setVisibility(View.GONE);
    		activar_opciones.setVisibility(View.GONE);
    		tienda.setVisibility(View.VISIBLE);
        }
        
        
		DatabaseHandler db = new   DatabaseHandler(getApplicationContext());
		// Each map here becomes one cart row; the count read next is taken separately and only
		// decides whether the empty-cart dialog shows.
		list = db.getProductos();
		
		
		int num_carrito = db.getnumerocarrito();
		
		Log.e("PIEZAS EN CARIRTO: ", String.valueOf(num_carrito));
		
		// Zero rows shows the non-cancelable dialog, but onCreate does not return, so the totals
		// below all stay 0 and the panels still render; a guest would then see shipping 100 and
		// total 100.
		if(num_carrito== 0){
			carrito_vacio();
		}
		
		
		ArrayList<HandlerCart> productos_carrito = new ArrayList<HandlerCart>();
		JSONObject productos_db;
		HandlerCart c;
		// All prices and totals are whole ints; each total is the sum over rows of quantity times
		// the matching price column.
		int total_tienda = 0;
		int total_melrelix = 0;
		int total_premium = 0;
		// Premium shipping is the sum of quantity times peso, used directly as a currency amount
		// rather than a flat fee.
		int envio_premium =0;
		
		
		
		// Wrapping the list turns each HashMap into a JSONObject, so getInt below parses the
		// string values stored by getProductos, e.g. "2" becomes 2.
		JSONArray results = new JSONArray(list);
		
		for (int i = 0; i < results.length(); i++) {
			
			try {
	   		    productos_db = results.getJSONObject(i);
				// A missing or non-numeric value throws JSONException, which is caught below and
				// leaves the row out of the adapter list; if the throw comes from the HandlerCart
				// lines, the sums already added for that row stay in the totals.
				int cantidad = productos_db.getInt("cantidad");
				int precio_fin = productos_db.getInt("precio_fin");
				int precio_premium = productos_db.getInt("precio_premium");
				int precio_tienda = productos_db.getInt("precio_tienda");
				
				// Worked row: cantidad 2, precio_tienda 300, precio_fin 250, precio_premium 200
				// gives subtotals 600, 500 and 400.
				int sub_total_tienda = cantidad * precio_tienda;
				int sub_total_melrelix = cantidad * precio_fin;
				int sub_total_premium = cantidad * precio_premium;
				
				
				total_tienda = total_tienda + sub_total_tienda; 
				total_melrelix = total_melrelix + sub_total_melrelix;
				total_premium = total_premium + sub_total_premium;

				// With peso 15, the same row adds 2 * 15 = 30 to envio_premium.
				envio_premium = envio_premium + productos_db.getInt("cantidad") * productos_db.getInt("peso");

	    		// Argument order here (precio_fin, precio_premium, precio_tienda, peso, ...)
	    		// differs from the map's column order, so any change to the HandlerCart
	    		// constructor must keep these positions in step.
	    		c = new HandlerCart(productos_db.getInt("id"),
						productos_db.getInt("id_producto"),
						productos_db.getString("nombre_producto"),
						productos_db.getInt("precio_fin"),
						productos_db.getInt("precio_premium"),
						productos_db.getInt("precio_tienda"),
						productos_db.getInt("peso"),
						productos_db.getString("descripcion"),
						productos_db.getString("medidas"),
						productos_db.getString("personaje"),
						productos_db.getInt("cantidad"),
						productos_db.getString("imagen_comp"));

	    		productos_carrito.add(c);
			} catch (JSONException e) {
				e.printStackTrace();
			}

	    }    
			userFunctions = new UserFunctions();
	        if (userFunctions.isUserLoggedIn(this)) {
				
	        	
	        	
	        	// The melrelix panel stays visible only when the premium total reaches 5000.
	        	// Below that, activar_opciones is hidden.
	        	if(total_premium >= 5000){
	        		melrelix.setVisibility(View.VISIBLE);
	        	}else{
	        		// With the worked row, total_premium is 400, so this branch runs.
	        		activar_opciones.setVisibility(View.GONE);
	        	}
	        	
	
	    		int envio_melrelix;
	    		// Shipping is free only strictly above 990, so a total of exactly 990 still pays
	    		// 100; the worked row's 500 becomes TOTAL_MELRELIX 600.
	    		if(total_melrelix > 990){
	    			envio_melrelix = 0;
	    		}else{
	    			envio_melrelix = 100;
	    		}
	        	
	    		int TOTAL_MELRELIX = envio_melrelix + total_melrelix;
	    		
	    		final TextView SUB_TOTAL_MELRELIX = (TextView)findViewById(R.id.subtotal_final_melrelix);
	    		// Html.fromHtml renders the br, strong and font tags; the amounts are joined in as
	    		// plain ints, so they show without decimals or separators.
	    		SUB_TOTAL_MELRELIX.setText(Html.fromHtml("Montos Melrelix: " +"<br>" + "Total Sin Envío: " + "$ MXN " + total_melrelix + "<br>" + "Envío: " + "$ MXM " + envio_melrelix + 
	    				"<br>"
	    	            +"<strong>TOTAL : <font color='#666666'>" +"$ MXN " + TOTAL_MELRELIX +"</font></strong>"));
	    		final Button enviar_pedido_melrelix = (Button) findViewById(R.id.enviar_pedido_melrelix);
	    		// Concatenating the Spanned from fromHtml turns it into plain text, which keeps
	    		// the decoded character but drops any styling.
	    		enviar_pedido_melrelix.setText("Continuar " + Html.fromHtml("&#x02713;"));
	    		// The click starts Delivery with tipo_pago CLASICO_ANDROID and the custom
	    		// enter/exit animations as an options bundle, then finishes this activity so that
	    		// Back from Delivery skips the cart.
	    		enviar_pedido_melrelix.setOnClickListener(new View.OnClickListener(){
                    // makeCustomAnimation and the startActivity overload that takes a Bundle exist
                    // from Jelly Bean on; the annotation only silences the lint check for them.
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	    			public void onClick(View arg0) {
	    				Intent intent = new Intent(getApplicationContext(), Delivery.class);
	    				intent.putExtra("tipo_pago", "CLASICO_ANDROID");
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation2).toBundle();
	    				startActivity(intent,bndlanimation);
                        finish();
					}    		        	
	    		});
	    		
	    		

	    		// The premium total adds weight-based shipping with no free threshold; the worked
	    		// row gives 400 + 30 = 430.
	    		int TOTAL_PREMIUM = envio_premium + total_premium;
	    		
	    		final TextView SUB_TOTAL_PREMIUM = (TextView)findViewById(R.id.subtotal_final_premium);
	    		SUB_TOTAL_PREMIUM.setText(Html.fromHtml("Montos Premium: " +"<br>" + "Total Sin Envío: " + "$ MXN " + total_premium + "<br>" + "Envío: " + "$ MXM " + envio_premium + 
	    				"<br>"
	    	            +"<strong>TOTAL : <font color='#666666'>" +"$ MXN " + TOTAL_PREMIUM +"</font></strong>"));
	    		final Button enviar_pedido_premium = (Button) findViewById(R.id.enviar_pedido_premium);
	    		enviar_pedido_premium.setText("Continuar " + Html.fromHtml("&#x02713;"));
	    		enviar_pedido_premium.setOnClickListener(new View.OnClickListener(){
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	    			public void onClick(View arg0) {
	    				Intent intent = new Intent(getApplicationContext(), Delivery.class);
	    				// Same flow as the melrelix button; only the tipo_pago value differs.
	    				intent.putExtra("tipo_pago", "PREMIUM_ANDROID");

                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation2).toBundle();
	    				startActivity(intent,bndlanimation);
                        finish();
					}    		        	
	    		});
	    		
	    		
			}else{
	//Si esta  NO registrado
				
	    		int envio_tienda;
	    		// Guests get the same shipping rule as melrelix: free above 990, otherwise 100.
	    		if(total_tienda > 990){
	    			envio_tienda = 0;
	    		}else{
	    			envio_tienda = 100;
	    		}
	        	
	    		// For a guest with the worked row: total_tienda 600, shipping 100, TOTAL_TIENDA
	    		// 700.
	    		int TOTAL_TIENDA = envio_tienda + total_tienda;
	    		
	    		final TextView SUB_TOTAL_TIENDA = (TextView)findViewById(R.id.subtotal_final_tienda);
	    		SUB_TOTAL_TIENDA.setText(Html.fromHtml("Montos Tienda: " +"<br>" + "Total Sin Envío: " + "$ MXN " + total_tienda + "<br>" + "Envío: " + "$ MXM " + envio_tienda + 
	    				"<br>"
	    	            +"<strong>TOTAL : <font color='#666666'>" +"$ MXN " + TOTAL_TIENDA +"</font></strong>"));
	    		final Button enviar_pedido_tienda = (Button) findViewById(R.id.enviar_pedido_tienda);
	    		enviar_pedido_tienda.setText("Continuar " + Html.fromHtml("&#x02713;"));
	    		enviar_pedido_tienda.setOnClickListener(new View.OnClickListener(){
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	    			public void onClick(View arg0) {
	    				Intent intent = new Intent(getApplicationContext(), Delivery.class);
	    				// TIENDA_ANDROID is the only tipo_pago value sent from the guest branch.
	    				intent.putExtra("tipo_pago", "TIENDA_ANDROID");
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation2).toBundle();
	    				startActivity(intent,bndlanimation);
                        finish();
					}    		        	
	    		});

				
			}
	        
	        
        
        //Tipo De Carrito 
        Button see_melrelix = (Button) findViewById(R.id.boton_select_melrelix);
        // These toggle buttons are wired up for guests too; only the panel visibility set earlier
        // differs by login.
        Button see_premium = (Button) findViewById(R.id.boton_select_premium);
        
        // Initial state marks Melrelix as selected (red) and Premium as unselected (black).
        see_melrelix.setBackgroundColor(this.getResources().getColor(R.color.red_provi2));
        activar_opciones.setBackgroundColor(this.getResources().getColor(R.color.red_provi2));
        see_premium.setBackgroundColor(this.getResources().getColor(R.color.black));
        
        see_melrelix.setText("Melrelix " + Html.fromHtml("&#x02713;"));
        // The two buttons toggle between the melrelix and premium panels. The red background
        // marks the active one.
        see_melrelix.setOnClickListener(new View.OnClickListener(){
			// The handlers change only colors and visibility; the totals in both panels were fixed
			// once in onCreate and are not recomputed.
			public void onClick(View arg0) {
		        see_melrelix.setBackgroundColor(getResources().getColor(R.color.red_provi2));
		        activar_opciones.setBackgroundColor(getResources().getColor(R.color.red_provi2));
		        see_premium.setBackgroundColor(getResources().getColor(R.color.black));
		        premium.setVisibility(View.GONE);
		        melrelix.setVisibility(View.VISIBLE);				
			}    		        	
		});
        
        see_premium.setText("Premium " + Html.fromHtml("&#x02713;"));
        see_premium.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
		        see_melrelix.setBackgroundColor(getResources().getColor(R.color.black));
		        see_premium.setBackgroundColor(getResources().getColor(R.color.red_provi2));
		        activar_opciones.setBackgroundColor(getResources().getColor(R.color.red_provi2));
		        premium.setVisibility(View.VISIBLE);
		        melrelix.setVisibility(View.GONE);				
			}    		        	
		});
        
        
        
        
		
		//Buscamos los elementos gráficos de la vista
		ListView lista_cart = (ListView) findViewById(R.id.lista_cart);
		
		//Creamos el adaptador
		Cart_Adapter cart_adapter = new Cart_Adapter(this, productos_carrito);
		
		//Añadimos el adaptador a la lista
		lista_cart.setAdapter(cart_adapter);
		
		
	}
	
	
    /**
     * Shows a modal built from the no_internet layout, with its text and second button relabeled.
     * setCancelable(false) means Back and outside taps cannot close it, so the user leaves only
     * through one of its two buttons.
     */
    public void carrito_vacio(){

	        final Dialog dialog = new Dialog(this);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setCancelable(false);
	        dialog.setContentView(R.layout.no_internet);
	
	        TextView texto_dialog = (TextView) dialog.findViewById(R.id.text_dialog_internet);
	        texto_dialog.setText("No cuentas con Productos En Tú Pedido!");
	
	        Button dialogButton2 = (Button) dialog.findViewById(R.id.exit);
			dialogButton2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
                    // Both buttons open lista_productos and dismiss the dialog; Cart itself is not
                    // finished, so it stays in the back stack.
                    Intent intent = new Intent(getApplicationContext(), lista_productos.class);
                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation2).toBundle();
                    startActivity(intent,bndlanimation);
					dialog.dismiss();
				}
			});
	
			Button wifi_button = (Button) dialog.findViewById(R.id.buscar_wifi);
            wifi_button.setText("Buscar Productos");
			wifi_button.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), lista_productos.class);

                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation2).toBundle();
                    startActivity(intent,bndlanimation);
                    dialog.dismiss();
				}
			});
	
            // The animation style is set on the window attributes before show() so that it applies
            // when the dialog opens.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	        dialog.show();
	    }
	
	
	
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	//--------------------------CLASES DE MENU ACTIONBAR------------------
	//--------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		/** Home button is clicked    */
		case android.R.id.home:
			// Up navigation opens lista_productos explicitly and finishes this screen instead of
			// relying on a declared parent activity.
			Intent slideactivity = new Intent(this, lista_productos.class);
			startActivity(slideactivity);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}	
	
	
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
