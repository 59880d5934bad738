package com.melrelix.app.disttribucion.cache_images_general;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The one image cache of the app, kept for the life of the process. Its size is counted in
 * kilobytes of bitmap data, an eighth of the memory the VM may use.
 */
public class Cache {
	private static Cache instance;
	private final LruCache<String, Object> lru;

	private Cache() {
		lru = new LruCache<String, Object>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Object value) {
				return value instanceof Bitmap ? Math.max(1, ((Bitmap) value).getByteCount() / 1024) : 1;
			}
		};
	}

	public static synchronized Cache getInstance() {
		if (instance == null) {
			instance = new Cache();
		}
		return instance;
	}

	public LruCache<String, Object> getLru() {
		return lru;
	}
}
