/*
 * Exercises the plate and VIN search screens, either through the home screen's version gate or
 * built directly: input filtering, the intent a search starts for each server answer, refusals by
 * toast, failed and offline searches, and the update notice. AppHost runs async tasks inline, so
 * started() sees the result intent right after the click. The server and the database file are
 * shared between tests, so a test that stops the server starts it again, and AppHost clears the
 * database property after each test.
 */
package apk.dev.haka.haka;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.SpannableString;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppHost {

    static final String FACEBOOK = "https://www.facebook.com/groups/";

    @Test
    public void plateOfAWantedVehicleOpensItsRecord() throws Exception {
        ecv screen = gate(R.id.btnECV, ecv.class);
        // Keys typed one by one: "ba-12 3ab" becomes "BA123AB", lower case raised and the dash and
        // space dropped.
        type(screen.txtECV, "ba-12 3ab");
        assertEquals("BA123AB", screen.txtECV.getText().toString());
        screen.txtECV.setText("");
        // The same text appended at once as a spannable goes through EachCharacterFilter character
        // by character and gives the same result.
        screen.txtECV.append(new SpannableString("ba-12 3ab"));
        assertEquals("BA123AB", screen.txtECV.getText().toString());
        Intent found = started(screen, R.id.btnecvseek);
        assertEquals(found_stolen_car_table.class.getName(), found.getComponent().getClassName());
        // The extras carry the server's JSON (here from database "pz"), the plate and the status
        // for the dialog.
        assertEquals("pz", new JSONObject(found.getStringExtra("data")).getString("db"));
        assertEquals("BA123AB", found.getStringExtra("ecv"));
        assertEquals("1", found.getStringExtra("statusToDialog"));
        assertOpens(Intent.ACTION_VIEW, FACEBOOK + "000000000000000", started(screen, R.id.btnFBecv));
    }

    @Test
    public void plateNotWantedOrUnknownOpensOkAndEmptyAsksForOne() {
        ecv screen = Robolectric.buildActivity(ecv.class).setup().get();
        Intent notWanted = search(screen, "KE456CD");
        assertEquals(ok.class.getName(), notWanted.getComponent().getClassName());
        assertEquals("KE456CD", notWanted.getStringExtra("ecv"));
        // A plate the server does not know also opens ok.
        assertEquals(ok.class.getName(), search(screen, "XX999XX").getComponent().getClassName());
        // An empty field starts nothing; the toast asks for a plate, and the button is usable
        // again afterwards.
        assertNull(search(screen, ""));
        assertEquals("ZADAJ TEČ", toast());
        assertSearchable(screen.btnSEARCH);
    }

    @Test
    public void vinOfAWantedOrNotWantedVehicleOpensItsScreen() {
        vin screen = gate(R.id.btnVIN, vin.class);
        type(screen.txtVIN, "wvw io-q");
        assertEquals("WVW100", screen.txtVIN.getText().toString());
        screen.txtVIN.setText("");
        screen.txtVIN.append(new SpannableString("wvw io-q"));
        assertEquals("WVW100", screen.txtVIN.getText().toString());
        Intent found = search(screen, "TMBJJ7NE0H0000001");
        assertEquals(found_stolen_car_table.class.getName(), found.getComponent().getClassName());
        assertEquals("TMBJJ7NE0H0000001", found.getStringExtra("vin"));
        assertEquals(ok.class.getName(), search(screen, "WVWZZZ1JZ3W000002").getComponent().getClassName());
        assertOpens(Intent.ACTION_VIEW, FACEBOOK + "example", started(screen, R.id.btnFBvin));
    }

    @Test
    public void vinEmptyOrLongerThan17IsRefused() {
        vin screen = Robolectric.buildActivity(vin.class).setup().get();
        assertNull(search(screen, ""));
        assertEquals("ZADAJ VIN", toast());
        assertSearchable(screen.btnSEARCH);
        // Eighteen characters, one more than 17, are refused with their own toast.
        assertNull(search(screen, "TMBJJ7NE0H00000011"));
        assertEquals("NEPLATNÉ VIN", toast());
        assertSearchable(screen.btnSEARCH);
    }

    @Test
    public void vinHandedOverIsSearchedAtOnce() {
        // A VIN passed in the vinFromNOK extra is searched as soon as the screen starts; idle(0)
        // lets it finish.
        Intent handedOver = new Intent(RuntimeEnvironment.getApplication(), vin.class).putExtra("vinFromNOK", "VF1BM0B0H00000004");
        vin screen = Robolectric.buildActivity(vin.class, handedOver).setup().get();
        idle(0);
        assertEquals("VF1BM0B0H00000004", open(screen, found_stolen_car_table.class).vinEx);
    }

    @Test
    public void failedSearchAsksToTryAgain() throws Exception {
        ecv plate = Robolectric.buildActivity(ecv.class).setup().get();
        // This input's search fails, and the user is asked to retry.
        assertNull(search(plate, "BA+12"));
        assertEquals("Chyba, prosím opakuj", toast());
        assertSearchable(plate.btnSEARCH);
        // Stopping the server makes the request itself fail; finally restarts it because the
        // static server is shared by later tests.
        server.stop();
        try {
            vin screen = Robolectric.buildActivity(vin.class).setup().get();
            assertNull(search(screen, "TMBJJ7NE0H0000001"));
            assertEquals("Chyba, prosím opakuj", toast());
            assertSearchable(screen.btnSEARCH);
        } finally {
            server = startServer();
        }
    }

    @Test
    public void offlineSearchesAskToConnect() {
        MainActivity home = home();
        // No active network: both gate buttons toast after their 1.5 s delay and start nothing,
        // and the search buttons refuse too.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int button : new int[] {R.id.btnECV, R.id.btnVIN}) {
            click(home, button);
            idle(1500);
            assertEquals("Najskôr sa pripoj na internet", toast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        ecv plate = Robolectric.buildActivity(ecv.class).setup().get();
        assertNull(search(plate, "BA123AB"));
        assertEquals("Najskôr sa pripoj na internet", toast());
        vin screen = Robolectric.buildActivity(vin.class).setup().get();
        assertNull(search(screen, "TMBJJ7NE0H0000001"));
        assertEquals("Najskôr sa pripoj na internet", toast());
    }

    @Test
    public void newerVersionOrStopOpensTheNotice() throws Exception {
        // Version v9.0.0 with stop 0 opens the notice, which names the newest version.
        database("v9.0.0", 0, "");
        upd notice = gate(R.id.btnECV, upd.class);
        assertTrue(text(notice, R.id.update).contains("Najnovšia verzia je: v9.0.0"));
        assertOpens(Intent.ACTION_VIEW, FACEBOOK + "example", started(notice, R.id.btnFBupd));
        // With stop 1, the notice shows the database message; an empty or missing message falls
        // back to the default text.
        database("v8.0.0", 1, "Údržba do 18:00");
        notice = gate(R.id.btnVIN, upd.class);
        // Idling lets the notice fill in its text before it is read.
        idle(0);
        assertEquals("Údržba do 18:00", text(notice, R.id.update));
        database("v8.0.0", 1, "");
        notice = gate(R.id.btnECV, upd.class);
        idle(0);
        assertEquals("Aplikácia je z technických príčin vypnutá.\nProsím vráťte sa neskôr", text(notice, R.id.update));
        database("v8.0.0", 1, null);
        notice = gate(R.id.btnVIN, upd.class);
        idle(0);
        assertEquals("Aplikácia je z technických príčin vypnutá.\nProsím vráťte sa neskôr", text(notice, R.id.update));
        // v8.0.0 with no stop node lets the gate open the plate search.
        database("v8.0.0", null, "");
        gate(R.id.btnECV, ecv.class);
        // No version yet (none in the database): the gate opens nothing.
        database(null, 0, "");
        MainActivity home = home();
        for (int button : new int[] {R.id.btnECV, R.id.btnVIN}) {
            click(home, button);
            idle(1500);
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    /**
     * After a refused or failed search, the button must be clickable again and carry its search
     * label.
     */
    static void assertSearchable(Button search) {
        assertTrue(search.isClickable());
        assertEquals("Hľadaj", search.getText().toString());
    }
}
