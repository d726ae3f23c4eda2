/*
 * Shows a vehicle lookup result that arrives as JSON and lets the user copy its VIN or plate.
 * onCreate starts the entry animations, reads the "data", "ecv" and "vin" extras into fields and
 * wires the clicks, then calls handle() unless both "vin" and "ecv" are present. handle() parses
 * the JSON, fills the TextViews and mirrors each value into a matching String field. dialogBox()
 * reads only those String fields, so its text and copy buttons show whatever handle() set before
 * any exception stopped it.
 */
package apk.dev.haka.haka;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class ok extends AppCompatActivity{
   TextView Textok;
    String text;
    /**
     * JSON object under the "info" key; it stays null until handle() reaches one of its two
     * branches.
     */
    JSONObject info;
    LinearLayout table;
    /**
     * Whole parsed "data" extra, rebuilt on each handle() call.
     */
    JSONObject obj;
    /**
     * Value of the top-level "db" key; it stays null when the key is absent, which sends parsing
     * to the "info" check.
     */
    String db;
    /**
     * Raw JSON text from the "data" extra; handle() parses it.
     */
    String dataJson = null;
    String ecvExtra = null;
    String vinExtra = null;

    /**
     * Value views are looked up in handle() rather than onCreate, so they stay null whenever
     * handle() is skipped.
     */
    TextView typChange;
    TextView vyrobcaChange;
    TextView farbaChange;
    TextView vinChange;
    TextView ecvChange;
    TextView rokChange;
    TextView karoseriaChange;
    TextView druhChange;
    /**
     * Text copies of the displayed values, read by dialogBox() and the clipboard buttons; each
     * stays null until its own step in handle() succeeds.
     */
    String typChangeS;
    String vyrobcaChangeS;
    String farbaChangeS;
    String vinChangeS;
    String ecvChangeS;
    String rokChangeS;
    String karoseriaChangeS;
    String druhChangeS;

    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ok);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        Button button =  this.findViewById(R.id.btnFBok);

        ImageView img = this.findViewById(R.id.ok);
        table = this.findViewById(R.id.oktable);
        Textok = this.findViewById(R.id.txtOk);

        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.animok);
        Animation animation1table = AnimationUtils.loadAnimation(this, R.anim.animoktable);
        Animation animation1text = AnimationUtils.loadAnimation(this, R.anim.animoktext);
        img.startAnimation(animation1);
        table.startAnimation(animation1table);
        Textok.startAnimation(animation1text);
        // Fill-after keeps the image and the table in their end state once their animations
        // finish.
        animation1.setFillAfter(true);
        animation1table.setFillAfter(true);
        Intent intent = getIntent();
        dataJson = intent.getStringExtra("data");
        ecvExtra = intent.getStringExtra("ecv");
        vinExtra = intent.getStringExtra("vin");
        // Tapping the result table opens the detail dialog built from the String copies.
        table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogBox();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web page in whatever app handles ACTION_VIEW for that address.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/example"));
                startActivity(browserIntent);
            }
        });
        View whyLL = findViewById(R.id.whyOK);
        whyLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(ok.this, why.class));
            }
        });
        try {

            System.out.println("ECV JE Z OK : " + ecvExtra);

            // handle() runs when either extra is missing and is skipped only when both "vin" and
            // "ecv" are present; vin.java sends "data" and "vin" but no "ecv", so results started
            // from there always get parsed.
            if (vinExtra == null) {
                handle();
            } else if (ecvExtra == null){
                handle();
            }

        } catch (Throwable e) {
                e.printStackTrace();
        }
    }
    /**
     * Shows a modal dialog listing all eight stored values with copy buttons. Values handle()
     * never set appear as the word null, because Java string concatenation renders null references
     * that way; in the "de" branch this holds for druhChangeS, karoseriaChangeS and rokChangeS.
     */
    public void dialogBox(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage("Druh: " + druhChangeS + "\n"
                +"Výrobca: "  + vyrobcaChangeS + "\n"
                + "Typ: " + typChangeS + "\n"
                + "Karoséria: " + karoseriaChangeS + "\n"
                + "Farba: " + farbaChangeS + "\n"
                + "TEČ: " + ecvChangeS + "\n"
                + "VIN: " + vinChangeS + "\n"
                + "Rok: " + rokChangeS);
        builder.setPositiveButton("Skopírovať VIN", new DialogInterface.OnClickListener() {//Copies the VIN to the clipboard
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip label is the table view's toString() text; only the second argument,
                // the VIN string, is what gets pasted.
                ClipData clip = ClipData.newPlainText(table.toString(), vinChangeS);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ok.this, "VIN skopírované do schránky", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Skopírovať TEČ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Same copy step as the positive button, but it copies the stored plate value from
                // ecvChangeS.
                ClipData clip = ClipData.newPlainText(table.toString(), ecvChangeS);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ok.this, "TEČ skopírované do schránky", Toast.LENGTH_SHORT).show();
            }
        });
        // The neutral button has an empty handler, so pressing it only closes the dialog, as every
        // AlertDialog button does.
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }
    /**
     * Parses dataJson and fills the value views and their String copies from one of two key
     * layouts: English keys when "db" is "de", or the alternative keys when the object has "info"
     * containing "vyrobca". A missing key makes getString throw JSONException and ends the method
     * there; fields set earlier keep their values and later ones stay null.
     */
    void handle() {
        try {

            druhChange = this.findViewById(R.id.druh4);
            vyrobcaChange = this.findViewById(R.id.vyrobca4);
            typChange = this.findViewById(R.id.typ4);
            farbaChange = this.findViewById(R.id.farba4);
            ecvChange = this.findViewById(R.id.ecv4);
            vinChange = this.findViewById(R.id.vin4);
            rokChange = this.findViewById(R.id.rok4);
            karoseriaChange = this.findViewById(R.id.karoseria4);

            System.out.println("SOM TUUUUUUU!!!");

            obj = new JSONObject(dataJson);

            // The "db" key is optional; when it is absent, db keeps its earlier value, which is
            // null on the first call.
            if (obj.has("db")) {
                db = obj.getString("db");
            }

            System.out.println(info);
            System.out.println(obj);

            // Putting the literal first makes the test false for a null db, so a missing key falls
            // through to the "info" check instead of throwing.
            if ("de".equals(db)) {

                // This branch fills only five values, from manufacturer, model, color,
                // license_plate and vin; the druh, rok and karoseria views keep their layout text.
                info = obj.getJSONObject("info");

                System.out.println(obj);
                System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + info);

                vyrobcaChange.setText(info.getString("manufacturer"));//Set text to manufacturer textview
                // Selection is what lets a TextView with marquee ellipsizing scroll long text;
                // each value below gets the same call.
                vyrobcaChange.setSelected(true);
                vyrobcaChangeS = info.getString("manufacturer");
                if (vyrobcaChange.getText() == null) {
                    vyrobcaChange.setText("Žiadne informácie");
                    vyrobcaChangeS = "Žiadne informácie";
                }
                typChange.setText(info.getString("model"));//Set text to model textview
                typChange.setSelected(true);
                typChangeS = info.getString("model");
                if (typChange.getText() == null) {
                    typChange.setText("Žiadne informácie");
                    typChangeS = "Žiadne informácie";
                }
                farbaChange.setText(info.getString("color"));//Set text to color textview
                farbaChange.setSelected(true);
                farbaChangeS = info.getString("color");
                if (farbaChange.getText() == null) {
                    farbaChange.setText("Žiadne informácie");
                    farbaChangeS = "Žiadne informácie";
                }
                ecvChange.setText(info.getString("license_plate"));//Set text to license plate textview
                ecvChange.setSelected(true);
                ecvChangeS = info.getString("license_plate");
                if (ecvChange.getText() == null) {
                    ecvChange.setText("Žiadne informácie");
                    ecvChangeS = "Žiadne informácie";
                }
                vinChange.setText(info.getString("vin"));//Set text to vin textview
                vinChange.setSelected(true);
                vinChangeS = info.getString("vin");
                if (vinChange.getText() == null) {
                    vinChange.setText("Žiadne informácie");
                    vinChangeS = "Žiadne informácie";
                }
            } else if (obj.has("info")) {

                info = obj.getJSONObject("info");

                System.out.println(obj);

                // "vyrobca" marks this key set. The remaining keys are read in the order ecv, vin,
                // typ, farba, rok, druh, druh_karoserie, and the first missing one stops the rest.
                // For example, no "rok" key leaves rok, druh and karoseria unset.
                if (info.has("vyrobca")) {


                    vyrobcaChange.setText(info.getString("vyrobca"));
                    vyrobcaChange.setSelected(true);
                    vyrobcaChangeS = info.getString("vyrobca");
                    if (vyrobcaChange.getText() == null) {
                        vyrobcaChange.setText("Žiadne informácie");
                        vyrobcaChangeS = "Žiadne informácie";
                    }

                    ecvChange.setText(info.getString("ecv"));
                    ecvChange.setSelected(true);
                    ecvChangeS = info.getString("ecv");
                    if (ecvChange.getText() == null) {
                        ecvChange.setText("Žiadne informácie");
                        ecvChangeS = "Žiadne informácie";
                    }
                    vinChange.setText(info.getString("vin"));
                    vinChange.setSelected(true);
                    vinChangeS = info.getString("vin");
                    if (vinChange.getText() == null) {
                        vinChange.setText("Žiadne informácie");
                        vinChangeS = "Žiadne informácie";
                    }
                    typChange.setText(info.getString("typ"));
                    typChange.setSelected(true);
                    typChangeS = info.getString("typ");
                    if (typChange.getText() == null) {
                        typChange.setText("Žiadne informácie");
                        typChangeS = "Žiadne informácie";
                    }
                    farbaChange.setText(info.getString("farba"));
                    farbaChange.setSelected(true);
                    farbaChangeS = info.getString("farba");
                    if (farbaChange.getText() == null) {
                        farbaChange.setText("Žiadne informácie");
                        farbaChangeS = "Žiadne informácie";
                    }
                    rokChange.setText(info.getString("rok"));
                    rokChange.setSelected(true);
                    rokChangeS = info.getString("rok");
                    if (rokChange.getText() == null) {
                        rokChange.setText("Žiadne informácie");
                        rokChangeS = "Žiadne informácie";
                    }
                    druhChange.setText(info.getString("druh"));
                    druhChange.setSelected(true);
                    druhChangeS = info.getString("druh");
                    if (druhChange.getText() == null) {
                        druhChange.setText("Žiadne informácie");
                        druhChangeS = "Žiadne informácie";
                    }
                    karoseriaChange.setText(info.getString("druh_karoserie"));
                    karoseriaChange.setSelected(true);
                    karoseriaChangeS = info.getString("druh_karoserie");
                    if (karoseriaChange.getText() == null) {
                        karoseriaChange.setText("Žiadne informácie");
                        karoseriaChangeS = "Žiadne informácie";
                    }
                }
            }
            } catch (JSONException e) {
                e.printStackTrace();
                }
            }
        }
