/*
 * Shows a product catalogue menu whose category images come from a shared LRU cache filled by a
 * loading screen, and turns each user choice into a filter string for the product list screen.
 * onCreate first checks the cache for the "fondo_app" key and, if it is missing, starts
 * Inicio_Cache and calls finish(). It then wires two spinners, twelve category image views, a
 * network-loaded logo and twelve category buttons. Each button, and each spinner item other than
 * the two headings, starts MainActivity with a query-style string under the extra key "tabla",
 * using the same custom slide animation. Action bar items lead back to lista_productos or on to
 * Cart.
 */
package com.melrelix.app.disttribucion;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.volley.toolbox.ImageLoader;
import com.melrelix.app.disttribucion.app.AppController;
import com.melrelix.app.disttribucion.cache_images_general.Cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own OnItemSelectedListener, so both spinners share onItemSelected, which
 * tells choices apart only by the selected label's text and not by which spinner fired.
 */
public class lista_productos2 extends ActionBarActivity implements AdapterView.OnItemSelectedListener {
	//ImageView de la lista de productos
	ImageView ninos_img;
	/**
	 * Each of these views is filled in onCreate from the cache entry whose key matches the field's
	 * own name; for example, ninas_img reads the key "ninas_img".
	 */
	ImageView ninas_img;
	ImageView almohadas_img;
	ImageView cojines_img;
	ImageView sabanas_img;
	ImageView tails_img;
	ImageView bebe_ninas_img;
	ImageView bebe_ninos_img;
	ImageView mat_gen_img;
	ImageView king_img;
	ImageView almo_gen_img;
	ImageView oportunidades_img;
    /**
     * Bound to R.id.logo_menu_ini, the same view id that onCreate later casts to FeedImageView to
     * load the logo, so the layout must declare that view as a FeedImageView.
     */
    ImageView imageView_ini;


	//Botones
	private Button ninos_boton;
	/**
	 * The buttons are kept only so onCreate can attach an anonymous click listener to each; every
	 * listener launches MainActivity with one fixed filter string.
	 */
	private Button ninas_boton;
	private Button almohadas_boton;
	private Button cojines_boton;
	private Button sabanas_boton;
	private Button tails_boton;
	private Button bebe_ninas_boton;
	private Button bebe_ninos_boton;
	private Button mat_gen_boton;
	private Button king_boton;
	private Button almo_gen_boton;
	private Button oportunidades_boton;




	/**
	 * Set when the activity instance is constructed, before onCreate runs, so the AppController
	 * singleton must already be available then; this is the loader the logo FeedImageView fetches
	 * through.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById call below, or every lookup returns
		// null.
		setContentView(R.layout.activity_lista_productos2);

		//Verificar que la carga de componentes de inicio se haya terminado antes de cargar el activity,
		//si no, se vuelve a la pantalla de carga
		Cache mCache = Cache.getInstance();
		// The "fondo_app" entry acts as the marker that the loading screen has filled the cache;
		// any non-null value passes, and an LRU eviction of this key sends the user back to the
		// loading screen.
		Object fondo = mCache.getLru().get("fondo_app");

		if(fondo == null){

			// Redirects to Inicio_Cache with the slide animation and finishes this activity, so
			// Back does not return to a screen whose bitmaps were never loaded.
			Intent slideactivity = new Intent(lista_productos2.this, Inicio_Cache.class);
			Bundle bndlanimation =
					ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
							R.anim.animation2).toBundle();
			startActivity(slideactivity, bndlanimation);
			finish();
		}

		//Agregamos el fondo del action bar
		ActionBar ab = getActionBar();
		// Gives the action bar its background drawable and turns on the home-as-up arrow, whose
		// taps reach onOptionsItemSelected as android.R.id.home.
		ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
		assert ab != null;
		ab.setDisplayHomeAsUpEnabled(true);

		//Spinner
		//Spiiner de los personajes
		Spinner personajes_spinner = (Spinner) findViewById(R.id.personajes_spinner);
		// Registering this activity on both spinners routes every selection to the single
		// onItemSelected method.
		personajes_spinner.setOnItemSelectedListener(this);
		Spinner productos_spinner = (Spinner) findViewById(R.id.productos_spinner);
		productos_spinner.setOnItemSelectedListener(this);

		List<String> categories_personajes = new ArrayList<>();
		List<String> categories_productos = new ArrayList<>();
		//agregamos elementos al dropdown personajes
		categories_personajes.add("Personajes");
		categories_personajes.add("Frozen");
		categories_personajes.add("Inside Out");
		categories_personajes.add("Sofia");
		categories_personajes.add("Toy Story");
		categories_personajes.add("Minnie");
		categories_personajes.add("Marie");
		categories_personajes.add("Princesas");
		categories_personajes.add("Tinker Bell");
		categories_personajes.add("Distroller");
		categories_personajes.add("Doc Juguetes");
		categories_personajes.add("Monsters Inc");
		categories_personajes.add("Avengers");
		categories_personajes.add("Spiderman");
		categories_personajes.add("Mickey");
		categories_personajes.add("Pooh");
		categories_personajes.add("Teddy");
		categories_personajes.add("NFL");


		//agregamos elementos al dropdown productos
		categories_productos.add("Todos los Productos");
		categories_productos.add("Edredon King Size");
		categories_productos.add("Edredon Sobrecamero");
		categories_productos.add("Edredon Sobrecamero Inf");
		categories_productos.add("Edredon Matrimonial");
		categories_productos.add("Edredon Matrimonial Inf");
		categories_productos.add("Edredon Individual");
		categories_productos.add("Edredon Cunero");
		categories_productos.add("Edredon Multiusos");
		categories_productos.add("Cobertor King Size");
		categories_productos.add("Cobertor Sobrecamero");
		categories_productos.add("Cobertor Sobrecamero Inf");
		categories_productos.add("Cobertor Matrimonial");
		categories_productos.add("Cobertor Matrimonial Inf");
		categories_productos.add("Cobertor Individual");
		categories_productos.add("Cobertor Cunero");
		categories_productos.add("Cobertor Multiusos");
		categories_productos.add("Almohadas");
		categories_productos.add("Cojines");
		categories_productos.add("Sábanas");
		// This label contains an acute-accent character, and onItemSelected compares against the
		// same character, so the two strings must change together.
		categories_productos.add("Comfy´s");

		// simple_spinner_item draws the closed spinner, while the drop-down resource set next
		// draws each row of the open list.
		ArrayAdapter<String> adapter_personaje = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
				categories_personajes);
		// Drop down layout style - list view with radio button
		adapter_personaje.	setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		personajes_spinner.setAdapter(adapter_personaje);

		ArrayAdapter<String> adapter_producto = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
				categories_productos);
		// Drop down layout style - list view with radio button
		adapter_producto.	setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		productos_spinner.setAdapter(adapter_producto);


		//logo top
		imageView_ini = (ImageView) findViewById(R.id.logo_menu_ini);


		//ImageView de la lista de productos
		almohadas_img = (ImageView) findViewById(R.id.almohadas_img);
		cojines_img = (ImageView) findViewById(R.id.cojines_img);
		ninos_img = (ImageView) findViewById(R.id.ninos_img);
		ninas_img = (ImageView) findViewById(R.id.ninas_img);
		bebe_ninos_img = (ImageView) findViewById(R.id.bebe_ninos_img);
		bebe_ninas_img = (ImageView) findViewById(R.id.bebe_ninas_img);
		tails_img = (ImageView) findViewById(R.id.tails_img);
		sabanas_img = (ImageView) findViewById(R.id.sabanas_img);
		mat_gen_img = (ImageView) findViewById(R.id.mat_gen_img);
		king_img = (ImageView) findViewById(R.id.king_img);
		almo_gen_img = (ImageView) findViewById(R.id.almo_gen_img);
		oportunidades_img = (ImageView) findViewById(R.id.oportunidades_img);


		/*
		Setear Bitmaps
		 */
		Bitmap bebe_ninos_img_var = (Bitmap) mCache.getLru().get("bebe_ninos_img");
		bebe_ninos_img.setImageBitmap(bebe_ninos_img_var);
		Bitmap bebe_ninas_img_var = (Bitmap) mCache.getLru().get("bebe_ninas_img");
		bebe_ninas_img.setImageBitmap(bebe_ninas_img_var);
		Bitmap  ninos_img_var= (Bitmap) mCache.getLru().get("ninos_img");
		ninos_img.setImageBitmap(ninos_img_var);
		Bitmap  ninas_img_var = (Bitmap) mCache.getLru().get("ninas_img");
		ninas_img.setImageBitmap(ninas_img_var);
		Bitmap  almohadas_img_var = (Bitmap) mCache.getLru().get("almohadas_img");
		almohadas_img.setImageBitmap(almohadas_img_var);
		Bitmap  cojines_img_var = (Bitmap) mCache.getLru().get("cojines_img");
		cojines_img.setImageBitmap(cojines_img_var);
		Bitmap  tails_img_var = (Bitmap) mCache.getLru().get("tails_img");
		tails_img.setImageBitmap(tails_img_var);
		Bitmap  sabanas_img_var = (Bitmap) mCache.getLru().get("sabanas_img");
		sabanas_img.setImageBitmap(sabanas_img_var);
		Bitmap  mat_gen_img_var = (Bitmap) mCache.getLru().get("mat_gen_img");
		mat_gen_img.setImageBitmap(mat_gen_img_var);
		Bitmap  king_img_var = (Bitmap) mCache.getLru().get("king_img");
		king_img.setImageBitmap(king_img_var);
		Bitmap  almo_gen_img_var = (Bitmap) mCache.getLru().get("almo_gen_img");
		almo_gen_img.setImageBitmap(almo_gen_img_var);
		Bitmap  oportunidades_img_var = (Bitmap) mCache.getLru().get("oportunidades_img");
		oportunidades_img.setImageBitmap(oportunidades_img_var);




		/*
		Logo
		 */
		FeedImageView feedImageView = (FeedImageView)findViewById(R.id.logo_menu_ini);

		feedImageView.setImageUrl("https://tienda.example/images/logo_chico.png", imageLoader);
		// Both callbacks are empty, so a logo that loads or fails changes nothing else on this
		// screen.
		feedImageView.setResponseObserver(new FeedImageView.ResponseObserver() {
			@Override
			public void onError() {
			}

			@Override
			public void onSuccess() {
			}
		});

        //Botones de llenado de lista por categorias
		//Ninas
        ninas_boton = (Button) findViewById(R.id.ninas_boton);
        // All twelve button listeners follow one pattern: build an Intent for MainActivity, put a
        // query fragment under "tabla", then start it with the animation bundle.
        ninas_boton.setOnClickListener(new View.OnClickListener() {
            // @TargetApi(JELLY_BEAN) covers startActivity(Intent, Bundle), which is an API 16
            // call. The annotation only silences lint and adds no version check at runtime.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
            //Seteo del siguiente activity
				Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
				// The value is sent as a ready query fragment, with its space already written as
				// %20.
				slideactivity.putExtra("tabla","producto_all=King%20Size");

				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
								R.anim.animation2).toBundle();
				// The options bundle plays animation for the entering screen and animation2 for
				// the leaving one. Unlike the Inicio_Cache redirect, this activity stays on the
				// back stack.
				startActivity(slideactivity, bndlanimation);


            }
        });

		//Ninos
        ninos_boton = (Button) findViewById(R.id.ninos_boton);
        ninos_boton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
            //Seteo del siguiente activity
				Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
				// Uses the three-key scheme: product type, size, and a licencia flag set to 1.
				slideactivity.putExtra("tabla","producto_eslicencia=EDREDON&size=MATRIMONIAL&licencia=1");

				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
								R.anim.animation2).toBundle();
				startActivity(slideactivity, bndlanimation);


            }
        });

		//bebe_ninas
        bebe_ninas_boton = (Button) findViewById(R.id.bebe_ninas_boton);
        bebe_ninas_boton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
            //Seteo del siguiente activity
				Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
				// The same scheme with the CUNERO size and licencia=1.
				slideactivity.putExtra("tabla","producto_eslicencia=EDREDON&size=CUNERO&licencia=1");

				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
								R.anim.animation2).toBundle();
				startActivity(slideactivity, bndlanimation);


            }
        });

		//bebe_ninos
        bebe_ninos_boton = (Button) findViewById(R.id.bebe_ninos_boton);
        bebe_ninos_boton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
            //Seteo del siguiente activity
				Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
				slideactivity.putExtra("tabla","producto_eslicencia=EDREDON&size=CUNERO&licencia=1");

				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
								R.anim.animation2).toBundle();
				startActivity(slideactivity, bndlanimation);


            }
        });

		//cojines
        cojines_boton = (Button) findViewById(R.id.cojines_boton);
        cojines_boton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
            //Seteo del siguiente activity
				Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
				// Uses the short key pair producto/lic, which differs from the
				// producto_eslicencia/licencia pair used by the duvet buttons.
				slideactivity.putExtra("tabla","producto=COJIN&lic=1");

				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
								R.anim.animation2).toBundle();
				startActivity(slideactivity, bndlanimation);


            }
        });

		//almohadas
        almohadas_boton = (Button) findViewById(R.id.almohadas_boton);
        almohadas_boton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
            //Seteo del siguiente activity
				Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
				slideactivity.putExtra("tabla","producto=ALMOHADA&lic=1");

				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
								R.anim.animation2).toBundle();
				startActivity(slideactivity, bndlanimation);


            }
        });

		//sabanas
        sabanas_boton = (Button) findViewById(R.id.sabanas_boton);
        sabanas_boton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
            //Seteo del siguiente activity
				Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
				// producto_all carries a single product value, with no size or flag.
				slideactivity.putExtra("tabla","producto_all=SABANAS");

				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
								R.anim.animation2).toBundle();
				startActivity(slideactivity, bndlanimation);


            }
        });

		//tails
        tails_boton = (Button) findViewById(R.id.tails_boton);
        tails_boton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
            //Seteo del siguiente activity
				Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
				slideactivity.putExtra("tabla","producto_all=COMFY");

				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
								R.anim.animation2).toBundle();
				startActivity(slideactivity, bndlanimation);


            }
        });

		//mat_gen
        mat_gen_boton = (Button) findViewById(R.id.mat_gen_boton);
        mat_gen_boton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
            //Seteo del siguiente activity
				Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
				// Sends lic=0, whereas the cojines and almohadas buttons send lic=1; the same key
				// switches between the two variants.
				slideactivity.putExtra("tabla","producto=EDREDON&lic=0");

				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
								R.anim.animation2).toBundle();
				startActivity(slideactivity, bndlanimation);


            }
        });

		//king
        king_boton = (Button) findViewById(R.id.king_boton);
        king_boton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
            //Seteo del siguiente activity
				Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
				// The tipo_producto/tamano pair is a third scheme, filtering by size without a
				// licence flag; this string matches the "Edredon King Size" spinner mapping
				// exactly.
				slideactivity.putExtra("tabla","tipo_producto=EDREDON&tamano=KING%20SIZE");

				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
								R.anim.animation2).toBundle();
				startActivity(slideactivity, bndlanimation);


            }
        });

		//almo_gen
        almo_gen_boton = (Button) findViewById(R.id.almo_gen_boton);
        almo_gen_boton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
            //Seteo del siguiente activity
				Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
				// The pillow query with lic=0, the counterpart of the almohadas button's lic=1.
				slideactivity.putExtra("tabla","producto=ALMOHADA&lic=0");

				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
								R.anim.animation2).toBundle();
				startActivity(slideactivity, bndlanimation);


            }
        });

		//oportunidades
        oportunidades_boton = (Button) findViewById(R.id.oportunidades_boton);
        oportunidades_boton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
            //Seteo del siguiente activity
				Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
				slideactivity.putExtra("tabla","producto=ALMOHADA&lic=1");

				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
								R.anim.animation2).toBundle();
				startActivity(slideactivity, bndlanimation);


            }
        });

	}

	//Funciones de los spinners con autoredireccion a lista productos
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition returns the adapter's String, so busqueda is chosen by an exact,
		// case-sensitive comparison against the labels built in onCreate. The branches are
		// independent ifs, and for a given label at most one of them matches.
		String item = parent.getItemAtPosition(position).toString();
		// Starts empty. A label with no matching branch keeps it empty, and the empty value is
		// still sent to MainActivity unless the label is one of the two headings.
		String busqueda ="";

		//Redireccion Personajes
		if (item.equals("Frozen")){
			// Character labels map to a like= filter on a single word.
			busqueda = "like=Frozen";
		}

		if (item.equals("Inside Out")){
			// A label with a space has it written as %20 in the value, for example "Inside Out"
			// becomes "like=Inside%20Out".
			busqueda = "like=Inside%20Out";
		}

		if (item.equals("Sofia")){
			busqueda = "like=Sofia";
		}

		if (item.equals("Toy Story")){
			busqueda = "like=Toy%20Story";
		}

		if (item.equals("Minnie")){
			busqueda = "like=Minnie";
		}

		if (item.equals("Marie")){
			busqueda = "like=Marie";
		}

		if (item.equals("Princesas")){
			busqueda = "like=Princesas";
		}

		if (item.equals("Tinker Bell")){
			// The value sent does not have to repeat the label; here the filter word differs from
			// the spinner text.
			busqueda = "like=Peter%20Pan";
		}

		if (item.equals("Distroller")){
			busqueda = "like=Distroller";
		}

		if (item.equals("Doc Juguetes")){
			// The filter is a shortened form of the label, so matching depends on how the
			// receiving screen uses like.
			busqueda = "like=Doc";
		}

		if (item.equals("Monsters Inc")){
			busqueda = "like=Monsterinc";
		}

		if (item.equals("Avengers")){
			busqueda = "like=Avengers";
		}

		if (item.equals("Spiderman")){
			busqueda = "like=Spiderman";
		}


		if (item.equals("Mickey")){
			busqueda = "like=Mickey";
		}

		//Cars
		if (item.equals("Cars")){
			busqueda = "like=Cars";
		}


		//Pooh
		if (item.equals("Pooh")){
			busqueda = "like=Pooh";
		}


		//Teddy
		if (item.equals("Teddy")){
			busqueda = "like=Teddy";
		}

		//like=NFL
		if (item.equals("NFL")){
			busqueda = "like=NFL";
		}

		//Redireccion Productos
		if (item.equals("Edredon King Size")){
			busqueda = "tipo_producto=EDREDON&tamano=KING%20SIZE";
		}

		if (item.equals("Edredon Sobrecamero")){
			// The size value keeps its slash unencoded, unlike the spaces, which are written as
			// %20.
			busqueda = "producto_eslicencia=EDREDON&size=SOBRECAMERO/QS&licencia=0";
		}

		if (item.equals("Edredon Sobrecamero Inf")){
			// Labels ending in "Inf" differ from their plain counterparts only by licencia=1
			// instead of 0.
			busqueda = "producto_eslicencia=EDREDON&size=SOBRECAMERO/QS&licencia=1";
		}

		if (item.equals("Edredon Matrimonial")){
			busqueda = "producto_eslicencia=EDREDON&size=MATRIMONIAL&licencia=0";
		}

		if (item.equals("Edredon Matrimonial Inf")){
			busqueda = "producto_eslicencia=EDREDON&size=MATRIMONIAL&licencia=1";
		}

		if (item.equals("Edredon Individual")){
			busqueda = "tipo_producto=EDREDON&tamano=INDIVIDUAL";
		}

		if (item.equals("Edredon Cunero")){
			busqueda = "tipo_producto=EDREDON&tamano=CUNERO";
		}

		if (item.equals("Edredon Multiusos")){
			busqueda = "tipo_producto=EDREDON&tamano=MULTIUSOS";
		}

		if (item.equals("Cobertor King Size")){
			busqueda = "tipo_producto=COBERTOR&tamano=KING%20SIZE";
		}

		if (item.equals("Cobertor Sobrecamero")){
			busqueda = "producto_eslicencia=COBERTOR&size=SOBRECAMERO/QS&licencia=0";
		}


		if (item.equals("Cobertor Sobrecamero Inf")){
			busqueda = "producto_eslicencia=COBERTOR&size=SOBRECAMERO/QS&licencia=1";
		}

		if (item.equals("Cobertor Matrimonial")){
			// The same keys as the Edredon matrimonial strings, but with licencia placed before
			// size.
			busqueda = "producto_eslicencia=COBERTOR&licencia=0&size=MATRIMONIAL";
		}

		if (item.equals("Cobertor Matrimonial Inf")){
			busqueda = "producto_eslicencia=COBERTOR&licencia=1&size=MATRIMONIAL";
		}

		if (item.equals("Cobertor Individual")){
			busqueda = "tipo_producto=COBERTOR&tamano=INDIVIDUAL";
		}


		if (item.equals("Cobertor Cunero")){
			busqueda = "tipo_producto=COBERTOR&tamano=CUNERO";
		}

		if (item.equals("Cobertor Multiusos")){
			busqueda = "tipo_producto=COBERTOR&tamano=MULTIUSOS";
		}

		//Busqueda por producto
		if (item.equals("Almohadas")){
			// Single-product labels use producto_all with just the product value.
			busqueda = "producto_all=ALMOHADA";
		}

		if (item.equals("Cojines")){
			busqueda = "producto_all=COJIN";
		}

		if (item.equals("Sábanas")){
			busqueda = "producto_all=SABANAS";
		}

		if (item.equals("Comfy´s")){
			busqueda = "producto_all=COMFY";
		}


		// Both spinners start on their heading. This guard stops the automatic position-0
		// callback, and a user re-picking a heading, from launching MainActivity.
		if(!item.equals("Personajes")&&!item.equals("Todos los Productos")) {
            //Seteo del siguiente activity
			Intent slideactivity = new Intent(lista_productos2.this, MainActivity.class);
			slideactivity.putExtra("tabla",busqueda);

			Bundle bndlanimation =
					ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,
							R.anim.animation2).toBundle();
			// Each qualifying selection starts a new MainActivity. The spinner keeps its current
			// selection, so choosing the same item again after returning here does not call
			// onItemSelected.
			startActivity(slideactivity, bndlanimation);

		}
	}


	//metodos del spiener
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}



	//arreglo del menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		// Returning true makes the menu inflated from R.menu.menu appear in the action bar.
		return true;
	}
	
	//Metodos del action bar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true so the two handled items report the click as consumed; other items take
		// their result from the superclass.
		boolean response = true;

		switch (item.getItemId()) {
			// Boton de regreso





			case android.R.id.home:


				// Up is handled by explicitly starting lista_productos and finishing this screen,
				// instead of popping the back stack.
				Intent slideactivity = new Intent(lista_productos2.this, lista_productos.class);
				startActivity(slideactivity);
				finish();
				break;







			case R.id.action_settings:

				// The action_settings item opens Cart and finishes this screen, so Back from the
				// cart does not return to this instance.
				Intent slideactivity2 = new Intent(lista_productos2.this, Cart.class);
				startActivity(slideactivity2);
				finish();
				break;


			default:
				// Any item not handled above gets the default handling and its return value.
				response = super.onOptionsItemSelected(item);
				break;
		}


		return response;
	}

	//métodos del ciclo de vida del activity
//onDestroy
	@Override
	protected  void onDestroy(){
		// This override and the pause, stop and resume overrides below only call super and add no
		// behaviour of their own.
		super.onDestroy();
	}

	//onBackPressed
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// finish() is called after the default back handling has run.
		finish();
	}

	public void onPause(){
		super.onPause();
	}

	//onStop
	@Override
	protected void onStop() {
		super.onStop();
	}

	//onResum
	@Override
	public void onResume(){
		super.onResume();
	}

}
