package apk.dev.haka.haka;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vehiclesearch.VehicleSearchServer;

/**
 * Starts the app as a user would, with Robolectric as the host: the vehicle search stand-in, then
 * the launcher, which opens the home screen; prints what the home screen shows.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        VehicleSearchServer server = AppHost.startServer();
        // The host's part: Android installs the manifest's content providers, Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity home = AppHost.home();
        ImageView banner = AppHost.firstBanner(home);
        System.out.println("Home screen (" + home.getTitle() + "):");
        System.out.println("  sponsor banner " + home.bannerPrefixJSON + home.id + ".png: "
                + (banner.getDrawable() == null ? "not loaded" : "shown"));
        ViewGroup screen = (ViewGroup) banner.getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            View view = screen.getChildAt(i);
            if (view instanceof Button) {
                System.out.println("  [" + ((Button) view).getText() + "]");
            }
        }
        System.out.println("  SOS image: " + (((ImageView) home.findViewById(R.id.sos)).getDrawable() == null ? "missing" : "shown"));
        server.stop();
    }
}
