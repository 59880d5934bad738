/*
 * Holds one product's data in a mutable bean: an int id, three int prices, an int weight, several
 * text fields and an optional JSONObject. The full constructor fills every field except the
 * JSONObject, which has to be attached afterwards through setjson_producto. Callers read and
 * change values only through the paired getters and setters, none of which validate or transform
 * anything.
 */
package com.melrelix.app.disttribucion.data;

import org.json.JSONObject;

public class FeedItem {
    private int id;
    /**
     * String fields stay null until the full constructor or a setter assigns them.
     */
    private String nombre, tabla_busqueda, medidas, personaje, caracter, envio, descripcion, producto, imagen, imagen_comp;
    private int precio_fin, precio_premium, precio_tienda, peso;
    /**
     * The only field the full constructor never sets, so it is null until setjson_producto is
     * called.
     */
    private JSONObject json_producto;


    /**
     * Leaves every String and the JSONObject null and every int at 0, so callers using this must
     * populate fields through the setters.
     */
    public FeedItem() {
    }

    /**
     * Arguments are positional, and tabla_busqueda comes last although it is declared second. The
     * three prices sit next to each other as ints, so passing them in the wrong order still
     * compiles and silently swaps them.
     */
    public FeedItem(int id, String nombre, String medidas, int precio_fin, int precio_premium, int precio_tienda, int peso, String personaje, String caracter, String envio, String descripcion, String producto, String imagen, String imagen_comp, String tabla_busqueda) {
        super();
        this.id = id;
        this.nombre = nombre;
        this.medidas = medidas;
        this.precio_fin = precio_fin;
        this.precio_premium = precio_premium;
        this.precio_tienda = precio_tienda;
        this.peso = peso;
        this.personaje = personaje;
        this.caracter = caracter;
        this.envio = envio;
        this.descripcion = descripcion;
        this.producto = producto;
        this.imagen = imagen;
        this.imagen_comp = imagen_comp;
        this.tabla_busqueda = tabla_busqueda;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getnombre() {
        return nombre;
    }

    public void setnombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTabla_busqueda() {
        return tabla_busqueda;
    }

    public void setTabla_busqueda(String tabla_busqueda) {
        this.tabla_busqueda = tabla_busqueda;
    }

    public String getmedidas() {
        return medidas;
    }

    public void setmedidas(String medidas) {
        this.medidas = medidas;
    }
    public int getprecio_fin() {
        return precio_fin;
    }

    public void setprecio_fin(int precio_fin) {
        this.precio_fin = precio_fin;
    }

    public int getprecio_premium() {
        return precio_premium;
    }

    public void setprecio_premium(int precio_premium) {
        this.precio_premium = precio_premium;
    }
    public int getprecio_tienda() {
        return precio_tienda;
    }

    public void setprecio_tienda(int precio_tienda) {
        this.precio_tienda = precio_tienda;
    }
    public int getpeso() {
        return peso;
    }

    public void setpeso(int peso) {
        this.peso = peso;
    }
    public String getpersonaje() {
        return personaje;
    }

    public void setpersonaje(String personaje) {
        this.personaje = personaje;
    }
    public String getcaracter() {
        return caracter;
    }

    public void setcaracter(String caracter) {
        this.caracter = caracter;
    }
    public String getenvio() {
        return envio;
    }

    public void setenvio(String envio) {
        this.envio = envio;
    }
    public String getdescripcion() {
        return descripcion;
    }

    public void setdescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    public String getproducto() {
        return producto;
    }

    public void setproducto(String producto) {
        this.producto = producto;
    }
    public String getimagen_comp() {
        return imagen_comp;
    }

    public void setimagen_comp(String imagen_comp) {
        this.imagen_comp = imagen_comp;
    }
    public String getimagen() {
        return imagen;
    }

    public void setimagen(String imagen) {
        this.imagen = imagen;
    }
    /**
     * Returns null for any item whose JSONObject was never attached, including every item built by
     * either constructor.
     */
    public JSONObject getjson_producto() {
        return json_producto;
    }

    /**
     * Despite the parameter's name, this writes only json_producto; the imagen field is left
     * unchanged.
     */
    public void setjson_producto(JSONObject imagen) {
        this.json_producto = imagen;
    }
}
