package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, only so Glide 3.7.0 (which names it in Glide.with
 * overloads) compiles and links. Nothing in the app uses it.
 */
public class Fragment {
}
