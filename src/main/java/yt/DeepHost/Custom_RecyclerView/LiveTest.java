package yt.DeepHost.Custom_RecyclerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class LiveTest {
    private boolean isLive;
    private final ComponentContainer container;
    private final Component component;
    private final Context context;

    private final String TAG = "LiveTest";

    public LiveTest(ComponentContainer container, Component component, boolean isLive) {
        this.context = container.$context();
        this.container = container;
        this.component = component;
        this.isLive = isLive;
    }

    public Bitmap extensionPath(String url) {
        if (isLive && container != null && component != null) {
            try {
                String newURL = container.$form().getAssetPathForExtension(component, url);
                String newPath = newURL.replace("file:///", "");
                Log.i(TAG, "Extension Path - " + newPath);
                Uri u = Uri.fromFile(new File(newPath));
                try (InputStream in = context.getContentResolver().openInputStream(u)) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (container != null && component != null) {
                try {
                    String newURL = container.$form().getAssetPathForExtension(component, url);
                    String newPath = newURL.replace("file:///android_asset/", "");
                    Log.i(TAG, "Extension Path - " + newPath);
                    try (InputStream in = context.getAssets().open(newPath)) {
                        return BitmapFactory.decodeStream(in);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    /**
     * Unlike extensionPath, the packaged branch uses url unchanged as the asset name, and the live
     * branch does not check container for null. Try-with-resources closes the stream on both
     * paths. bitmap stays null after an IOException or undecodable data.
     */
    public Bitmap appPath(String url) {
        Bitmap bitmap = null;
        if (isLive) {
            String newURL = container.$form().getAssetPath(url);
            String newPath = newURL.replace("file:///", "");
            Log.i(TAG, "App Path - " + newPath);
            Uri u = Uri.fromFile(new File(newPath));
            try (InputStream in = context.getContentResolver().openInputStream(u)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try (InputStream in = context.getAssets().open(url)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return bitmap;
    }
    /**
     * Uses the same lookup as appPath but builds a Drawable with Drawable.createFromStream and no
     * source name. It returns null when reading fails.
     */
    public Drawable appDrawable(String url) {
        Drawable drawable = null;
        if (isLive) {
            String newURL = container.$form().getAssetPath(url);
            String newPath = newURL.replace("file:///", "");
            Log.i(TAG, "App Path - " + newPath);
            Uri u = Uri.fromFile(new File(newPath));
            try (InputStream in = context.getContentResolver().openInputStream(u)) {
                drawable = Drawable.createFromStream(in,null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try (InputStream in = context.getAssets().open(url)) {
                drawable = Drawable.createFromStream(in,null);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return drawable;
    }
    /**
     * Any exception from createFromFile or createFromAsset, such as a missing or unreadable font,
     * is replaced by Typeface.DEFAULT, so callers never get null.
     */
    public Typeface appTypeface(String url) {
        Typeface typeface;

        if (isLive) {
            String newURL = container.$form().getAssetPath(url);
            String newPath = newURL.replace("file:///", "");
            Log.i(TAG, "App Path - " + newPath);

            try {
                typeface = Typeface.createFromFile(newPath);
            }
            catch (Exception e){
                typeface = Typeface.DEFAULT;
            }
        } else {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), url);
            }
            catch (Exception e){
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
