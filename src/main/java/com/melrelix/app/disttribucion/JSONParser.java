package com.melrelix.app.disttribucion;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Posts form parameters to a URL and reads the answer as a JSON object. Any failure (no
 * connection, an error status, a body that is not a JSON object) gives null.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair param : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");

			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1; ) {
				answer.write(buffer, 0, read);
			}
			in.close();
			return new JSONObject(answer.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("JSON Parser", "No usable answer from " + url + ": " + e);
			return null;
		}
	}
}
