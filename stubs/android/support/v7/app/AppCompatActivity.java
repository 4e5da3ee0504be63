/*
 * Stand-in for appcompat-v7's AppCompatActivity, which is served only as an AAR: the app uses
 * nothing of it but the base class.
 */
package android.support.v7.app;

/**
 * Appcompat's class extends FragmentActivity; here it extends Activity directly.
 */
public class AppCompatActivity extends android.app.Activity {
}
