/*
 * Shows the products of one catalogue filter. onCreate wires an adapter, a row click handler and a
 * background task around one list that starts empty. The task asks
 * UserFunctions.busqueda_productos for the filter and turns the answer's array into FeedItems.
 * onPostExecute then either appends them and refreshes the list or shows an error dialog. A row
 * tap opens Details and closes this screen, Up returns to lista_productos2, and the settings item
 * opens Cart.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.melrelix.app.disttribucion.app.AppController;
import com.melrelix.app.disttribucion.data.FeedItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product list of one catalogue filter. The filter arrives in the extra "tabla", already encoded
 * as a query, and goes on to Details so that its Up comes back to the same list.
 */
public class MainActivity extends ActionBarActivity {
	private static String KEY_PRODUCTOS = "productos";
	/**
	 * Taken once per activity from the application; its bitmaps go into the app-wide image cache,
	 * so an image already fetched by any screen can be served without a new request.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	UserFunctions userFunctions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);

		final String tabla = getIntent().getStringExtra("tabla");
		userFunctions = new UserFunctions();
		// Members see their own price, guests the store price, as on the product page.
		final boolean logueado = userFunctions.isUserLoggedIn(this);
		// Shared by the adapter, the click handler and the task, and changed only in onPostExecute
		// on the main thread, so a tapped position indexes the same item its row shows.
		final ArrayList<FeedItem> productos = new ArrayList<FeedItem>();

		// Every bind sets image, name and price, so a recycled row keeps none of its previous
		// product's text. logueado was fixed in onCreate, so signing in elsewhere changes the
		// prices here only when the screen is created again.
		final ArrayAdapter<FeedItem> adapter = new ArrayAdapter<FeedItem>(this, R.layout.feed_item, productos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View vi = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.feed_item, parent, false);
				FeedItem item = getItem(position);
				((FeedImageView) vi.findViewById(R.id.img_prod)).setImageUrl(item.getimagen(), imageLoader);
				((TextView) vi.findViewById(R.id.nombre)).setText(item.getnombre());
				((TextView) vi.findViewById(R.id.precio)).setText("MXN $" + (logueado ? item.getprecio_fin() : item.getprecio_tienda()));
				return vi;
			}
		};
		ListView lista = (ListView) findViewById(R.id.list);
		lista.setAdapter(adapter);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent slideactivity = new Intent(MainActivity.this, Details.class);
				slideactivity.putExtra("id_producto", String.valueOf(productos.get(position).getId()));
				slideactivity.putExtra("tabla", tabla);
				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
				startActivity(slideactivity, bndlanimation);
				// Closes the list so Back from Details does not land here; the filter travels in
				// "tabla" instead.
				finish();
			}
		});

		new AsyncTask<Object, Void, ArrayList<FeedItem>>() {
			@Override
			protected ArrayList<FeedItem> doInBackground(Object... params) {
				// Runs off the main thread; a null answer ends the task with null, the same signal
				// onPostExecute gets from a parse failure.
				JSONObject json = userFunctions.busqueda_productos(tabla);
				if (json == null) {
					return null;
				}
				ArrayList<FeedItem> resultados = new ArrayList<FeedItem>();
				try {
					JSONArray results = json.getJSONArray(KEY_PRODUCTOS);
					for (int i = 0; i < results.length(); i++) {
						JSONObject p = results.getJSONObject(i);
						// Any missing key or wrongly typed value throws JSONException and discards
						// the whole page, not just that product; each item also stores the filter
						// it came from.
						resultados.add(new FeedItem(p.getInt("id"), p.getString("nombre"), p.getString("medidas"),
								p.getInt("precio_fin"), p.getInt("precio_premium"), p.getInt("precio_tienda"), p.getInt("peso"),
								p.getString("personaje"), "", "", p.getString("descripcion"), p.getString("producto"),
								p.getString("imagen"), p.getString("imagen_comp"), tabla));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				return resultados;
			}

			@Override
			protected void onPostExecute(ArrayList<FeedItem> resultados) {
				super.onPostExecute(resultados);
				if (resultados == null) {
					server_error();
				} else {
					// Appending here rather than in doInBackground keeps every change to the list
					// and adapter on the main thread.
					productos.addAll(resultados);
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	public void server_error() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Tienda Ejemplo");
		builder1.setMessage("Lo sentimos. Hubo un Error. Intente Nuevamente");
		builder1.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder1.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up starts lista_productos2 and finishes this screen, so the list does not stay
				// on the back stack.
				startActivity(new Intent(this, lista_productos2.class));
				finish();
				return true;
			case R.id.action_settings:
				startActivity(new Intent(this, Cart.class));
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
