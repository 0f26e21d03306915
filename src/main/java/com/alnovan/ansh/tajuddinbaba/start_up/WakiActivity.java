/*
 * Shows a holding screen for three seconds, then opens Main_Screen_Activity and finishes itself.
 */
package com.alnovan.ansh.tajuddinbaba.start_up;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.main_activitys.Main_Screen_Activity;

public class WakiActivity extends AppCompatActivity {
    /**
     * Built on the main thread during construction, so the delayed run happens on the UI thread.
     */
    private Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waki);

        // The delay counts from onCreate, not from when the layout first appears.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent go_to_home = new Intent(WakiActivity.this,Main_Screen_Activity.class);
                startActivity(go_to_home);overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
                finish();

            }
        },3000);
    }

    /** Leaving before the 3 s are up opens nothing. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
