/*
 * Host stand-in (Robolectric): a device never calls Application.onTerminate(), but Robolectric calls it at the end of
 * every test run, where PniApp's System.exit(1) would end the test JVM. Listed in robolectric.properties; the
 * app's onTerminate is left as it is, and the host's call does what a device does: nothing, but for what ends with the
 * process: the app's global Picasso instance, which the next test's Application sets again.
 */
package stubs.host;

import com.selneza.android.photo.PniApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

@Implements(value = PniApp.class, isInAndroidSdk = false)
public class ShadowPniApp extends ShadowApplication {

    @Implementation
    protected void onTerminate() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.squareup.picasso.Picasso.class, "singleton", null);
    }
}
