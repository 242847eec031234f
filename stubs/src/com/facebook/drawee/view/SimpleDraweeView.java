// Stand-in for Fresco's com.facebook.drawee.view.SimpleDraweeView (served only as AARs with a
// native image pipeline). An ImageView that loads the image its Uri names (res:///<drawable id> or
// http://...) off the main thread, shows it on the main thread, and keeps a width/height ratio.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleDraweeView extends ImageView {

    private static final String TAG = "SimpleDraweeView";

    /** Loads images for all views, as the library's own pipeline would. */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "drawee-loader");
        t.setDaemon(true);
        return t;
    });

    /** The Uri last asked for; a load that finishes after another call is dropped. */
    private Uri uri;

    /** Width / height; 0 measures as a plain ImageView. */
    private float aspectRatio;

    public SimpleDraweeView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the library crops to fill unless the layout says otherwise
        if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    /**
     * Starts loading the image: res:///<numeric drawable id> from the app's resources, http(s)
     * over the network. The bitmap is set on the main thread once decoded.
     */
    @Override
    public void setImageURI(final Uri uri) {
        this.uri = uri;
        setImageDrawable(null);
        if (uri == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) {
                    Log.w(TAG, "no image for " + uri);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(SimpleDraweeView.this.uri)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(Uri uri) {
        if ("res".equals(uri.getScheme())) {
            int id = Integer.parseInt(uri.getLastPathSegment());
            return BitmapFactory.decodeResource(getResources(), id);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.w(TAG, "loading " + uri + " failed: " + e);
            return null;
        }
    }

    /**
     * Keeps width / height at this ratio: the side the layout leaves open follows the other.
     */
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && width > 0) {
            setMeasuredDimension(width, (int) (width / aspectRatio + 0.5f));
        } else if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && height > 0) {
            setMeasuredDimension((int) (height * aspectRatio + 0.5f), height);
        }
    }
}
