/*
 * Takes a VIN from the user, normalizes it while it is typed, starts a search and routes the JSON
 * reply to a result screen. onCreate installs the input filter and the buttons; if a "vinFromNOK"
 * extra arrives, it fills the field and searches at once. checkConnection() puts the screen into a
 * busy state, validates the text and hands it to ConeZahr. handlee() restores the idle state and,
 * depending on the reply's status, opens ok or found_stolen_car_table with the JSON in "data" and
 * the entered text in "vin".
 */
package apk.dev.haka.haka;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class vin extends AppCompatActivity {

    Button btnSEARCH, btnFBvin;
    private ProgressBar spinner;
    MaterialEditText txtVIN;
    /**
     * VIN handed over by another screen through "vinFromNOK"; it is null on a normal launch.
     */
    String vinFromNok = null;
    private String blockCharacterSet = " -";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vin);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        spinner = findViewById(R.id.progressBar2);
        spinner.setVisibility(View.GONE);

        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        txtVIN = this.findViewById(R.id.edtVIN);
        btnSEARCH = this.findViewById(R.id.btnvinseek);
        btnFBvin = this.findViewById(R.id.btnFBvin);
        txtVIN.setShowClearButton(true);
        Intent intent = getIntent();
        vinFromNok = intent.getStringExtra("vinFromNOK");
        System.out.println(vinFromNok);

        // A passed-in VIN is searched immediately and is set before the filter below is installed,
        // so that text is not normalized.
        if (vinFromNok != null) {
            txtVIN.setText(vinFromNok);
            checkConnection();
        }

        InputFilter filter = new InputFilter() { //Method to change lower to upper case and filter forbidden characters
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source != null && source.equals("a"))
                    return "A";
                if (source != null && source.equals("b"))
                    return "B";
                if (source != null && source.equals("c"))
                    return "C";
                if (source != null && source.equals("d"))
                    return "D";
                if (source != null && source.equals("e"))
                    return "E";
                if (source != null && source.equals("f"))
                    return "F";
                if (source != null && source.equals("g"))
                    return "G";
                if (source != null && source.equals("h"))
                    return "H";
                if (source != null && source.equals("i"))
                    return "1";
                if (source != null && source.equals("I"))
                    return "1";
                if (source != null && source.equals("j"))
                    return "J";
                if (source != null && source.equals("k"))
                    return "K";
                if (source != null && source.equals("l"))
                    return "L";
                if (source != null && source.equals("m"))
                    return "M";
                if (source != null && source.equals("n"))
                    return "N";
                if (source != null && source.equals("o"))
                    return "0";
                if (source != null && source.equals("O"))
                    return "0";
                if (source != null && source.equals("p"))
                    return "P";
                if (source != null && source.equals("q"))
                    return "0";
                if (source != null && source.equals("Q"))
                    return "0";
                if (source != null && source.equals("r"))
                    return "R";
                if (source != null && source.equals("s"))
                    return "S";
                if (source != null && source.equals("t"))
                    return "T";
                if (source != null && source.equals("u"))
                    return "U";
                if (source != null && source.equals("v"))
                    return "V";
                if (source != null && source.equals("w"))
                    return "W";
                if (source != null && source.equals("x"))
                    return "X";
                if (source != null && source.equals("y"))
                    return "Y";
                if (source != null && source.equals("z"))
                    return "Z";
                if (source != null && source.equals(" "))
                    return "";
                if (source != null && source.equals("-"))
                    return "";
                return null;
            }
        };
        // The mapping is wrapped in EachCharacterFilter and is the only filter set, so any filters
        // from the layout are replaced.
        txtVIN.setFilters(new InputFilter[]{new EachCharacterFilter(filter)});

        btnSEARCH.setOnClickListener(new View.OnClickListener() { //Method to connect with DB's

            @Override
            public void onClick(View v) {
                checkConnection();
            }
        });

        //FB visit
        btnFBvin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/example"));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Reports whether the active network is connected or connecting; with no active network,
     * getActiveNetworkInfo gives null and the result is false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)vin.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void checkConnection() {

        // When offline, only a toast appears and the busy state below is never entered.
        if(isOnline()) {

            // Busy state: spinner shown, button relabeled and not clickable, clear button hidden.
            // The validation failures below and each handlee() branch undo all four.
            spinner.setVisibility(View.VISIBLE);
            btnSEARCH.setText("Hľadám v databázach...");
            btnSEARCH.setClickable(false);
            txtVIN.setShowClearButton(false);

            // An empty field resets the busy state at once without searching.
            if (txtVIN.getText().toString().equals("")) {
                Toast.makeText(vin.this, "ZADAJ VIN", Toast.LENGTH_SHORT).show();
                btnSEARCH.setText("Hľadaj");
                btnSEARCH.setClickable(true);
                txtVIN.setShowClearButton(true);
                spinner.setVisibility(View.GONE);
            } else {

                // Only overlong input is rejected: 18 characters fail, while 17 or fewer,
                // including short strings, go on to the search.
                if (txtVIN.getText().toString().length() > 17) {

                    Toast.makeText(vin.this, "NEPLATNÉ VIN", Toast.LENGTH_SHORT).show();
                    btnSEARCH.setText("Hľadaj");
                    spinner.setVisibility(View.GONE);
                    btnSEARCH.setClickable(true);
                    txtVIN.setShowClearButton(true);
                } else {

                    // The search gets the field text and the tag "vin"; the busy state stays until
                    // handlee() resets it.
                    new ConeZahr(vin.this).execute(txtVIN.getText().toString(), "vin");
                    //executing search function

                }
            }
        }else{
            Toast.makeText(vin.this, "Najskôr sa pripoj na internet", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Routes a search response by "status". "0" opens ok, "1", "2" and "3" open
     * found_stolen_car_table, and "-1" or any other status shows a retry toast. A missing
     * "status" key leaves the spinner visible and the button disabled.
     */
    public void handlee(JSONObject obj) {

        try {

            // "status" is read again for each comparison, and each branch resets the busy state
            // before doing anything else.
            if (obj.getString("status").equals("0")) {

                System.out.println("Nehľadané");
                spinner.setVisibility(View.GONE);
                btnSEARCH.setText("Hľadaj");
                btnSEARCH.setClickable(true);
                txtVIN.setShowClearButton(true);
                // The ok screen receives "data" and "vin" but no "ecv", which is what makes its
                // onCreate parse the data.
                Intent intent = new Intent(this.getBaseContext(), ok.class);
                intent.putExtra("data", obj.toString());
                intent.putExtra("vin",txtVIN.getText().toString());
                vin.this.startActivity(intent);

            } else if (obj.getString("status").equals("1")) {

                System.out.println("Hľadané");
                spinner.setVisibility(View.GONE);
                btnSEARCH.setText("Hľadaj");
                btnSEARCH.setClickable(true);
                txtVIN.setShowClearButton(true);
                Intent intent = new Intent(this.getBaseContext(), found_stolen_car_table.class);
                intent.putExtra("data", obj.toString());
                intent.putExtra("vin",txtVIN.getText().toString());
                vin.this.startActivity(intent);

            }else if (obj.getString("status").equals("2") || obj.getString("status").equals("3")) {

                System.out.println("Hľadané status:2");
                spinner.setVisibility(View.GONE);
                btnSEARCH.setText("Hľadaj");
                btnSEARCH.setClickable(true);
                txtVIN.setShowClearButton(true);
                Intent intent = new Intent(this.getBaseContext(), found_stolen_car_table.class);
                intent.putExtra("data", obj.toString());
                intent.putExtra("vin",txtVIN.getText().toString());
                vin.this.startActivity(intent);

            } else {

                System.out.println("CHYBA");
                spinner.setVisibility(View.GONE);
                btnSEARCH.setText("Hľadaj");
                btnSEARCH.setClickable(true);
                txtVIN.setShowClearButton(true);
                Toast.makeText(vin.this, "Chyba, prosím opakuj", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();


        }
    }
}
