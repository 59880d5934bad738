/*
 * Local SQLite store for the signed-in user and the shopping cart, both held in one database
 * opened through SQLiteOpenHelper. The login table holds the user row written by addUser, read
 * back by getUserDetails and cleared by reset_login. The carrito table gets one row per
 * insertar_producto call, keyed by an auto-assigned id and looked up by id_producto. Reads return
 * maps of strings taken by column position, so the CREATE column order and those positions must
 * change together. Each method gets its own database handle, and most close it before returning.
 */
package com.melrelix.app.disttribucion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper {
 
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
 
    // Database Name
    private static final String DATABASE_NAME = "gtextilc_usuarios";
 
    // Login table name
    private static final String TABLE_LOGIN = "login";
    
    // Carrito table name
    private static final String TABLE_CARRITO = "carrito";
    private static final String TABLE_CARRITO4 = "carrito4";
    
    // Login Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_ID_MELRELIX = "id_melrelix";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_GCM = "gcm_reg";
    
    
    // Carrito Table Columns names
    private static final String KEY_ID_PRODUCTO = "id_producto";
    private static final String KEY_NOMBRE_P = "nombre_producto";
    private static final String KEY_PRECIO_FIN_P = "precio_fin";
    private static final String KEY_PRECIO_FIN = "precio_fin";
    private static final String KEY_PRECIO_TIENDA_P = "precio_tienda";
    private static final String KEY_PRECIO_PREMIUM_P = "precio_premium";
    private static final String KEY_PESO_P = "peso";
    private static final String KEY_DESCRIPCION_P = "descripcion";
    private static final String KEY_MEDIDAS_P = "medidas";
    private static final String KEY_PERSONAJE_P = "personaje";
    private static final String KEY_NOMBRE = "nombre";
    private static final String KEY_IMAGEN_COMP = "imagen_comp";
    private static final String KEY_CANTIDAD = "cantidad";
    
    
    /**
     * email is UNIQUE, so a second addUser with the same email makes the insert fail;
     * SQLiteDatabase.insert reports that by returning -1 instead of throwing, and addUser returns
     * normally.
     */
    String CREATE_LOGIN_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_LOGIN + "("
            + KEY_ID + " INTEGER PRIMARY KEY," 
    		+ KEY_ID_MELRELIX + " INTEGER,"+ KEY_NAME + " TEXT,"
            + KEY_EMAIL + " TEXT UNIQUE," 
    		+ KEY_GCM + " TEXT" + ")"; 
    
    /**
     * This column order fixes the cursor indexes in getProductos: id 0, id_producto 1,
     * nombre_producto 2, precio_fin 3, precio_tienda 4, precio_premium 5, up to cantidad 11.
     * id_producto has no UNIQUE constraint, so one product can occupy several rows.
     */
    String CARRITO_TABLA = "CREATE TABLE IF NOT EXISTS " + TABLE_CARRITO + "("
           + KEY_ID + " INTEGER PRIMARY KEY,"+ 
    		 KEY_ID_PRODUCTO + " INTEGER," + 
    		 KEY_NOMBRE_P + " TEXT," +
    		 KEY_PRECIO_FIN_P + " INTEGER," +
    		 KEY_PRECIO_TIENDA_P + " INTEGER," +
    		 KEY_PRECIO_PREMIUM_P + " INTEGER," +
    		 KEY_PESO_P + " INTEGER," +
    		 KEY_DESCRIPCION_P + " TEXT," +
    		 KEY_MEDIDAS_P + " TEXT," +
    		 KEY_PERSONAJE_P + " TEXT," +
    		 KEY_IMAGEN_COMP + " TEXT," +
    		 KEY_CANTIDAD + " INTEGER)";
    
    public DatabaseHandler(Context context) {
        // The name and version are passed literally here; onCreate runs when the file is first
        // created, and onUpgrade runs only if this version number rises.
        super(context, TABLE_LOGIN, null, 1);
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) { 
    	// Both statements use IF NOT EXISTS, so onUpgrade can call this after dropping only login:
    	// carrito and its rows survive and only login is rebuilt.
    	db.execSQL(CARRITO_TABLA);
        db.execSQL(CREATE_LOGIN_TABLE);
    }
 
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
        // Create tables again
        onCreate(db);
    }
 
    /**
     * Storing user details in database
     * */
    public void addUser(Integer id_melrelix, String name, String email, String gcm_reg) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        // The id column is left out, so SQLite assigns it as the row id.
        values.put(KEY_ID_MELRELIX, id_melrelix); // Id
        values.put(KEY_NAME, name); // Name
        values.put(KEY_EMAIL, email); // Email
        values.put(KEY_GCM, gcm_reg); // GCM registration
 
        // Inserting Row
        db.insert(TABLE_LOGIN, null, values);
        db.close(); // Closing database connection
    }
 
    /**
     * Getting user data from database
     * */
    public HashMap<String, String> getUserDetails(){
        HashMap<String,String> user = new HashMap<String,String>();
        String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;
 
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // With no user row the map comes back empty rather than null; with several rows only the
        // first is read. The indexes skip column 0, the local id.
        if(cursor.getCount() > 0){
            user.put("id_melrelix", cursor.getString(1));
            user.put("name", cursor.getString(2));
            user.put("email", cursor.getString(3));
            user.put("gcm_reg", cursor.getString(4));
        }
        cursor.close();
        db.close();
        // return user
        return user;
    }
 
    /**
     * Getting the number of rows in the login table
     * */
    public int getRowCount() {
        String countQuery = "SELECT  * FROM " + TABLE_LOGIN;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // Counts by fetching every row rather than using COUNT(*); the result is the number of
        // stored user rows.
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
 
        // return row count
        return rowCount;
    }
     
    /**
     * Delete all rows of the login table
     * */
    public void reset_login() {
        // Clears only the user table; carrito rows are untouched.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABLE_LOGIN, null, null);
        db.close();
    }
    
    
    public long insertar_producto(int id_producto,
    		String nombre_prod,
    		int precio_fin,
    		int precio_tienda,
    		int precio_premium,
    		int peso,
    		String descripcion,
    		String medidas,
    		String personaje,
    		String imagen_comp,
    		int cantidad){
            
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	Log.i("SQLite", "INSERT: ID:" + id_producto + "NOMBRE:"	+ nombre_prod + "P_FIN:" + precio_fin + "P_TIENDA:" + precio_tienda + "P_PREMIUM:" + precio_premium + "PESO:" + peso + "DESC:" + descripcion + "MEDIDAS:" + medidas + "PERSONAJE:" + personaje + "IMG:" + imagen_comp + "CANTIDAD:" + cantidad);
    	
            // Datos a insertar como un mapa
            ContentValues values = new ContentValues();
            // Parameters arrive in a different order from the columns (tienda before premium,
            // imagen_comp before cantidad), but each value is placed by key name, so that order
            // matters only to callers.
            values.put(KEY_ID_PRODUCTO,id_producto);
            values.put(KEY_NOMBRE_P, nombre_prod);
    		values.put(KEY_PRECIO_FIN_P, precio_fin);
    		values.put(KEY_PRECIO_TIENDA_P, precio_tienda);
    		values.put(KEY_PRECIO_PREMIUM_P, precio_premium);
    		values.put(KEY_PESO_P, peso);
    		values.put(KEY_DESCRIPCION_P, descripcion);
    		values.put(KEY_MEDIDAS_P, medidas);
    		values.put(KEY_PERSONAJE_P, personaje);
    		values.put(KEY_IMAGEN_COMP, imagen_comp);
    		values.put(KEY_CANTIDAD, cantidad);
    		
            // Returns the new row id, or -1 if the insert failed; this handle is left open.
            return db.insert(TABLE_CARRITO, null, values);

    }
    
	public void eliminarproducto(int id_producto) {
    	
		Log.i("SQLite", "ELIMINADO");
		/**CREO LA SENTENCIA**/
		SQLiteDatabase database = this.getWritableDatabase();		
		// The id is quoted as text, but the INTEGER affinity of id_producto converts '7' to 7
		// before comparing; every row with that product id is removed, duplicates included.
		String deleteQuery = "DELETE FROM "+TABLE_CARRITO+" WHERE "+KEY_ID_PRODUCTO+"='"+id_producto+"'";
		Log.d("query",deleteQuery);
		/**EJECUTAMOS Y CERRAMOS SENTENCIA**/
		database.execSQL(deleteQuery);
	    database.close();
	}
	
	public int check_if_prod_in_cart(int id_producto) {
		
		String countQuery = "SELECT  * FROM " + TABLE_CARRITO + " WHERE " + KEY_ID_PRODUCTO + "='" + id_producto + "'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		// Returns the number of matching rows: 0 when the product is absent, more than 1 if it was
		// inserted twice.
		int rowCount = cursor.getCount();
		cursor.close();
		
		return rowCount;
	}
	
	
	//Agregar cantidad de producto
	public void change_cantidad(int cantidad, int id_producto) {
		
		// Sets cantidad to the given value on every row of that product, replacing the stored
		// quantity rather than adding to it.
		String updateQuery = "UPDATE "+TABLE_CARRITO+" SET "+KEY_CANTIDAD+"="+cantidad+" WHERE "+KEY_ID_PRODUCTO+"='"+id_producto+"'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(updateQuery, null);
		// getCount forces the statement to run
		cursor.getCount();
		cursor.close();
	}

    /**
     * Getting cart products from database
     * */
    public ArrayList<HashMap<String, String>> getProductos(){
    	
        ArrayList<HashMap<String,String>> productos = new ArrayList<HashMap<String,String>>();
        String selectQuery = "SELECT  * FROM " + TABLE_CARRITO;
 
        SQLiteDatabase db = this.getReadableDatabase(); 
        Cursor cursor = db.rawQuery(selectQuery, null);
        HashMap<String,String> e;
        // moveToNext starts before the first row, so an empty table yields an empty list.
        while(cursor.moveToNext()) {

          
                e = new HashMap<String,String>();               
                
				// getString returns every column as text (INTEGER 3 becomes "3", a NULL column
				// becomes null), and Cart parses these back into ints.
				e.put("id", cursor.getString(0));
				e.put("id_producto", cursor.getString(1));
				e.put("nombre_producto", cursor.getString(2));
				e.put("precio_fin", cursor.getString(3));
				e.put("precio_tienda", cursor.getString(4));
				e.put("precio_premium", cursor.getString(5));
				e.put("peso", cursor.getString(6));
				e.put("descripcion", cursor.getString(7));
				e.put("medidas", cursor.getString(8));
				e.put("personaje", cursor.getString(9));
				e.put("imagen_comp", cursor.getString(10));
				e.put("cantidad", cursor.getString(11));
				productos.add(e);
        	
        }
		
        cursor.close();
        db.close();

        return productos;

    }
	
    
    
    /**
     * Getting the number of products in the cart
     * */
    public int getnumerocarrito(){
    	
        String countQuery = "SELECT  * FROM " + TABLE_CARRITO;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // Counts rows, not units: two products with cantidad 3 each give 2.
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
 
        // return row count
        return rowCount;
    }
    
    
}
