/*
 * Checks the launcher, the home screen and the messaging service through AppHost's helpers, mostly
 * by the intents that clicks and dialog buttons start. Each test builds a fresh launcher or home
 * screen, and time on the main looper moves only when idle advances it, so the banner and launcher
 * checks rest on those idle calls and their lengths.
 */
package apk.dev.haka.haka;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppHost {

    /**
     * Prefix for the home screen's banner pictures, taken from the database; Picasso requests are
     * recorded as this prefix plus a banner id and ".png".
     */
    static final String BANNERS = "http://localhost:8089/banners/";

    @Test
    public void launcherOpensHomeWithTheSponsorsOfTheDatabase() {
        splash launcher = Robolectric.buildActivity(splash.class).setup().get();
        // Idling lets the launcher's database read deliver the sponsors, after which it has
        // started the home screen and finished itself.
        idle(0);
        assertTrue(launcher.isFinishing());
        MainActivity home = open(launcher, MainActivity.class);
        assertEquals(BANNERS, home.bannerPrefixJSON);
        assertEquals(2, home.bannerJSON.length());
        assertEquals("https://sponsors.example/?id=", home.linkPrefixJSON);
    }

    @Test
    public void bannersShowInTurnAndOpenTheirLink() throws Exception {
        MainActivity home = home();
        assertNotNull(firstBanner(home).getDrawable());
        // Rotation trace: banner 1 is loaded 100 ms after start; 4000 ms later banner 2 is up, so
        // a click opens id 2; another 4000 ms wraps back to the first of the two, so the requests
        // read 1, 2, 1 and a click opens id 1.
        idle(4000);
        assertOpens(Intent.ACTION_VIEW, "https://sponsors.example/?id=2", started(home, R.id.sponz));
        idle(4000);
        assertEquals(Arrays.asList(BANNERS + "1.png", BANNERS + "2.png", BANNERS + "1.png"), pictures);
        assertOpens(Intent.ACTION_VIEW, "https://sponsors.example/?id=1", started(home, R.id.sponz));
    }

    @Test
    public void infoOpensThePartners() {
        MainActivity home = home();
        click(home, R.id.btninfo);
        assertTrue(text(open(home, partners.class)).startsWith("Naši partneri"));
    }

    @Test
    public void homeDialogsDialAddVehiclesAndLinkToTheStore() {
        MainActivity home = home();
        click(home, R.id.sos);
        press(AlertDialog.BUTTON_POSITIVE);
        // getNextStartedActivity consumes the dial intent, so the null check after the neutral
        // button shows that this button only closes the dialog.
        assertOpens(Intent.ACTION_DIAL, "12345", shadowOf(home).getNextStartedActivity());
        click(home, R.id.sos);
        press(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(dialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The add dialog's positive button opens PoliceSeek and its neutral one HakaSeek, each
        // loading its own web form.
        click(home, R.id.btnAdd);
        press(AlertDialog.BUTTON_POSITIVE);
        WebView form = open(home, PoliceSeek.class).findViewById(R.id.policeSeekView);
        assertEquals("https://form.vehicles.example/theftVehicle", shadowOf(form).getLastLoadedUrl());
        click(home, R.id.btnAdd);
        press(AlertDialog.BUTTON_NEUTRAL);
        form = open(home, HakaSeek.class).findViewById(R.id.hakaSeekView);
        assertEquals("https://form.vehicles.example/searchVehicle", shadowOf(form).getLastLoadedUrl());

        click(home, R.id.btnFoto);
        press(AlertDialog.BUTTON_POSITIVE);
        assertOpens(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.example.vehicleguard",
                shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void facebookButtonOpensTheGroup() {
        assertOpens(Intent.ACTION_VIEW, "https://www.facebook.com/groups/000000000000000", started(home(), R.id.btnFBmain));
    }

    @Test
    public void pushMessageIsLoggedBySender() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("apk.dev.haka.haka");
        // The manifest must route the messaging event to MessagingService; the test then calls
        // onMessageReceived itself.
        ResolveInfo registered = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        assertEquals(MessagingService.class.getName(), registered.serviceInfo.name);
        Bundle message = new Bundle();
        message.putString("from", "/topics/hladane");
        // The gcm.n keys give this message a notification part; the second bundle has none, so
        // only its sender is logged.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Nové hľadané vozidlo");
        message.putString("gcm.n.click_action", "OPEN_HOME");
        MessagingService service = Robolectric.setupService(MessagingService.class);
        service.onMessageReceived(new RemoteMessage(message));
        Bundle dataOnly = new Bundle();
        dataOnly.putString("from", "/topics/data");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        List<String> logged = ShadowLog.getLogsForTag("FCM Service").stream().map(log -> log.msg).collect(Collectors.toList());
        assertEquals(Arrays.asList("From: /topics/hladane", "Notification Message Body: Nové hľadané vozidlo",
                "Notification Click action: OPEN_HOME", "From: /topics/data"), logged);
    }
}
