/*
 * Opens result screens as a search does, through AppHost.result, which types a plate or VIN into a
 * search screen and builds the screen that the server's answer starts. Records come from the
 * search server that AppHost starts, chosen by the typed text. Checks then cover the rows, the
 * summary dialog, what each dialog button copies to the clipboard, and the screens and links that
 * buttons open.
 */
package apk.dev.haka.haka;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResultsTest extends AppHost {

    /**
     * Summary of the record that the plate BA123AB finds; the wanted screen's dialog adds a
     * theft-date line after it.
     */
    static final String SUMMARY = "Druh: osobné\nVýrobca: Škoda\nTyp: Octavia\nKaroséria: kombi\nFarba: čierna\n"
            + "TEČ: BA123AB\nVIN: TMBJJ7NE0H0000001\nRok: 2017";

    @Test
    public void notWantedVehicleShowsItsRowsAndSummaryCopies() {
        ok screen = result(ecv.class, "KE456CD", ok.class);
        assertEquals(Arrays.asList("osobné", "Volkswagen", "Golf", "hatchback", "modrá", "KE456CD", "WVWZZZ1JZ3W000002", "2003"),
                Arrays.asList(text(screen, R.id.druh4), text(screen, R.id.vyrobca4), text(screen, R.id.typ4), text(screen, R.id.karoseria4),
                        text(screen, R.id.farba4), text(screen, R.id.ecv4), text(screen, R.id.vin4), text(screen, R.id.rok4)));
        // A click on the table opens a dialog with one "label: value" line per row; its positive
        // button copies the VIN, its negative one the plate.
        click(screen, R.id.oktable);
        assertEquals("Druh: osobné\nVýrobca: Volkswagen\nTyp: Golf\nKaroséria: hatchback\nFarba: modrá\nTEČ: KE456CD\n"
                + "VIN: WVWZZZ1JZ3W000002\nRok: 2003", shadowOf(dialog()).getMessage().toString());
        assertCopies(AlertDialog.BUTTON_POSITIVE, "WVWZZZ1JZ3W000002");
        // Clicked again so that a new dialog is the latest one, the one that press acts on.
        click(screen, R.id.oktable);
        assertCopies(AlertDialog.BUTTON_NEGATIVE, "KE456CD");
        click(screen, R.id.whyOK);
        assertTrue(text(open(screen, why.class)).startsWith("Vozidlo sme hľadali"));
        assertOpens(Intent.ACTION_VIEW, "https://www.facebook.com/groups/example", started(screen, R.id.btnFBok));
    }

    @Test
    public void germanRecordFillsItsRowsFromEnglishKeys() {
        ok screen = result(vin.class, "WDB2030461A000003", ok.class);
        // Found by VIN; the kind row is expected to stay empty for this record.
        assertEquals(Arrays.asList("Mercedes-Benz", "C 200", "silber", "BAB1234", "WDB2030461A000003", ""),
                Arrays.asList(text(screen, R.id.vyrobca4), text(screen, R.id.typ4), text(screen, R.id.farba4),
                        text(screen, R.id.ecv4), text(screen, R.id.vin4), text(screen, R.id.druh4)));
    }

    @Test
    public void wantedVehicleShowsReasonRowsPhotosDescriptionAndCall() throws InterruptedException {
        found_stolen_car_table screen = result(ecv.class, "BA123AB", found_stolen_car_table.class);
        assertEquals("Odcudzené vozidlo, hlásené polícii", text(screen, R.id.text2));
        assertEquals(Arrays.asList("Škoda", "01.10.2026", "kombi"),
                Arrays.asList(text(screen, R.id.vyrobca2), text(screen, R.id.datum_kradeze2), text(screen, R.id.karoseria2)));
        // whyNOK is hidden for this record, which carries a reason shown in text2.
        assertEquals(View.GONE, screen.findViewById(R.id.whyNOK).getVisibility());
        click(screen, R.id.tableseek2);
        assertEquals(SUMMARY + "\nDátum krádeže: 01.10.2026", shadowOf(dialog()).getMessage().toString());
        assertCopies(AlertDialog.BUTTON_POSITIVE, "TMBJJ7NE0H0000001");
        click(screen, R.id.tableseek2);
        assertCopies(AlertDialog.BUTTON_NEGATIVE, "BA123AB");

        // The description dialog's negative button copies the full description.
        click(screen, R.id.has_description);
        assertCopies(AlertDialog.BUTTON_NEGATIVE, "Vozidlo odcudzili z parkoviska v Bratislave. Na zadnom nárazníku má škrabanec.");
        click(screen, R.id.call_police);
        open(screen, call.class);
        assertOpens(Intent.ACTION_VIEW, "https://www.facebook.com/groups/000000000000000", started(screen, R.id.btnFBsct));

        // The images button shows here because the record has photos; clicking it opens the images
        // screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.has_images).getVisibility());
        click(screen, R.id.has_images);
        images photos = open(screen, images.class);
        // The stand-in's photos 101, 102 and 103 (red, green, purple) in the first three slots.
        int[] colours = {0xC62828, 0x2E7D32, 0x6A1B9A};
        int[] slots = {R.id.image1, R.id.image2, R.id.image3};
        for (int i = 0; i < 3; i++) {
            // Each of the first three slots is waited on, then its pixel at (8, 8) is read.
            int pixel = ((BitmapDrawable) loaded(photos.findViewById(slots[i])).getDrawable()).getBitmap().getPixel(8, 8);
            // Shifts 0, 8 and 16 pick the blue, green and red bytes; for example 0xC62828 >> 16 &
            // 0xFF is 198, so slot 1's red byte must lie between 190 and 206.
            for (int shift = 0; shift <= 16; shift += 8) {
                // JPEG moves a channel by a step or two.
                assertEquals(colours[i] >> shift & 0xFF, pixel >> shift & 0xFF, 8);
            }
        }
        // The other seven slots stay empty, so this record has three photos.
        for (int slot : new int[] {R.id.image4, R.id.image5, R.id.image6, R.id.image7, R.id.image8, R.id.image9, R.id.image10}) {
            assertNull(((ImageView) photos.findViewById(slot)).getDrawable());
        }
        // Eleven entries: the first ten are shown.
        pictures.clear();
        // Built straight from an intent whose "data" extra lists eleven image numbers; pictures
        // was cleared first, so only this screen's requests are counted.
        Intent eleven = new Intent().putExtra("data", "{\"images\":[1,2,3,4,5,6,7,8,9,10,11]}");
        Robolectric.buildActivity(images.class, eleven).setup();
        assertEquals(10, pictures.size());
        // The tenth request shows the URL pattern: entry 10 becomes sVehicles/10.jpg on the
        // server.
        assertEquals("http://localhost:8089/sVehicles/10.jpg", pictures.get(9));
    }

    @Test
    public void recordWithoutReasonOrDescriptionNamesItsDatabaseAndExplains() {
        found_stolen_car_table screen = result(vin.class, "ZFA19900000000005", found_stolen_car_table.class);
        assertEquals("Vozidlo je hľadané v SIS databáze, volajte políciu", text(screen, R.id.text2));
        // A record without a description or images hides both buttons.
        assertEquals(View.GONE, screen.findViewById(R.id.has_description).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.has_images).getVisibility());
        click(screen, R.id.whyNOK);
        open(screen, why.class);
    }

    @Test
    public void alfaRecordShowsTheAlfaTextAndDialsAlfa() {
        found_stolen_car_table screen = result(ecv.class, "NR789EF", found_stolen_car_table.class);
        assertEquals("Vozidlo je hľadané v alfa databáze, volajte alfe", text(screen, R.id.text2));
        // For this record the police button is hidden and the dial goes through call_haka.
        assertEquals(View.GONE, screen.findViewById(R.id.call_police).getVisibility());
        assertOpens(Intent.ACTION_DIAL, "+421000000000", started(screen, R.id.call_haka));
    }

    @Test
    public void callScreenDialsBothNumbers() {
        call screen = Robolectric.buildActivity(call.class).setup().get();
        assertOpens(Intent.ACTION_DIAL, "+421900000000", started(screen, R.id.stefan));
        assertOpens(Intent.ACTION_DIAL, "158", started(screen, R.id.help2));
    }

    /**
     * Precondition: a dialog is showing whose button copies text; the clipboard's first item is
     * compared after the press.
     */
    static void assertCopies(int button, String text) {
        press(button);
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
