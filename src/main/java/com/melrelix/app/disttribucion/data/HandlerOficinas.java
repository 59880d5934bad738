/*
 * Holds one office's id, its address parts and a payment type exactly as passed to the
 * constructor; the getters hand them back unchanged. Every address part is a String, the street
 * number and postal code included. tipo_pago rides along so the office list can forward it to the
 * pickup form.
 */
package com.melrelix.app.disttribucion.data;

/**
 * One Estafeta pickup office, with the payment type of the order that may be sent to it.
 */
public class HandlerOficinas {
    protected int id;
    protected String calle, numero, colonia, municipio, estado, cp, tipo_pago;

    public HandlerOficinas(int id, String calle, String numero, String colonia, String municipio, String estado, String cp, String tipo_pago) {
        this.id = id;
        this.calle = calle;
        this.numero = numero;
        this.colonia = colonia;
        this.municipio = municipio;
        this.estado = estado;
        this.cp = cp;
        this.tipo_pago = tipo_pago;
    }

    public int getId() {
        return id;
    }

    public String get_calle() {
        return calle;
    }

    public String get_numero() {
        return numero;
    }

    public String get_colonia() {
        return colonia;
    }

    public String get_municipio() {
        return municipio;
    }

    public String get_estado() {
        return estado;
    }

    public String get_cp() {
        return cp;
    }

    public String get_tipo_pago() {
        return tipo_pago;
    }
}
