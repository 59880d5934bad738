/*
 * Builds one list row per cart entry (HandlerCart), showing the product image, its name, prices
 * and a delete button and a quantity button. Which prices appear depends on whether UserFunctions
 * reports a logged-in user. Delete and quantity changes are written through DatabaseHandler, and
 * the Cart activity is then started again. The rows are therefore rebuilt from the database
 * instead of being edited inside the adapter. The quantity dialog is built by pop_mod_cantidad and
 * opened from each row's quantity button.
 */
package com.melrelix.app.disttribucion.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.melrelix.app.disttribucion.Cart;
import com.melrelix.app.disttribucion.DatabaseHandler;
import com.melrelix.app.disttribucion.FeedImageView;
import com.melrelix.app.disttribucion.R;
import com.melrelix.app.disttribucion.UserFunctions;
import com.melrelix.app.disttribucion.app.AppController;
import com.melrelix.app.disttribucion.data.HandlerCart;

import java.util.ArrayList;

public class Cart_Adapter extends BaseAdapter {

	
	/**
	 * Reassigned on every getView call from the activity's inflater service, so it holds no state
	 * between rows.
	 */
	private LayoutInflater mInflater;
	/**
	 * Replaced with a new instance on every getView call; only used for the login check while
	 * filling prices.
	 */
	UserFunctions userFunctions;

	/**
	 * The caller's list itself, not a copy, so getCount, getItem and getItemId see any change the
	 * caller makes to it.
	 */
	protected ArrayList<HandlerCart> items;
	private Activity activity;
	/**
	 * Taken once per adapter from the AppController singleton and handed to each row's
	 * FeedImageView to fetch its image.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	
	/**
	 * Keeps the activity for inflating rows, building dialogs and starting Cart, and keeps the
	 * list of entries to show.
	 */
	public Cart_Adapter(Activity activity, ArrayList<HandlerCart> arrayfill) {

		this.activity = activity;
		this.items = arrayfill;

	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id comes from the entry's getId, not from its position in the list.
		return items.get(position).getId();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		// Declared final so the delete and quantity click listeners below can capture this row's
		// entry.
		final HandlerCart cart = items.get(position);

		mInflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on each call; passing parent with attachToRoot false gives the row
		// the parent's layout params but leaves attaching it to the list.
		vi = mInflater.inflate(R.layout.lista_cart_details, parent, false);

		// /////////////////////////////imagen////////////////
		FeedImageView feedImageView = (FeedImageView) vi
				.findViewById(R.id.img_prod);
		// imagen a desplegar
		String img = "https://shop.example/" + cart.get_imagen_comp();

		if (img != null) {

			// The image path stored in the entry is appended to a fixed base URL, and the shared
			// loader fetches it into the view.
			feedImageView.setImageUrl(img, imageLoader);
			feedImageView.setVisibility(View.VISIBLE);

			// Both callbacks are empty, so a failed load leaves the view visible without any other
			// handling.
			feedImageView
					.setResponseObserver(new FeedImageView.ResponseObserver() {

						@Override
						public void onSuccess() {
						}

						@Override
						public void onError() {
						}
					});
		} else {
			feedImageView.setVisibility(View.GONE);

		}

		TextView nombre = (TextView) vi.findViewById(R.id.nombre);

		nombre.setText(Html.fromHtml(
				"<font color='#666666'>" + cart.get_nombre_producto()
						+ "</font>"));

		userFunctions = new UserFunctions();
		// Logged-in users see two unit prices, the Melrelix and Premium ones. Others see the
		// store price and a line total. For example, precio_tienda 150 with cantidad 3 shows
		// "Total Piezas: MXN $450".
		if (userFunctions.isUserLoggedIn(activity)) {
			TextView cantidad_txt = (TextView) vi.findViewById(R.id.precio);
			cantidad_txt.setText(Html.fromHtml("Costo Melrelix <font color='#666666'>MXN $"
					+ cart.getprecio_fin()
					+ "</font><br>Costo Premium <font color='#666666'>MXN $"
					+ cart.getprecio_premium() + "</font>"));

		
			// Html.fromHtml turns this HTML entity into its glyph for the subtotal view.
			String simbol = "&#8595;";

			TextView subtotal = (TextView) vi.findViewById(R.id.subtotal);
			subtotal.setText(Html.fromHtml(simbol));
		
		}else{
			TextView cantidad_txt = (TextView) vi.findViewById(R.id.precio);
			cantidad_txt.setText(Html.fromHtml("P/U MXN $"
					+ cart.getprecio_tienda()));
			
			
			
			TextView subtotal = (TextView) vi.findViewById(R.id.subtotal);
			int subtotal_int = cart.getprecio_tienda() * cart.get_cantidad();
			subtotal.setText("Total Piezas: MXN $".concat(String.valueOf(subtotal_int))
					
					);
		}

		Button eliminar = (Button) vi.findViewById(R.id.eliminar);
		eliminar.setText("X");

		// The product is removed by its product id, not by the row id from getItemId. Cart is then
		// launched from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set:
		// starting an activity from a non-activity context requires it.
		eliminar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				DatabaseHandler db = new DatabaseHandler(
						activity.getApplicationContext());
				db.eliminarproducto(cart.get_id_producto());

				Intent intent = new Intent(activity.getApplicationContext(),
						Cart.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.getApplicationContext().startActivity(intent);

			}
		});

		String htmlStringWithMathSymbols = "&#8595;";

		Button cantidad = (Button) vi.findViewById(R.id.cantidad);
		
		// Concatenating the Spanned from Html.fromHtml into a String keeps only its plain text,
		// which is enough for the button label.
		cantidad.setText("#Piezas: " + cart.get_cantidad() + " " + Html.fromHtml(htmlStringWithMathSymbols));

		// Passes this row's product id and name into the dialog, so the new quantity is written
		// for this product.
		cantidad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					
				//pop_up para modificar cantidad del carro
				pop_mod_cantidad(cart.get_id_producto(),cart.get_nombre_producto());
			}

		});

		return vi;

	}


	
	/**
	 * Shows a dialog with a spinner of quantities. Its close button only dismisses the dialog. Its
	 * confirm button stores the selected quantity for id_producto and relaunches Cart.
	 */
	public void pop_mod_cantidad(int id_producto,String nombre) {
		
		// Final copy so the confirm listener can capture the product id.
		final int id_prod=id_producto;
		
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With setCancelable(false) the back key does not close the dialog; only the salir2 button
		// or relaunching Cart leaves it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.modificar_cantidad);
		TextView text = (TextView) dialog.findViewById(R.id.text_dialog2);
		text.setText("Modifica La Cantidad de: "+nombre);
		
		
		final Spinner lista_spinner=(Spinner) dialog.findViewById(R.id.spinner1);
		 
		 
	        // This local array hides the items field. It limits quantities to 1 through 10, and
	        // the spinner starts on the first entry, so confirming without choosing stores 1.
	        Integer[] items = new Integer[]{1,2,3,4,5,6,7,8,9,10};
	 
	        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(activity,android.R.layout.simple_spinner_item, items);
	        lista_spinner.setAdapter(adapter);
	        
	        
	        
		
		final Button dialogButton = (Button) dialog.findViewById(R.id.salir2);

		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button dialogButton2 = (Button) dialog.findViewById(R.id.ir_crrito2);
		dialogButton2.setOnClickListener(new Button.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				
				//sqlite
				
				String value = lista_spinner.getSelectedItem().toString();
				// The selected Integer is read back as text and parsed again; for a choice of 4
				// the value is "4" and the result is 4.
				Integer cantidad_spinner = new Integer(value);

				DatabaseHandler db = new DatabaseHandler(
						activity.getApplicationContext());
				// Quantity comes first and product id second in this call.
				db.change_cantidad(cantidad_spinner,id_prod);

				Intent intent = new Intent(activity.getApplicationContext(),
						Cart.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.getApplicationContext().startActivity(intent);

			}
		});
		
		
		// The animation style is set on the window before show so it applies when the dialog
		// opens.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();
	}

}
