package apk.dev.haka.haka;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import vehiclesearch.VehicleSearchServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the vehicle search stand-in, the host's part, and a user's steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    static VehicleSearchServer server;
    /** The URLs that the app asked Picasso for, in order. */
    static List<String> pictures;

    @Before
    public void host() throws Exception {
        if (server == null) {
            server = startServer();
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        if (pictures == null) {
            pictures = new ArrayList<>();
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .requestTransformer(request -> { pictures.add(request.uri.toString()); return request; }).build());
        }
        pictures.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void defaultDatabase() {
        System.clearProperty("firebase.database.file");
    }

    static VehicleSearchServer startServer() throws Exception {
        return VehicleSearchServer.start(VehicleSearchServer.PORT, Paths.get("stubs/vehicle-search"));
    }

    /** Points the database at a copy of the shipped one with these values; null leaves a node out. */
    static void database(String version, Integer stop, String message) throws Exception {
        Path shipped = Paths.get("stubs/firebase-database/database.json");
        JSONObject tree = new JSONObject(new String(Files.readAllBytes(shipped), StandardCharsets.UTF_8));
        Path file = Files.createTempFile("database", ".json");
        Files.write(file, tree.put("version", version).put("stop", stop).put("message", message).toString().getBytes(StandardCharsets.UTF_8));
        file.toFile().deleteOnExit();
        System.setProperty("firebase.database.file", file.toString());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The launcher, then the home screen that it opens. */
    static MainActivity home() {
        splash launcher = Robolectric.buildActivity(splash.class).setup().get();
        idle(0);
        return open(launcher, MainActivity.class);
    }

    /** Waits until the home screen's first banner, due 100 ms after start, has loaded; gives its view. */
    static ImageView firstBanner(MainActivity home) throws InterruptedException {
        idle(100);
        return loaded(home.findViewById(R.id.sponz));
    }

    /** Waits, up to 2 s, until Picasso has put a picture into the view; gives the view. */
    static ImageView loaded(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(20);
        }
        return view;
    }

    /** Presses a home button of the version gate and opens the screen that it starts 1.5 s later. */
    static <T extends Activity> T gate(int button, Class<T> screen) {
        MainActivity home = home();
        click(home, button);
        idle(1500);
        return open(home, screen);
    }

    /** Opens the screen that from started last, which must be of the given class. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return open(shadowOf(from).getNextStartedActivity(), screen);
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle(0);
    }

    /** Clicks a view and gives the intent that it started. */
    static Intent started(Activity screen, int id) {
        click(screen, id);
        return shadowOf(screen).getNextStartedActivity();
    }

    static void assertOpens(String action, String uri, Intent intent) {
        assertEquals(action, intent.getAction());
        assertEquals(uri, Intent.ACTION_DIAL.equals(action) ? intent.getData().getSchemeSpecificPart() : intent.getDataString());
    }

    /** Types the keys one by one, as a keyboard does. */
    static void type(TextView field, String keys) {
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    /** Types text into the search field of ecv or vin, presses search and gives what it started. */
    static Intent search(Activity screen, String text) {
        boolean plate = screen instanceof ecv;
        TextView field = screen.findViewById(plate ? R.id.edtECV : R.id.edtVIN);
        field.setText("");
        type(field, text);
        return started(screen, plate ? R.id.btnecvseek : R.id.btnvinseek);
    }

    /** The result screen that a search of ecv or vin for text opens. */
    static <T extends Activity> T result(Class<? extends Activity> searchScreen, String text, Class<T> resultScreen) {
        return open(search(Robolectric.buildActivity(searchScreen).setup().get(), text), resultScreen);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle(0);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of a screen whose whole content is one text. */
    static String text(Activity screen) {
        View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) content).getText().toString();
    }
}
