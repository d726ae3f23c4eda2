/*
 * Home screen: it rotates sponsor banners taken from a JSON intent extra and sends its buttons to
 * the other screens. The two search buttons pass through a version gate. stop() and update()
 * attach Firebase listeners that fill the stop and version fields asynchronously. A runnable
 * posted 1500 ms later reads those fields and opens the search screen, the upd screen or nothing.
 * The banner runnable, the search runnables and the listeners all run on the main thread, so they
 * share these fields without locking. The remaining buttons open dialogs, a group page or the
 * partners screen.
 */
package apk.dev.haka.haka;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    Button btnInfo, btnPhoto;
    /**
     * Set by the update() listener; stays null until the "version" node first arrives, and the
     * search gates treat null as not ready.
     */
    String version;
    /**
     * Set by the stop() listener; it is 0 by default, and the value 1 sends search clicks to the
     * upd screen.
     */
    int stop;
    /**
     * Parsed from the sponzors extra in onCreate: the banner image URL prefix, the array of banner
     * entries that each hold an id, and the prefix for click links.
     */
    String bannerPrefixJSON;
    JSONArray bannerJSON;
    String linkPrefixJSON;
    /**
     * Id of the banner the rotation loaded last; the banner click builds its link from this field,
     * not from the loop index.
     */
    String id;
    JSONObject sponzJSON;
    ImageView sos, sponz;
    /**
     * Main-thread handler that drives the banner rotation; onDestroy clears it.
     */
    Handler handler;

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * References to the "version" and "stop" nodes; update() and stop() attach their listeners to
     * these.
     */
    final DatabaseReference myRef = database.getReference("version");
    final DatabaseReference myRefStop = database.getReference("stop");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FirebaseApp.initializeApp(this);
        database.getReference("version");
        database.getReference("stop");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The extra must be a JSON object with banners_prefix, banners and link_prefix; a
        // malformed value prints the exception and leaves the fields it did not reach null.
        try{
            String sponzors=getIntent().getStringExtra("sponzors");
            System.out.println("HEEEEELO2: " + sponzors);
            sponzJSON= new JSONObject(sponzors);
            bannerPrefixJSON = sponzJSON.getString("banners_prefix");
            bannerJSON = sponzJSON.getJSONArray("banners");
            linkPrefixJSON = sponzJSON.getString("link_prefix");
        } catch (JSONException e) {
            e.printStackTrace();
        };

        sponz = findViewById(R.id.sponz);
        handler = new Handler();

        // Rotates the sponsor banner every 4 seconds
        Runnable runnable = new Runnable(){
            int i = 0;

            public void run() {
                try{
                    // Each entry is read as a string and parsed again, so an entry may be an
                    // object or JSON text holding one; id must be a numeric string, or parseInt
                    // throws.
                    JSONObject currentJSON = new JSONObject(bannerJSON.getString(i));
                    id = currentJSON.getString("id");
                    int intID = Integer.parseInt(id);
                    // Picasso loads asynchronously; for example, prefix P and id 7 load P7.png.
                    Picasso.get().load(bannerPrefixJSON + id + ".png").into(sponz);

                } catch (JSONException e) {
                    e.printStackTrace();
                };

                // Replaced on every run so a tap follows the banner now on screen; the URL is
                // linkPrefixJSON + id, so link prefix L and id 7 open L7 in a browser.
                sponz.setOnClickListener(new View.OnClickListener() {
                   @Override
                    public void onClick(View view) {
                       try{
                           JSONObject currentJSON = new JSONObject(bannerJSON.getString(i));
                           int intID = Integer.parseInt(id);
                           String url = linkPrefixJSON + id;

                           Intent brow = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                           startActivity(brow);


                       } catch (JSONException e) {
                           e.printStackTrace();
                       };
                    }
                });

                i++;
                // Wraps back to the first entry: with length 3, i reaches 3 and resets to 0.
                if(i > bannerJSON.length() - 1){ //Prevent from ArrayIndexOutOfBounds
                    i = 0;
                }
                handler.postDelayed(this, 4000);
            }
        };

        // The first banner appears after 100 ms, and each later one after 4000 ms.
        handler.postDelayed(runnable, 100);



        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // Lifts every StrictMode thread check for the main thread, so blocking calls made there
        // are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        final Button btnECV = findViewById(R.id.btnECV);
        final Button btnVIN = findViewById(R.id.btnVIN);
        final Button btnFB = findViewById(R.id.btnFBmain);


        btnInfo = findViewById(R.id.btninfo);
        sos = findViewById(R.id.sos);
        sos.setClickable(true);

        btnPhoto = findViewById(R.id.btnFoto);

        sos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialBoxSOS();
            }
        });

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,partners.class));
            }
        });

        btnVIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler();

                // Runs 1500 ms after the click so the listeners attached below have time to
                // deliver stop and version.
                Runnable runnable = new Runnable(){
                    public void run() {
                        // Until the version has arrived, nothing opens.
                        if (version == null) {
                            return;
                        }

                        // The version check comes before the stop check. The expected version with
                        // stop not 1 opens the VIN search if online. Any other version opens upd
                        // with dbvalstop "0". The expected version with stop 1 opens upd with
                        // dbvalstop "1". Example: version v7 with stop 1 takes the second branch.
                        if(version.equals("v8.0.0")&& stop != 1) {
                            checkConnectionVin();
                        } else if(!version.equals("v8.0.0")){

                            final Intent updateIntent = new Intent(getBaseContext(), upd.class);
                            updateIntent.putExtra("dbval", version);
                            updateIntent.putExtra("dbvalstop", "0");
                            startActivity(updateIntent);
                        } else if(stop ==1){
                            final Intent fullIntent = new Intent(getBaseContext(), upd.class);
                            fullIntent.putExtra("dbvalstop", "1");
                            fullIntent.putExtra("dbval", version);
                            startActivity(fullIntent);
                        }

                    }
                };

                handler.postDelayed(runnable, 1500);
                // Posting before these calls does not change the outcome, because the runnable
                // runs on this thread only after onClick returns, and both listeners are attached
                // by then.
                MainActivity.this.stop();
                MainActivity.this.update();
            }
        });

        btnECV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the VIN button, but the allowed branch leads to the plate search
                // through checkConnection.
                MainActivity.this.stop();
                MainActivity.this.update();
                Handler handler = new Handler();

                Runnable runnable = new Runnable(){
                    public void run() {
                        if (version == null) {
                            return;
                        }

                        if(version.equals("v8.0.0")&& stop != 1) {
                            checkConnection();
                        } else if(!version.equals("v8.0.0")){

                                final Intent updateIntent = new Intent(getBaseContext(), upd.class);
                                updateIntent.putExtra("dbval", version);
                                updateIntent.putExtra("dbvalstop", "0");
                                startActivity(updateIntent);
                        } else if(stop ==1){
                            final Intent fullIntent = new Intent(getBaseContext(), upd.class);
                            fullIntent.putExtra("dbval", version);
                            fullIntent.putExtra("dbvalstop", "1");
                            startActivity(fullIntent);
                        }

                    }
                };

                handler.postDelayed(runnable, 1500);


            }
        });

        btnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/000000000000000"));
                startActivity(intent);

            }
        });

        final View btnAdd = findViewById(R.id.btnAdd);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBoxAdd();
            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBoxPhoto();
            }
        });
    }


    /** Stops the banner rotation, which reposts itself. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * True only when an active network exists and reports connected or connecting; with no active
     * network it is false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }


    /**
     * Opens the plate search screen only when online; otherwise it shows a toast asking to connect
     * first.
     */
    public void checkConnection(){

        if (isOnline()) {
            Intent ecV = new Intent(this, ecv.class);
            startActivity(ecV);
        }else{
            Toast.makeText(this, "Najskôr sa pripoj na internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * VIN counterpart of checkConnection: it opens the vin screen, or shows the same toast when
     * offline.
     */
    public void checkConnectionVin () {

        if (isOnline()) {
            Intent vin = new Intent(this, vin.class);
            startActivity(vin);
        } else {
            Toast.makeText(this, "Najskôr sa pripoj na internet", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The positive button opens a store page in a browser or store app, and the neutral button
     * only closes the dialog.
     */
    public void dialogBoxPhoto(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,  R.style.MyDialogTheme);
        builder.setMessage("Funkcia je dostupná v aplikácií Vehicle Guard+");
        builder.setPositiveButton("Stiahnuť na Google Play Store", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.vehicleguard"));
                startActivity(intent);
                dialog.dismiss(); }});
        builder.setNeutralButton("Zrušiť", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }});
        builder.show(); }


    /**
     * The positive button opens the dialer prefilled with a fixed number, and the user still
     * places the call.
     */
    public void dialBoxSOS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,  R.style.MyDialogTheme);
        builder.setMessage("Máte dopravnú nehodu a potrebujete pomôcť? Zavolajte nášmu partnerovi RoadHelp");
        builder.setPositiveButton("Zavolať", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel","12345", null));
                startActivity(intent);
                dialog.dismiss(); }
        });
        builder.setNeutralButton("Zrušiť", new DialogInterface.OnClickListener() {   public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }      });
        builder.show(); }


    /**
     * Lets the user choose one of the two web-form screens: the positive button opens PoliceSeek
     * and the neutral button opens HakaSeek.
     */
    public void dialogBoxAdd(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,  R.style.MyDialogTheme);
        builder.setTitle("Pridať vozidlo");
        builder.setPositiveButton("Hľadané vozidlo", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent in = new Intent(getBaseContext(), PoliceSeek.class);
                startActivity(in);
                dialog.dismiss(); }});
        builder.setNeutralButton("Nevysporiadané vozidlo", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent in = new Intent(getBaseContext(), HakaSeek.class);
                startActivity(in);
                dialog.dismiss(); }});



        builder.show();
    }


    /**
     * Attaches a listener to the stop node and returns the field as it stands now. Because the
     * listener writes the field later, the value returned on a first call is the default 0. Each
     * call attaches one more listener, and cancellation errors are ignored.
     */
    public int stop (){

        myRefStop.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Integer value = dataSnapshot.getValue(int.class);
                // An absent node keeps the field as it stood.
                if (value != null) {
                    stop=value;
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return stop;
    }


    /**
     * Works like stop(): it returns version as it stands, which is null before the first delivery.
     * The listener then keeps version current, and sets it back to null if the node is removed.
     */
    public String update(){
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot){
                version = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return version;
    }
}
