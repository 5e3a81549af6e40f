package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, only so Glide 3.7.0 (Glide.with overloads and its
 * instanceof check in RequestManagerRetriever) compiles and runs. Nothing in the app uses it.
 */
public class FragmentActivity extends Activity {
}
