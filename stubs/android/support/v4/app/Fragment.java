// Stand-in for the pre-androidx support library's Fragment, named by Glide 3.7.0's with() overloads only:
// this app's screens are never of this type, so Glide takes its plain Activity path.
package android.support.v4.app;

public class Fragment {
}
