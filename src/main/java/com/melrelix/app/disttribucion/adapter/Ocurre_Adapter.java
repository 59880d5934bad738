/*
 * Lists pickup offices and turns a row's button into the next step of checkout. getView builds
 * each row from one HandlerOficinas and joins its address parts into a single line. The button
 * sends those parts and the office's payment type to Delivery_Estafeta, then finishes the hosting
 * activity.
 */
package com.melrelix.app.disttribucion.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melrelix.app.disttribucion.Delivery_Estafeta;
import com.melrelix.app.disttribucion.R;
import com.melrelix.app.disttribucion.data.HandlerOficinas;

import java.util.ArrayList;

/**
 * Adapter with one row per Estafeta office. Choosing a row opens Delivery_Estafeta with that
 * office's address and the order's payment type.
 */
public class Ocurre_Adapter extends BaseAdapter {

	/**
	 * The caller's list itself is kept, so later changes to it appear once the adapter is told its
	 * data changed.
	 */
	protected ArrayList<HandlerOficinas> items;
	private Activity activity;

	public Ocurre_Adapter(Activity activity, ArrayList<HandlerOficinas> arrayfill) {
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
		// Row ids are office ids, not positions.
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HandlerOficinas oficina = items.get(position);
		LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is unused, so each row carries its
		// own listener bound to its own office.
		View vi = mInflater.inflate(R.layout.lista_oficinas_details, parent, false);

		TextView direccion = (TextView) vi.findViewById(R.id.direccion_oficina);
		// For example calle "Av. Juarez", numero "12", colonia "Centro", municipio and estado
		// "Tlaxcala" and cp "90000" give "Av. Juarez 12 Centro Tlaxcala Tlaxcala CP:90000".
		direccion.setText(oficina.get_calle() + " " + oficina.get_numero() + " " + oficina.get_colonia() + " "
				+ oficina.get_municipio() + " " + oficina.get_estado() + " CP:" + oficina.get_cp());

		Button seleccionar = (Button) vi.findViewById(R.id.seleccionar_oficina);
		seleccionar.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, Delivery_Estafeta.class);
				intent.putExtra("tipo_pago", oficina.get_tipo_pago());
				intent.putExtra("calle", oficina.get_calle());
				intent.putExtra("numero", oficina.get_numero());
				// Offices carry no interior number, so this extra is sent empty.
				intent.putExtra("numero_interior", "");
				intent.putExtra("colonia", oficina.get_colonia());
				intent.putExtra("estado", oficina.get_estado());
				intent.putExtra("municipio", oficina.get_municipio());
				intent.putExtra("cp", oficina.get_cp());
				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, R.anim.animation, R.anim.animation2).toBundle();
				activity.startActivity(intent, bndlanimation);
				activity.finish();
			}
		});
		return vi;
	}
}
