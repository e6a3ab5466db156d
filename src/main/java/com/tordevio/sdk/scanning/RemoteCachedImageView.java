/*
 * An image view that shows a placeholder and a thin progress bar while an image is fetched, then
 * lets the parent view draw the image. Callers set a URL, and optionally a cache and placeholder,
 * then call load. load uses the cached file for that URL if it decodes, and otherwise starts a
 * download whose handler updates progress and the image. downloadProgress drives drawing: 100
 * draws the image, -1 only the placeholder, and other values add the bar.
 */
package com.tordevio.sdk.scanning;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import com.tordevio.sdk.scanning.internal.CacheManager;
import com.tordevio.sdk.scanning.internal.DownloadManager;

import java.io.File;
import java.net.URL;

/**
 * An ImageView for displaying images that get downloaded in the background.
 */
public class RemoteCachedImageView extends TouchImageView {
	private static final String LOG_TAG = RemoteCachedImageView.class.getName();
	protected Context ctx;
	/**
	 * Runs from 0 to 100 while loading; -1 means there is no image to wait for.
	 */
	protected int downloadProgress = 0;
	protected URL url;
	protected CacheManager cache;
	/**
	 * Static, so one download manager serves every instance of this view.
	 */
	protected static DownloadManager downloader = new DownloadManager();
	protected Drawable placeholder;
	protected Drawable downloadedDrawable = null;

	public RemoteCachedImageView(Context context) {
		super(context);
		ctx = context;
		// Relies on ctx being assigned first, because the default cache is built from it.
		setCache(null);
	}

	public RemoteCachedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		setCache(null);
	}

	public RemoteCachedImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		setCache(null);
	}
	
	/**
	 * Swaps any caller-supplied cache for a new default one; the current drawable and placeholder
	 * are kept.
	 */
	public void reset() {
		downloadProgress = 0;
		url = null;
		setCache(null);
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public void setUrl(String url) {
		if (url != null) {
			try {
				this.url = new URL(url);
			} catch (Throwable e) {
				Log.e(LOG_TAG, "unable to set url: " + e.toString() + ": " + url);
				e.printStackTrace();
				// A malformed string drops the previous URL, as a null one does.
				this.url = null;
				downloadProgress = -1;
			}
		} else {
			// A null string drops the previous URL and marks the view as having no image.
			this.url = null;
			downloadProgress = -1;
		}
	}

	public void setCache(CacheManager cache) {
		if (cache == null) {
			this.cache = new CacheManager(ctx, "remote_cached_image_view_cache");
		} else {
			this.cache = cache;
		}
	}

	public void setPlaceholder(Drawable placeholder) {
		this.placeholder = placeholder;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (downloadProgress == 100) {
			super.onDraw(canvas);
		} else {
			if (placeholder != null) {
				placeholder.setBounds(0, 0, getWidth(), getHeight());
				placeholder.draw(canvas);
			}
			// Draws the bar for progress from 0 to 99. Only the filled part is painted, in
			// translucent grey. Example: for width 200 and progress 50, the track spans 40 to 160
			// (width 120), so the fill is 60 + 1 = 61 wide and ends at 101.
			if (downloadProgress > -1) {
				Rect backgroundRect = new Rect();
				backgroundRect.left = (int) (getWidth() * 0.2);
				backgroundRect.right = (int) (getWidth() * 0.8);
				backgroundRect.top = (int) (getHeight() * 0.5) - 8;
				backgroundRect.bottom = (int) (getHeight() * 0.5) + 8;
	
				Paint backgroundPaint = new Paint();
				backgroundPaint.setColor(0x99343434);
				backgroundPaint.setStyle(Paint.Style.FILL);
				
				Rect progressRect = new Rect();
				progressRect.left = backgroundRect.left + 1;
				progressRect.top = backgroundRect.top + 1;
				progressRect.bottom = backgroundRect.bottom;
				int progressWidth = (int) ((double) backgroundRect.width() * downloadProgress / 100.0);
				progressWidth += 1;
				progressRect.right = backgroundRect.left + progressWidth;
	
				canvas.drawRect(progressRect, backgroundPaint);
			}
		}
	}

	public void load() {
		if (url != null) {
			final URL originalUrl = url;
			final File cached = this.cache.getFile(url);
			boolean isCached = originalUrl == url && cached.exists();
			if (isCached) {
				try {
					Drawable cachedDrawable = Drawable.createFromPath(cached.getPath()); 
					if (cachedDrawable != null) {
						downloadProgress = 100;
						setImageDrawable(cachedDrawable);
						downloadedDrawable = cachedDrawable;
						Log.d(LOG_TAG, "Cache hit for " + url);
					} else {
						isCached = false;
						Log.d(LOG_TAG, "Cached drawable was null: " + url);
					}
				} catch (Throwable e) {
					isCached = false;
					Log.e(LOG_TAG, "Exception occurred setting drawable: " + e.toString());
					e.printStackTrace();
				}
			}
			// On a miss the image is cleared, and the cache file is passed as the download's
			// destination, so a later load finds it there.
			if (!isCached) {
				Log.d(LOG_TAG, "Cache miss for " + url);
				setImageDrawable(null);
				downloader.download(url, cached, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Ignore messages for a download the view no longer shows
						if (originalUrl == url) {
							// Compares by identity, so setting a new URL object, even an equal
							// one, makes messages from the older download be ignored.
							switch (msg.what) {
							case DownloadManager.PROGRESS:
								Log.v(LOG_TAG, "D: " + msg.arg1);
								downloadProgress = msg.arg1;
								invalidate();
								break;
							case DownloadManager.DONE:
								Log.v(
										LOG_TAG,
										"Setting image from " + cached.getPath()
												+ " exists? " + cached.exists());
								Drawable drawable = Drawable.createFromPath(cached.getPath());
								setImageDrawable(drawable);
								downloadedDrawable = drawable;
								downloadProgress = 100;
								invalidate();
								break;
							case DownloadManager.NOT_FOUND:
								Log.v(LOG_TAG, "No such image; using placeholder");
								// With -1, onDraw shows only the placeholder and no bar.
								downloadProgress = -1;
								invalidate();
								break;
							}
						}
					}
				});
			}
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		try {
			// A drawable that is not a BitmapDrawable makes this cast throw; the catch below
			// absorbs it and nothing is recycled.
			BitmapDrawable oldBitmapDrawable = (BitmapDrawable) this.getDrawable();
			// Detaches the old drawable before its bitmap is recycled, so the view never holds a
			// recycled bitmap.
			super.setImageDrawable(null);
			// Recycles only a bitmap this view decoded itself in load; drawables passed in by
			// callers are left alone.
			if (oldBitmapDrawable != null && oldBitmapDrawable == downloadedDrawable) {
				Bitmap oldBitmap = oldBitmapDrawable.getBitmap();
				Log.v(LOG_TAG, "Throwing away old bitmap: " + oldBitmap);
				if (oldBitmap != null) {
					oldBitmap.recycle();
				}
			}
		} catch (Throwable t) {
			// Ignored; the new drawable is set regardless
		}
		// load records the new drawable as downloadedDrawable only after this call returns, so
		// images set any other way are never recycled here.
		downloadedDrawable = null;
		super.setImageDrawable(drawable);
	}
	
	public boolean isLandscape() {
		Drawable drawable = this.getDrawable();
		// Needs an image to be set, since it reads the drawable's intrinsic size.
		return drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight();
	}
}
