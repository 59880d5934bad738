/*
 * Builds form-style name/value parameter lists for each server action and hands them, with the
 * target URL, to JSONParser.getJSONFromUrl, returning its JSONObject unchanged. The login-related
 * calls share one endpoint and differ by the value of their tag parameter. Some lookups put their
 * whole query in the URL and send an empty list instead. Each instance owns one parser created in
 * the constructor. isUserLoggedIn is the only local check: it reads the row count from
 * DatabaseHandler.
 */
package com.melrelix.app.disttribucion;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Function class
 * */
public class UserFunctions {
	/**
	 * Created in the constructor and used by every request method; Registro builds a new
	 * UserFunctions for each registration.
	 */
	private JSONParser jsonParser;

	// URL Address
	private static String loginURL="https://tienda.example/function_api/login.php";
	private static String registerURL="https://tienda.example/function_api/alta_usuarios_apps.php";
	private static String subir_pedido_url="https://tienda.example/function_api/subir_pedidos_apps.php";
	private static String detalles_producto="https://tienda.example/function_api/details_producto_apps.php";

	/**
	 * Base address for busqueda_productos, which appends a query string to it.
	 */
	private static String busqueda ="http://tienda.example/android_conexion/";

	// Strings App_constant
	private static String login_tag = "login";
    private static String login_tag_social = "login_social";
	private static String register_tag = "alta_usuario";
    private static String register_tag_social = "alta_usuario_social";
	private static String ver_usuario = "ver_usuario";
	private static String rec_password = "rec_password";
	// constructor
	public UserFunctions() {
		jsonParser = new JSONParser();
	}

	/**
	 * function make Login Request
	 *
	 * @param email
	 * @param password
	 * */
	public JSONObject loginUser(String email, String password) {
		// Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", login_tag));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));
		JSONObject json = jsonParser.getJSONFromUrl(loginURL, params);
		return json;
	}

    public JSONObject loginUser_social(String email) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", login_tag_social));
        params.add(new BasicNameValuePair("email", email));
        JSONObject json = jsonParser.getJSONFromUrl(loginURL, params);
        return json;
    }

	/**
	 * Despite its purpose it targets loginURL, so the rec_password tag is what separates it from a
	 * login request.
	 */
	public JSONObject recuperar_pass(String email) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("tag", rec_password));
		params.add(new BasicNameValuePair("email", email));
		JSONObject json = jsonParser.getJSONFromUrl(loginURL, params);
		return json;
	}

	public JSONObject ver_usuario(String email) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("tag", ver_usuario));
		params.add(new BasicNameValuePair("email", email));
		JSONObject json = jsonParser.getJSONFromUrl(loginURL, params);
		return json;
	}

	public JSONObject detalles_producto(String id_producto) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The only request here that sends no tag; the endpoint is specific to product details.
		params.add(new BasicNameValuePair("id_producto", id_producto));
		JSONObject json = jsonParser.getJSONFromUrl(detalles_producto, params);
		return json;
	}
	/**
	 * function make Register Request
	 * */
	public JSONObject registerUser(String email,String nombre,String apellido,String calle,String numero,String numero_interior,String colonia,String municipio,String cp,String celular,String telefono,String dia_nacimiento,String mes_nacimiento, String password,String estado) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// email is sent twice, as email and emailb. The municipality goes under ciudadb and the
		// selected state under ciudad. lugar_afi is fixed to android. The birthday joins day and
		// month with a space, so day "12" and month "5" become "12 5".
		params.add(new BasicNameValuePair("tag", register_tag));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("emailb", email));
		params.add(new BasicNameValuePair("minombre", nombre));
		params.add(new BasicNameValuePair("apellido", apellido));
		params.add(new BasicNameValuePair("calle", calle));
		params.add(new BasicNameValuePair("numeroexterior", numero));
		params.add(new BasicNameValuePair("numerointerior", numero_interior));
		params.add(new BasicNameValuePair("colonia", colonia));
		params.add(new BasicNameValuePair("ciudadb", municipio));
		params.add(new BasicNameValuePair("ciudad", estado));
		params.add(new BasicNameValuePair("codigopostal", cp));
		params.add(new BasicNameValuePair("celular", celular));
		params.add(new BasicNameValuePair("telefono", telefono));
		params.add(new BasicNameValuePair("lugar_afi", "android"));
		params.add(new BasicNameValuePair("cumple", dia_nacimiento+" "+ mes_nacimiento));
		params.add(new BasicNameValuePair("password", password));
		JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
		return json;
	}

    /**
     * Uses the same endpoint as registerUser but a different tag, and sends only email and name.
     */
    public JSONObject registerUser_social(String email,String nombre) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", register_tag_social));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("minombre", nombre));
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        return json;
    }

	public JSONObject subir_pedido(String tag, String email,String total_cn_envio ,String p_completo,String in_baja) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Unlike the other requests, the tag comes from the caller.
		params.add(new BasicNameValuePair("tag", tag));
		params.add(new BasicNameValuePair("email_cliente", email));
		params.add(new BasicNameValuePair("total_con_envio", total_cn_envio));

		params.add(new BasicNameValuePair("pedido_completo", p_completo));
		params.add(new BasicNameValuePair("inventario_baja", in_baja));


		JSONObject json = jsonParser.getJSONFromUrl(subir_pedido_url, params);
		return json;
	}

	public JSONObject sucursales_estafeta(String estado) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();



		// estado is placed straight into the query string, and the parameter list stays empty.
		JSONObject json = jsonParser.getJSONFromUrl("http://www.quickbox.com.mx/web_service/?estado="+estado+"&empresa=ESTAFETA", params);
		return json;
	}

	public JSONObject busqueda_productos(String tabla) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// tabla becomes the entire query, so a tabla of "q=mantas" yields the base address
		// followed by "?q=mantas".
		JSONObject json = jsonParser.getJSONFromUrl(busqueda + "?" + tabla, params);
		return json;
	}

	public JSONObject version_app() {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();



		// The package name is fixed in the query, so this always asks about this app.
		JSONObject json = jsonParser.getJSONFromUrl("http://storeversion.example/tools/android-store-version/?package=com.melrelix.app.disttribucion", params);
		return json;
	}

	/**
	 * Function get Login status
	 * */
	public boolean isUserLoggedIn(Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		int count = db.getRowCount();
		// Any stored row counts as logged in; the table is not checked for a particular user.
		if (count > 0) {
			// user logged in
			return true;
		}
		return false;
	}



}
