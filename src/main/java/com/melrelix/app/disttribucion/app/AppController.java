package com.melrelix.app.disttribucion.app;

import android.app.Application;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melrelix.app.disttribucion.cache_images_general.Cache;

/**
 * The application: holds Volley's request queue and the image loader that the screens share. The
 * loader keeps its bitmaps in the app's one image Cache.
 */
public class AppController extends Application {
	private static AppController mInstance;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			RequestQueue queue = Volley.newRequestQueue(this);
			mImageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return (Bitmap) Cache.getInstance().getLru().get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					Cache.getInstance().getLru().put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}
}
