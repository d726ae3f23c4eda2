/*
 * Portrait screen with two tappable views; each one opens the phone dialer prefilled with a fixed
 * number through dialContactPhone. The user still has to place the call.
 */
package apk.dev.haka.haka;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class call extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        findViewById(R.id.stefan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialContactPhone("+421900000000"); }
        });
        findViewById(R.id.help2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialContactPhone("158"); }
        });




    }



    /**
     * ACTION_DIAL only fills in the dialer and needs no call permission. Uri.fromParts builds the
     * tel: URI from its parts, so the number is encoded rather than parsed out of a URI string.
     */
    private void dialContactPhone(final String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null)));


    }
}
