/*
 * Shows one of several store help sections, chosen by the numeric "params" extra of the launching
 * intent. Sections 1 and 5 load a remote page into a WebView built at runtime, while sections 2 to
 * 4 add an icon and a formatted text block to the datos_multiples container. The WebView is given
 * the R.id.webView id so that onKeyDown can find it later and step back through its history before
 * closing the screen. The action bar's up button and settings item each open another screen with a
 * custom transition and then finish this one.
 */
package com.melrelix.app.disttribucion;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Web_View_Multiples extends ActionBarActivity {
    /**
     * Holds the address loaded by the WebView branches and stays empty for the text-only sections.
     */
    String url="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web__view__multiples);
        String params=getIntent().getStringExtra("params");
        ActionBar actionBar=getActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));

        assert actionBar!=null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Every section's views are appended to this container, so the order of the addView calls
        // below decides what appears first.
        LinearLayout datos_generales=(LinearLayout)findViewById(R.id.datos_multiples);

        TextView string1= new TextView(this);

        // One icon instance is built up front, and only one branch runs, so it is added to at most
        // one parent.
        ImageView copito = new ImageView(this);
        copito.setImageResource(R.mipmap.icon_copito);
        // The icon is 100 by 100 pixels and centered within the container.
        LinearLayout.LayoutParams size_img = new LinearLayout.LayoutParams(100, 100);
        size_img.gravity= Gravity.CENTER;
        copito.setLayoutParams(size_img);

        final LinearLayout.LayoutParams margenes = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, 100 on each side, so the text loses 200 pixels of usable width.
        margenes.setMargins(100,100,100,100);
        string1.setLayoutParams(margenes);

        // Both texts are parsed from HTML before the branch is chosen, even when the section shows
        // neither of them. fromHtml turns the bold tags and line breaks into spans that a TextView
        // can render.
        Spanned PAGO=Html.fromHtml("<strong>&#x02713; OXXO</strong>.<br>" +
                "1.- Selecciona cómo método de pago OXXO.<br>" +
                "2.- Ingresa Con Tú Cuenta de MercadoPago | MercadoLibre o en su caso (De no tener Cuetna) ingresa como invitado!!<br>" +
                "3.- Elige en el menú OXXO y da click en Confirmar Pago<br>" +
                "4.- Imprime El Cupón y acude a cualquiera de las 10,000 Tiendas en todo el País. " +
                "NOTA: Recibirás en Tú Correo electrónico este mismo cupón para futuras impresiones.<br><br>" +
                "<strong>&#x02713;  PAYPAL</strong>.<br>" +
                "1.- Selecciona cómo método de pago PAYPAL.<br>" +
                "2.- Ingresa Con Tú Cuenta o crea una nueva.<br>" +
                "3.- Da click en Confirmar Pago<br><br>" +
                "<strong>&#x02713; TARJETAS DE CRÉDITO O DÉBTIO</strong>.<br>" +
                "1.- Selecciona cómo método de pago El tipo de Tarjeta que deseas Ocupar. Débito o Crédito.<br>" +
                "2.- Ingresa Tus datos persnonales y de la Tarjeta.<br>" +
                "3.- Listo! Da click en Confirmar Pago<br><br>" +
                "<strong>&#x02713; DEPÓSITO O TRANSFERENCIA BANCARIA</strong>.<br>" +
                "1.- Selecciona cómo método Depóstio o Transferencia.<br>" +
                "2.- Imprime El Cupón y acude a cualquier sucursal Bancomer.<br><br>" );

        Spanned ENVIOS=Html.fromHtml("<strong>&#x02713; ENVÍOS</strong>.<br><br>" +
                "Todos nuestros productos salen directamente de Fábrica ubicada en el municipio de Santa Ana Chiautempan Tlaxcala. <br><hr>" +
                "Contamos con envíos a toda la República Mexicana según sección la dónde te localices, con tiempos de " +
                "entrega que van en promedio de 3 a 5 días hábiles. (Excluyendo Sábados, Domingos y Fechas Feriadas o Festivas). " +
                "<br><br><strong>¿Cómo puedo rastrear mi pedido?  </strong>Una vez que hayas pagado Tú pedido, " +
                "recibirás un número de rastreo para poder identificar el estatus de Tú pedido directamente en el sitio de www.estafeta.com" +
                "<br><br><strong>¿Costo de Envío?  </strong> Si Tú Pedido supera los $980 MXN será completamente gratuito de lo contrario "+
                "tendrá un costo de $100 MXN a cualquier parte de la República Mexicana. " +
                "(En Premium el costo de envío dependerá del peso volumétrico de cada Pieza.)<br><br>" );

        // "params" selects the section: 1 terms page, 2 how to buy, 3 payment, 4 shipping, 5 site
        final int params_int = Integer.parseInt(params);

        // Any value outside 1 to 5 matches no branch and leaves the container empty. A missing or
        // non-numeric extra makes the parseInt above throw before any section is built.
        if (params_int==1){
            url="https://tienda.example/inside/privacidad_terminos.php";
            WebView myWebView;
            myWebView= new WebView(this);
            // This fixed id is the only link onKeyDown has to this view.
            myWebView.setId(R.id.webView);
            // Scripts run on the loaded page. A plain WebViewClient keeps link navigation inside
            // this view, which builds the history that the back key walks.
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.setWebViewClient(new WebViewClient());
            myWebView.loadUrl(url);
            datos_generales.addView(myWebView);
        }else if (params_int==2){
            datos_generales.addView(copito);
            // The check marks are converted one at a time and concatenated as plain strings, so
            // the rest of this text is not HTML and the newline characters do the line breaking.
            string1.setText("¿Cómo realizar mis Compras?" +"\n"+"\n"+
                    "El sistema de compras de Nuestro sitio es sumamente fácil, rápido y seguro, " +
                    "En tan solo 5 pasos estarás realizando Tú compra:" +"\n"+
                    Html.fromHtml("&#x02713;")+" Encontrarás tus productos utilizando el menú de busqueda Ver Catálogo."+"\n"+
                    Html.fromHtml("&#x02713;")+" Podrás seleccionar el producto deseado según Tus preferencias."+"\n"+
                    Html.fromHtml("&#x02713;")+" Si quieres comprarlo, da click en Agregar a Pedido!."+"\n"+
                    Html.fromHtml("&#x02713;")+" Luego de agregar un producto al carrito de compras, es posible modificar la cantidad de productos " +
                            "deseado. Aprovecha para armar Tus paquetes."+"\n"+
                    Html.fromHtml("&#x02713;")+" Ingresa Tus datos de envío."+"\n"+
                    Html.fromHtml("&#x02713;")+" Selecciona el método de pago que más te convenga."+"\n"+
                    Html.fromHtml("&#x02713;")+" Listo!.");
            datos_generales.addView(string1);

        }else if (params_int==3){
            datos_generales.addView(copito);
            // The payment and shipping sections reuse the same icon and margined TextView, and
            // only the spanned text differs.
            string1.setText(PAGO);
            datos_generales.addView(string1);
        }else if (params_int==4){
            datos_generales.addView(copito);
            string1.setText(ENVIOS);
            datos_generales.addView(string1);
        }else if (params_int==5){
            // Uses the same WebView setup as section 1, pointed at a different page over plain
            // HTTP.
            url="http://tienda.example/inside";
            WebView myWebView;
            myWebView= new WebView(this);
            myWebView.setId(R.id.webView);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.setWebViewClient(new WebViewClient());
            myWebView.loadUrl(url);
            datos_generales.addView(myWebView);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The view is looked up on each key press rather than kept in a field, and the lookup
        // depends on the id set in onCreate.
        final WebView mWebView = (WebView) findViewById(R.id.webView);

        // Only the press is handled here, and the matching release falls through to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Sections 2 to 4 show text and hold no WebView.
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                    // Returning true consumes the back press, so the default back handling does
                    // not also run.
                    return true;
            }

        }
        // Every other key keeps its default behavior.
        return super.onKeyDown(keyCode, event);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow opens the product list directly instead of returning through the back
        // stack.
        if (id == android.R.id.home) {
            Intent slideactivity = new Intent(Web_View_Multiples.this, lista_productos.class);

            // The two animation resources supply the enter and exit transitions for the screen
            // being opened.
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
            startActivity(slideactivity, bndlanimation);
            // Finishing removes this screen, so pressing back from the list does not return here.
            finish();
            return true;
        }
        // The settings item opens the cart screen, using the same transition and the same finish.
        if (id == R.id.action_settings) {
            Intent slideactivity = new Intent(Web_View_Multiples.this, Cart.class);

            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
            startActivity(slideactivity, bndlanimation);
            finish();
            return true;
        }

        // Items not handled above fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
