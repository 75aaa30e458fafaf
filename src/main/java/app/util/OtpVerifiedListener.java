package app.util;

/**
 * Told when OtpHelper has stored a fresh auth token.
 */
public interface OtpVerifiedListener {
    /**
     * Called on Retrofit's callback thread, the main thread on Android.
     */
    void onVerified();
}
