/*
 * Shows a full-screen intro for three seconds, then opens the book named by the launching intent's
 * key extra and finishes itself.
 */
package com.alnovan.ansh.tajuddinbaba.sub_book_activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.alnovan.ansh.tajuddinbaba.R;

public class Books_beforeActivity extends AppCompatActivity {
    private Handler mHandler = new Handler();
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_books_before);
        // Read once here. The delayed runnable uses this stored value.
        key = getIntent().getStringExtra("key");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent go_to_book;
                // Only the exact strings Stotra and JivanCharitra map to a book. Any other value
                // returns early and leaves this screen open with nothing else scheduled.
                if (key.equals("Stotra")){
                    go_to_book = new Intent(Books_beforeActivity.this,StotraActivity.class);

                }else if (key.equals("JivanCharitra")){
                    go_to_book = new Intent(Books_beforeActivity.this,JivanCharitraActivity.class);
                }else return;

                // Finishing removes the intro, so Back from the book does not return here.
                startActivity(go_to_book);overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
                finish();
            }
        },3000);
    }

    /** Leaving before the 3 s are up opens no book. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
