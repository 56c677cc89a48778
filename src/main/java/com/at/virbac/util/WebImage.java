/*
 * Loads a remote image into an ImageView, with a local file cache in front of Picasso. ToFileName
 * turns the URL into a file name. If AndroidFileFunctions holds a stored bitmap under that name,
 * it is shown directly. Otherwise Picasso downloads the image with placeholder and error
 * drawables, and on success the bitmap now on the view is written back under the same name for the
 * next call. Each LoadWebImage call also stores the application context in appContext for
 * isConnectingToInternet.
 */
package com.at.virbac.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.at.virbac.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class WebImage {

    /**
     * This is the application Context of the latest LoadWebImage call. isConnectingToInternet needs at least
     * one such call first, or appContext is still null.
     */
    private static Context appContext;
    /**
     * Same as the four-argument form, with no callback.
     */
    public static void LoadWebImage(Context context, String url, ImageView img_box) {
        LoadWebImage(context, url, img_box, null);
    }

    public static void LoadWebImage(Context context, final String url, final ImageView img_box, final Callback callbk) {
        appContext = context.getApplicationContext();
        // A null or empty url does nothing: the view is left untouched and no callback is invoked.
        if (url != null && !TextUtils.isEmpty(url)) {
            Bitmap bitmap = AndroidFileFunctions.getImage(ToFileName(url), appContext);// stored in local memory
            if(bitmap != null) {// exist
                img_box.setImageBitmap(bitmap);
                // On a cache hit the callback fires synchronously, before LoadWebImage returns; on
                // a miss it fires later from Picasso.
                if (callbk != null) callbk.onSuccess();
            } else {//this is a new image
                Picasso.with(appContext).load(url).placeholder(R.drawable.silhouette_placeholder).error(R.drawable.silhouette_placeholder_error).into(img_box, new Callback() {
                @Override
                public void onSuccess() {
                    // The bitmap that is saved is read back from the view's drawable, so this cast
                    // needs Picasso to have left a BitmapDrawable there.
                    Bitmap myImg = ((BitmapDrawable) img_box.getDrawable()).getBitmap();
                    String fileName = ToFileName(url);
                    // The private mode is passed through to writeToFile, which accepts it on
                    // every API level.
                    AndroidFileFunctions.writeToFile(fileName, myImg, appContext, Context.MODE_PRIVATE);
                    if (callbk != null) callbk.onSuccess();
                }

                @Override
                public void onError() {
                    if (callbk != null) callbk.onError();
                }
            });
            }
        }
    }

    /**
     * Java picks this overload for a three-argument call with an AppCompatImageView, since it is
     * the more specific match. It caches and loads like the callback form, but takes no callback
     * and does nothing on error.
     */
    public static void LoadWebImage(Context context, final String url, final AppCompatImageView img_box) {
        appContext = context.getApplicationContext();
        if (url != null && !TextUtils.isEmpty(url)) {
            Bitmap bitmap = AndroidFileFunctions.getImage(ToFileName(url), appContext);// stored in local memory
            if(bitmap != null) {// exist
                img_box.setImageBitmap(bitmap);
            } else {//this is a new image
                Picasso.with(appContext).load(url).placeholder(R.drawable.silhouette_placeholder)
                        .error(R.drawable.silhouette_placeholder_error).into(img_box, new Callback() {
                @Override
                public void onSuccess() {
                    Bitmap myImg = ((BitmapDrawable) img_box.getDrawable()).getBitmap();
                    String fileName = ToFileName(url);
                    AndroidFileFunctions.writeToFile(fileName, myImg, appContext, Context.MODE_PRIVATE);
                }

                @Override
                public void onError() {
                }
            });
            }
        }
    }

    /**
     * Strips the API base URL, turns commas into underscores, removes '&', '=' and '/', and
     * appends ".p". For example, a URL whose remainder after the base is "/img/a,b?id=7" gives
     * "imga_b?id7.p".
     */
    public static String ToFileName(String name) {
        // remove unwanted chars
        return name.replace("https://mobile.example/ci/api", "").replace(",", "_").replace("&", "").replace("=", "").replace("/", "") + ".p";
    }

    public static boolean isConnectingToInternet() {
        ConnectivityManager conn =  (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any network reports CONNECTED. A missing service, missing
        // network info or no connected network all give false.
        if (conn != null) {
            NetworkInfo[] info = conn.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
        }
        return false;
    }
}
