/*
 * Represents one cart line for a product: its own id, the product's id, copied product details
 * (name, three prices, weight, description, measurements, image) and a quantity. The single
 * constructor requires all twelve values, so there is no partially built instance. Fields are
 * protected, so subclasses and classes in this package can read them directly as well as through
 * the accessors.
 */
package com.melrelix.app.disttribucion.data;

public class HandlerCart {
    /**
     * Identifies the cart line itself and is distinct from id_producto, which points at the
     * product.
     */
    protected int id;
    protected String nombre_producto, descripcion, medidas, personaje, imagen_comp;
    /**
     * cantidad is the quantity; no total is derived from it and the prices here.
     */
    protected int id_producto, precio_fin, precio_tienda, precio_premium, peso, cantidad;
    /**
     * The parameter order differs from FeedItem's constructor: description comes before
     * measurements, and the quantity is inserted before the image.
     */
    public HandlerCart(int id, int id_producto, String nombre_producto, int precio_fin, int precio_premium, int precio_tienda, int peso, String descripcion, String medidas, String personaje, int cantidad, String imagen_comp) {
        this.id = id;
        this.id_producto = id_producto;
        this.nombre_producto = nombre_producto;
        this.precio_fin = precio_fin;
        this.precio_premium = precio_premium;
        this.precio_tienda = precio_tienda;
        this.peso = peso;
        this.descripcion = descripcion;
        this.medidas = medidas;
        this.personaje = personaje;
        this.cantidad = cantidad;
        this.imagen_comp = imagen_comp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int get_id_producto() {
        return id_producto;
    }

    /**
     * Plain setter, no range check.
     */
    public void set_id_producto(int id_producto) {    this.id_producto = id_producto; }

    public int getprecio_fin() {
        return precio_fin;
    }

    public void setprecio_fin(int precio_fin) {
        this.precio_fin = precio_fin;
    }

    public int getprecio_tienda() {
        return precio_tienda;
    }

    public void setprecio_tienda(int precio_tienda) {
        this.precio_tienda = precio_tienda;
    }

    public int getprecio_premium() {
        return precio_premium;
    }

    public void setprecio_premium(int precio_premium) {
        this.precio_premium = precio_premium;
    }

    public int get_peso() {
        return peso;
    }

    public void set_peso(int peso) {
        this.peso = peso;
    }

    public String get_nombre_producto() {
        return nombre_producto;
    }

    public void set_nombre_producto(String nombre_producto) {
        this.nombre_producto = nombre_producto;
    }

    public String get_descripcion() {
        return descripcion;
    }

    public void set_descripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String get_medidas() {
        return medidas;
    }

    public void set_medidas(String medidas) {
        this.medidas = medidas;
    }

    public String get_personaje() {
        return personaje;
    }

    public void set_personaje(String personaje) {
        this.personaje = personaje;
    }

    public int get_cantidad() {
        return cantidad;
    }

    /**
     * Accepts any int, including zero or negative values; nothing here rejects or clamps them.
     */
    public void set_cantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public String get_imagen_comp() {
        return imagen_comp;
    }

    public void set_imagen_comp(String imagen_comp) {
        this.imagen_comp = imagen_comp;
    }

}
