package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The driver's session: the "DOH" preferences (driverId, auth_token, fcm_token, mobile,
 * loggedIn, driverName) and an editor for them.
 */
public class SessionManager {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("DOH", Context.MODE_PRIVATE);
        // One editor per instance; changes are written only when the caller applies or commits it.
        editor = preferences.edit();
    }

    public static SessionManager getInstance(Context context) {
        // A new instance on each call; all of them share the same "DOH" file.
        return new SessionManager(context);
    }
}
