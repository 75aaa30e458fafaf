package app.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixdalin.doh.R;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The backend's client: the wait dialog, the Retrofit service and the device checks the screens
 * share.
 */
public class ApiClient {

    /**
     * One shared client; getService derives builders from it, which share its connection pool and
     * threads.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Holds the dialog showProgress opened, or null after hideProgress.
     */
    public static ProgressDialog progressDialog;

    /**
     * Shows a wait dialog with the message, in place of any one already showing.
     */
    public static void showProgress(Context context, String message) {
        // Hiding first stops a second call from leaving the earlier dialog on screen with no
        // reference left to dismiss it.
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Not cancelable, so only hideProgress closes it; every reply path must call it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when not showing, so a later hide does nothing.
        progressDialog = null;
    }

    /**
     * The service at the base URL of R.string.base_url; each request carries the stored
     * "auth_token".
     */
    public static ApiService getService(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("DOH", Context.MODE_PRIVATE);
        OkHttpClient client = httpClient.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // The token is read on each request, not when the service is built, so one that
                // OtpHelper stores later applies to calls from an existing service.
                return chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + preferences.getString("auth_token", ""))
                        .build());
            }
        }).build();
        // Scalars comes before Gson, so String bodies and replies go as plain text and other types
        // as JSON.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which reads as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The file path of a file Uri, or the path that a content Uri stands for.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // A file Uri already holds the path; only other Uris go through the resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Null when there is no cursor or no row; the cursor closes on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
