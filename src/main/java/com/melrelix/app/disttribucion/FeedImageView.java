/*
 * Binds a product image to a URL through a shared Volley ImageLoader and reports each outcome to
 * an optional ResponseObserver. The listener reads mObserver when the loader answers, not when
 * setImageUrl is called, so an observer set in between still hears the result. With none set,
 * outcomes go unreported and only a non-null bitmap changes the view.
 */
package com.melrelix.app.disttribucion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * An ImageView that shows the bitmap an ImageLoader brings for a URL, and tells its observer how
 * the load ended.
 */
public class FeedImageView extends ImageView {

	public interface ResponseObserver {
		void onError();

		void onSuccess();
	}

	private ResponseObserver mObserver;

	public FeedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResponseObserver(ResponseObserver observer) {
		mObserver = observer;
	}

	public void setImageUrl(String url, ImageLoader imageLoader) {
		imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					setImageBitmap(response.getBitmap());
					if (mObserver != null) {
						mObserver.onSuccess();
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (mObserver != null) {
					mObserver.onError();
				}
			}
		});
	}
}
