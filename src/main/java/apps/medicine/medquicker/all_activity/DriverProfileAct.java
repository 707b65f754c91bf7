/*
 * Shows the driver profile layout as a full screen with the action bar hidden. Its only behaviour
 * is the back icon, which finishes the activity and returns to the screen that launched it.
 */
package apps.medicine.medquicker.all_activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import apps.medicine.medquicker.R;

public class DriverProfileAct extends AppCompatActivity {
    private ImageView backIconIv;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_driver_profile);
        getSupportActionBar().hide();
        mContext= getApplicationContext();
        backIconIv = findViewById(R.id.backIcon_ivId);
        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
