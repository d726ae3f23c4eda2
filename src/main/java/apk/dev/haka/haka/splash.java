package apk.dev.haka.haka;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Launcher screen. It reads the sponsor banners (JSON text in the database node "sponzors"),
 * hands them to MainActivity in the "sponzors" extra and finishes.
 */
public class splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseDatabase.getInstance().getReference("sponzors").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Intent main = new Intent(splash.this, MainActivity.class);
                main.putExtra("sponzors", dataSnapshot.getValue(String.class));
                startActivity(main);
                finish();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }
}
