/*
 * Plate-number search screen. The entry field is prefilled from the data extra and filtered as the
 * user types. The search button locks the UI, then passes this activity and the text with the tag
 * "ecv" to a new ConeZahr task. handlee takes a JSON result, unlocks the UI and, depending on its
 * status, opens the ok screen, opens the found_stolen_car_table screen or shows a retry toast.
 * checkConnection and handlee share the spinner, button and field state.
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

public class ecv extends AppCompatActivity {

    MaterialEditText txtECV;
    Button btnSEARCH, btnFBecv;
    private String blockCharacterSet = " -";
    /**
     * Visible only while a search is pending.
     */
    private ProgressBar spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecv);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        spinner = findViewById(R.id.progressBar);
        spinner.setVisibility(View.GONE);

        txtECV = findViewById(R.id.edtECV);
        btnSEARCH = findViewById(R.id.btnecvseek);

        btnFBecv = findViewById(R.id.btnFBecv);

        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        Intent i = getIntent();

        // Optional plate passed in by the caller; TextView shows a null text as an empty field.
        String data = i.getStringExtra("data");
        txtECV.setText(data);
        // Uppercases typed letters and drops spaces and dashes
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source,int start,int end,Spanned dest, int dstart, int dend) {
                // Compares the whole source with a one-character string, so only a single typed
                // character matches. For example, "k" returns "K", and " " or "-" returns "",
                // which drops it. The final null keeps the input unchanged, which covers digits,
                // capitals and anything else.
                if(source != null && source.equals("a") )
                    return "A";
                else if(source != null && source.equals("b") )
                    return "B";
                else if(source != null && source.equals("c") )
                    return "C";
                else if(source != null && source.equals("d") )
                    return "D";
                else if(source != null && source.equals("e") )
                    return "E";
                else if(source != null && source.equals("f") )
                    return "F";
                else if(source != null && source.equals("g") )
                    return "G";
                else if(source != null && source.equals("h") )
                    return "H";
                else if(source != null && source.equals("i") )
                    return "I";
                else if(source != null && source.equals("j") )
                    return "J";
                else if(source != null && source.equals("k") )
                    return "K";
                else if(source != null && source.equals("l") )
                    return "L";
                else if(source != null && source.equals("m") )
                    return "M";
                else if(source != null && source.equals("n") )
                    return "N";
                else if(source != null && source.equals("o") )
                    return "O";
                else if(source != null && source.equals("p") )
                    return "P";
                else if(source != null && source.equals("q") )
                    return "Q";
                else if(source != null && source.equals("r") )
                    return "R";
                else if(source != null && source.equals("s") )
                    return "S";
                else if(source != null && source.equals("t") )
                    return "T";
                else if(source != null && source.equals("u") )
                    return "U";
                else if(source != null && source.equals("v") )
                    return "V";
                else if(source != null && source.equals("w") )
                    return "W";
                else if(source != null && source.equals("x") )
                    return "X";
                else if(source != null && source.equals("y") )
                    return "Y";
                else if(source != null && source.equals("z") )
                    return "Z";
                else if(source != null && source.equals(" ") )
                    return "";
                else if(source != null && source.equals("-") )
                    return "";

                return null;
            };
        };
        // setFilters replaces the field's whole filter list with this one filter, wrapped in
        // EachCharacterFilter.
        txtECV.setFilters(new InputFilter[] { new EachCharacterFilter(filter)});

        btnSEARCH.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            checkConnection();
            } });

        // Shown while idle; checkConnection hides it during a search.
        txtECV.setShowClearButton(true);

        btnFBecv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/000000000000000"));
                startActivity(intent);

            }
        });

    }

    /**
     * True only with an active network that is connected or connecting.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Offline, it only shows a toast and the UI stays unlocked. Online, it locks the UI before the
     * empty check, so an empty field unlocks it again at once. Otherwise the task starts and the
     * UI stays locked until handlee runs.
     */
    public void checkConnection() {
        if(isOnline()){
            txtECV.setShowClearButton(false);
            spinner.setVisibility(View.VISIBLE);
            btnSEARCH.setText("Hľadám v databázach...");
            btnSEARCH.setClickable(false);

            // An empty plate restores the idle UI and asks the user for input.
            if(txtECV.getText().toString().equals("")) {
                Toast.makeText(this, "ZADAJ TEČ", Toast.LENGTH_SHORT).show();
                spinner.setVisibility(View.GONE);
                btnSEARCH.setClickable(true);
                btnSEARCH.setText("Hľadaj");
                txtECV.setShowClearButton(true);
            } else  {

                new ConeZahr(this).execute(txtECV.getText().toString(),"ecv");}
        } else {
            Toast.makeText(this, "Najskôr sa pripoj na internet", Toast.LENGTH_SHORT).show();}}


    /**
     * Routes on "status": "0" opens ok, "1" to "3" open found_stolen_car_table with statusToDialog
     * "1", and "-1" or any other value shows a retry toast. A missing key leaves the spinner
     * visible and the button disabled.
     */
    public void handlee(JSONObject json){
        try {
            // The UI is reset before each startActivity so the screen is ready for a new search
            // when the user returns. Status "0" passes the raw JSON and the plate to ok.
            if( json.getString("status").equals("0")){
                System.out.println("Nehľadané");
                spinner.setVisibility(View.GONE);
                btnSEARCH.setText("Hľadaj");
                btnSEARCH.setClickable(true);
                txtECV.setShowClearButton(true);


                Intent in = new Intent(getBaseContext(), ok.class);
                in.putExtra("data", json.toString());
                in.putExtra("ecv",txtECV.getText().toString());
                startActivity(in); }

            else if (json.getString("status").equals("1")) {
                System.out.println("Hľadané");
                spinner.setVisibility(View.GONE);
                btnSEARCH.setText("Hľadaj");
                btnSEARCH.setClickable(true);
                txtECV.setShowClearButton(true);

                Intent in = new Intent(getBaseContext(), found_stolen_car_table.class);
                in.putExtra("data", json.toString());
                in.putExtra("ecv",txtECV.getText().toString());
                in.putExtra("statusToDialog","1");
                startActivity(in); }

            else if (json.getString("status").equals("2")|| json.getString("status").equals("3")) {
                System.out.println("Hľadané status:2");
                spinner.setVisibility(View.GONE);
                btnSEARCH.setText("Hľadaj");
                btnSEARCH.setClickable(true);
                txtECV.setShowClearButton(true);

                Intent in = new Intent(getBaseContext(), found_stolen_car_table.class);
                in.putExtra("data", json.toString());
                in.putExtra("ecv",txtECV.getText().toString());
                in.putExtra("statusToDialog","1");
                startActivity(in); }

            else {
                System.out.println("CHYBA");
                spinner.setVisibility(View.GONE);
                btnSEARCH.setText("Hľadaj");
                btnSEARCH.setClickable(true);
                txtECV.setShowClearButton(true);


                Toast.makeText(this, "Chyba, prosím opakuj", Toast.LENGTH_SHORT).show();}
        } catch (JSONException e) {
            e.printStackTrace(); }}}
