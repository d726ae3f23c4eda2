/*
 * Shows why the app is unavailable. When the "dbvalstop" extra equals "1", it listens to the
 * "message" node of Firebase Realtime Database and shows that node's text, or a built-in shutdown
 * notice when the value is null or empty. Any other value shows a maintenance notice that names
 * the "dbval" extra as the newest version. A button opens a fixed web page.
 */
package apk.dev.haka.haka;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class upd extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upd);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Button button =  this.findViewById(R.id.btnFBupd);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        Intent intent = getIntent();
        String version = intent.getStringExtra("dbval");
        String stoptrue = intent.getStringExtra("dbvalstop");
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference myRef = database.getReference("message");
        final TextView text = this.findViewById(R.id.update);
        // equals is called on stoptrue, so the "dbvalstop" extra must be non-null here; only the
        // exact value "1" selects the remote message.
        if (stoptrue.equals("1")) {
            myRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // This method is called once with the initial value and again
                    // whenever data at this location is updated.
                    String value = dataSnapshot.getValue(String.class);
                    // An absent or empty node value falls back to the built-in shutdown text.
                    if(value == null || value.equals("")){
                        text.setText("Aplikácia je z technických príčin vypnutá.\n" +
                                "Prosím vráťte sa neskôr");
                    } else {
                        text.setText(value);
                    }

                }

                // A cancelled read leaves the TextView with its layout text.
                @Override
                public void onCancelled(DatabaseError error) {
                }
            });
        } else {
            // version is inserted as it is, so a missing "dbval" extra shows as the word null.
            text.setText("Nastala technická údržba prosím vráťte sa neskôr alebo nainštalujte najnovšiu verziu.\n" + "Najnovšia verzia je: " + version + "\n" + "Ďakujeme");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/example"));
                startActivity(browserIntent);
            }
        });
    }
}
