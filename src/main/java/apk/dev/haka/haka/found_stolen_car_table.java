/*
 * Shows one vehicle record received as a JSON string in the "data" intent extra and lets the user
 * act on it. onCreate wires the buttons and may call handle, which parses the JSON, fills the
 * TextViews, keeps each value in a matching String field and toggles the images, description and
 * call buttons. Tapping the table later calls dialogBox, which reads those String fields, so it
 * shows whatever handle stored before the tap. The images screen receives the parsed object back
 * as a string in its own "data" extra.
 */
package apk.dev.haka.haka;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class found_stolen_car_table extends AppCompatActivity{


    public TextView druhChange,vyrobcaChange,typChange,farbaChange,ecvChange,vinChange,rokChange,datumKradezeChange,karoseriaChange;

    /**
     * Copies of the displayed values, filled by handle and read by dialogBox and its copy buttons;
     * each stays null until handle reaches the branch that sets it.
     */
    public String druhChangeS,vyrobcaChangeS,typChangeS,farbaChangeS,ecvChangeS,vinChangeS,rokChangeS,datumKradezeS,karoseriaChangeS,pendingText;
    public String dataJson = null;
    public String ecvExtra = null;
    /**
     * Seeded from the "statusToDialog" extra, with "0" when that extra is absent, and set to "1"
     * by handle once a VIN has been read.
     */
    public String dialogStatus ="0";
    public String vinEx = null;

    /**
     * Parsed form of dataJson, kept as a field because the images click listener serializes it
     * after handle has returned.
     */
    public JSONObject obj;
    public JSONObject info;
    /**
     * Source name from the "db" key; handle compares it with "haka" and "de" to choose the status
     * text, the call button and which key names to read.
     */
    public String db;
    LinearLayout table;
    TextView seek;
    /**
     * Holds the description for the has_description click listener, which runs after handle has
     * filled it.
     */
    String description = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_found_stolen_car_table);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Animation animationTable = AnimationUtils.loadAnimation(this, R.anim.animoktable);
        seek = findViewById(R.id.text2);
        table = findViewById(R.id.tableseek2);

        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        table.startAnimation(animationTable);
        seek.startAnimation(animationTable);
        // Set on the single animation shared by both views, so both keep its final state instead
        // of snapping back.
        animationTable.setFillAfter(true);
        // Hidden until handle finds a non-empty "images" array.
        findViewById(R.id.has_images).setVisibility(View.GONE);

        Button call = findViewById(R.id.call_police);
        Button fb = findViewById(R.id.btnFBsct);
        dataJson = getIntent().getStringExtra("data");
        ecvExtra = getIntent().getStringExtra("ecv");
        vinEx = getIntent().getStringExtra("vin");
        // Null when the caller sent no such extra; the check below turns that into "0".
        dialogStatus = getIntent().getStringExtra("statusToDialog");
        if (dialogStatus == null){

            dialogStatus = "0";

        }

        table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBox();

            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/000000000000000"));
                startActivity(fb);
            }
        });


        // If handle throws anything other than JSONException, it lands in the catch below and the
        // two call-button listeners after it are never set.
        try{

            System.out.println("ECV JE Z OK : "+ ecvExtra);

            // handle runs when the "vin" extra is missing, or when it is present and "ecv" is
            // missing; with both extras present the table keeps its layout text.
            if(vinEx == null) {
                handle();
            }
            else if (ecvExtra == null) {
                handle();
            }

            findViewById(R.id.call_police).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent call = new Intent(found_stolen_car_table.this,call.class);
                    startActivity(call);
                }
            });

            findViewById(R.id.call_haka).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialContactPhone("+421000000000");
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }

    }



    /**
     * Builds the summary from the String fields, not the TextViews; string concatenation prints
     * any field handle never set as the word null.
     */
    public void dialogBox(){


        AlertDialog.Builder dbuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);

        dbuilder.setMessage("Druh: "+druhChangeS+"\nVýrobca: "+vyrobcaChangeS+"\nTyp: "+typChangeS+"\nKaroséria: "+karoseriaChangeS+"\nFarba: "+farbaChangeS+"\nTEČ: "+ecvChangeS+"\nVIN: "+vinChangeS+"\nRok: "+rokChangeS+"\nDátum krádeže: "+datumKradezeS);


        // The negative and positive buttons put the plate and the VIN on the clipboard as plain
        // text, labelled with the table view's toString.
        dbuilder.setNegativeButton("Skopírovať TEČ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(table.toString(),ecvChangeS);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(found_stolen_car_table.this, "TEČ skopírované do schránky", Toast.LENGTH_SHORT).show();
            }
        });

        dbuilder.setPositiveButton("Skopírovať VIN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(table.toString(),vinChangeS);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(found_stolen_car_table.this, "VIN skopírované do schránky", Toast.LENGTH_SHORT).show();
            }
        });


        // Empty handler is enough: the dialog dismisses itself after any button click.
        dbuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dbuilder.show();

    }
    /**
     * Shows the free-text description with a copy button; desc is final so the anonymous listener
     * can capture it.
     */
    public void dialogBoxDesc(final String desc){


        AlertDialog.Builder dbuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        dbuilder.setTitle("ALFA - Podrobný popis");

        dbuilder.setMessage(desc);
        dbuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dbuilder.setNegativeButton("Skopírovať popis", new DialogInterface.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the older android.text.ClipboardManager setText call, hence the deprecation
                // suppression; the clipboard ends up with the same plain text as dialogBox
                // produces.
                android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(desc);

                Toast.makeText(found_stolen_car_table.this, "Popis skopírovaný do schránky", Toast.LENGTH_SHORT).show();
                dialog.dismiss();


            }
        });


        dbuilder.show();




    }


    /**
     * Parses dataJson and updates the screen in this order: image and description flags, call
     * button, status message, then the vehicle fields. A JSONException at any step is printed and
     * ends the method, so views already set keep their values and the rest keep their layout text.
     */
    void handle(){


        try{

            TextView druh2,vyrobca2,typ2,farba2,ecv2,vin2,karoseria2,datum_kradeze2;
            druh2 = findViewById(R.id.druh2);
            vyrobca2 = findViewById(R.id.vyrobca2);
            typ2 = findViewById(R.id.typ2);
            farba2 = findViewById(R.id.farba2);
            ecv2 = findViewById(R.id.ecv2);
            vin2 = findViewById(R.id.vin2);
            karoseria2 = findViewById(R.id.karoseria2);
            datum_kradeze2 = findViewById(R.id.datum_kradeze2);
            rokChange = findViewById(R.id.rok2);

            obj = new JSONObject(dataJson);
            // has_images becomes visible only for an "images" array with at least one entry; a
            // non-array value there throws and ends handle.
            if(obj.has("images")){
                if(obj.getJSONArray("images").length() != 0)
                {
                    findViewById(R.id.has_images).setVisibility(View.VISIBLE);
                }
            }

            // Exactly one of has_description and whyNOK is shown: a non-empty "description" shows
            // the first and saves the text, an absent or empty one shows the second.
            if(obj.has("description")){
                if(obj.getString("description").length() != 0)
                {
                    findViewById(R.id.has_description).setVisibility(View.VISIBLE);
                    description = obj.getString("description");
                }else{
                    findViewById(R.id.whyNOK).setVisibility(View.VISIBLE);
                }
            }else{
                findViewById(R.id.whyNOK).setVisibility(View.VISIBLE);
            }

            // For db "haka" the police button is replaced by the direct-dial button; other values
            // keep the layout's buttons.
            if(obj.has("db")) {
                if (obj.getString("db").equals("haka")) {
                    findViewById(R.id.call_police).setVisibility(View.GONE);
                    findViewById(R.id.call_haka).setVisibility(View.VISIBLE);
                    seek.setText("Vozidlo je hľadané v alfa databáze, volajte alfe");
                }
            }

            findViewById(R.id.has_images).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent images = new Intent(getBaseContext(), images.class);
                    images.putExtra("data", obj.toString());
                    startActivity(images);
                }
            });


            findViewById(R.id.has_description).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBoxDesc(description);
                }
            });

            findViewById(R.id.whyNOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent w = new Intent(found_stolen_car_table.this, why.class);
                    startActivity(w);
                }
            });



            obj = new JSONObject(dataJson);
            if(obj.has("db")){
                db = obj.getString("db");
            }

            // A non-empty "reason" is shown as is; otherwise db picks the text. Example: db "de"
            // with no reason gives "Vozidlo je hľadané v de databáze, volajte políciu".
            if (obj.has("reason")){
                if(obj.getString("reason").isEmpty()){

                    if (db.equals("haka")){
                        seek.setText("Vozidlo je hľadané v alfa databáze, volajte alfe");
                    }else {

                        seek.setText("Vozidlo je hľadané v " + db + " databáze, volajte políciu");
                    }
                }else {
                    seek.setText(obj.getString("reason"));

                }

            }else{
                if (db.equals("haka")){
                    seek.setText("Vozidlo je hľadané v alfa databáze, volajte alfe");
                }else {
                    seek.setText("Vozidlo je hľadané v " + db + " databáze, volajte políciu");
                }

            }

            System.out.println("SOM TUUUUUUU!!!");
            System.out.println(info);
            System.out.println(obj);

            // Records with db "de" use English keys inside "info" and fill only manufacturer,
            // model, color, plate and VIN; the kind, year, date and body fields keep their layout
            // text.
            if (db.equals("de")){

                info = obj.getJSONObject("info");
                System.out.println(obj);
                System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+info);

                if(vyrobca2.getText()==null){
                    vyrobca2.setText("Žiadne informácie");
                }
                vyrobca2.setText(info.getString("manufacturer"));
                vyrobca2.setSelected(true);
                vyrobcaChangeS = info.getString("manufacturer");

                if(typ2.getText()==null){
                    typ2.setText("Žiadne informácie");
                }
                typ2.setText(info.getString("model"));
                typ2.setSelected(true);
                typChangeS = info.getString("model");

                if(farba2.getText()==null){
                    farba2.setText("Žiadne informácie");
                }
                farba2.setText(info.getString("color"));
                farba2.setSelected(true);
                farbaChangeS = info.getString("color");

                if(ecv2.getText()==null){
                    ecv2.setText("Žiadne informácie");
                }
                ecv2.setText(info.getString("license_plate"));
                ecv2.setSelected(true);
                ecvChangeS = info.getString("license_plate");

                if(vin2.getText()==null){
                    vin2.setText("Žiadne informácie");
                }
                vin2.setText(info.getString("vin"));
                vin2.setSelected(true);
                vinChangeS = info.getString("vin");

                // getString either returns a string or throws, so reaching this check means a VIN
                // was read and dialogStatus becomes "1".
                if (vinChangeS != null) {

                    dialogStatus = "1";

                }

            }else if(obj.has("info")){

                info = obj.getJSONObject("info");

                System.out.println(obj);
                if(info.has("vyrobca")){



                    // Every key in this block except "druh_karoserie" is required: the first
                    // missing one throws and leaves the fields after it unset.
                    vyrobca2.setText(info.getString("vyrobca"));
                    vyrobca2.setSelected(true);
                    vyrobcaChangeS = info.getString("vyrobca");

                    ecv2.setText(info.getString("ecv"));
                    ecv2.setSelected(true);
                    ecvChangeS = info.getString("ecv");

                    vin2.setText(info.getString("vin"));
                    vin2.setSelected(true);
                    vinChangeS = info.getString("vin");

                    if (vinChangeS != null) {

                        dialogStatus = "1";

                    }

                    typ2.setText(info.getString("typ"));
                    typ2.setSelected(true);
                    typChangeS = info.getString("typ");

                    farba2.setText(info.getString("farba"));
                    farba2.setSelected(true);
                    farbaChangeS = info.getString("farba");

                    rokChange.setText(info.getString("rok"));
                    rokChange.setSelected(true);
                    rokChangeS = info.getString("rok");

                    druh2.setText(info.getString("druh"));
                    druh2.setSelected(true);
                    druhChangeS = info.getString("druh");

                    // Datum kradeze

                    System.out.println("DATUM KRADEZE !!!");
                    datum_kradeze2.setText(info.getString("datum_kradeze"));
                    datum_kradeze2.setSelected(true);
                    datumKradezeS = info.getString("datum_kradeze");

                    //Karoseria

                    if(info.has("druh_karoserie")){
                        karoseria2.setText(info.getString("druh_karoserie"));
                        karoseria2.setSelected(true);
                        karoseriaChangeS = info.getString("druh_karoserie");
                    }





                }
            }





        }catch (JSONException e){
            e.printStackTrace();
        }



    }



    /**
     * Wraps the number in a tel: URI for ACTION_DIAL, which opens the dialer with the number
     * filled in and leaves placing the call to the user.
     */
    private void dialContactPhone(String phoneNumber) {

        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));

    }



}
