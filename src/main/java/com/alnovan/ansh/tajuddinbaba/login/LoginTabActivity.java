/*
 * Shows the sign-in screen: a two-tab pager with the login and registration fragments, under a
 * banner slider whose image URLs are read once from the realtime database. onCreate builds the
 * pager and tabs and installs Picasso as the slider's image loader. It also asks for storage
 * permissions on Android 6.0 and later, starts the URL read, and recolours the status bar as pages
 * change. onStart skips the whole screen when a Firebase user is already signed in and opens the
 * main screen instead.
 */
package com.alnovan.ansh.tajuddinbaba.login;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.adapter.ViewPagerAdapter;
import com.alnovan.ansh.tajuddinbaba.main_activitys.Main_Screen_Activity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.Slider;

public class LoginTabActivity extends AppCompatActivity {

    /**
     * Set by setupViewPager, so the activity holds the same fragment instances the adapter shows.
     */
    LoginFragment loginFragment;
    RegistrationFragment registrationFragment;

    private ViewPager viewPager;
    private Slider slider;

    /**
     * Filled by the single database read in onCreate, with one entry for each child under
     * LoginTab/Images_url.
     */
    List<String> imageUrls = new ArrayList<>();
    DatabaseReference imagesUrlReference;

    private TabLayout tabLayout;
    FirebaseAuth firebaseAuth;

    /**
     * True only when all three permissions are granted; a single denial makes onCreate request the
     * whole set again.
     */
    private boolean checkPermission(){
        int first = ContextCompat.checkSelfPermission(getApplicationContext(),permission.INTERNET);
        int second = ContextCompat.checkSelfPermission(getApplicationContext(), permission.READ_EXTERNAL_STORAGE);
        int third = ContextCompat.checkSelfPermission(getApplicationContext(), permission.WRITE_EXTERNAL_STORAGE);
       return  (first== PackageManager.PERMISSION_GRANTED)&&(second==PackageManager.PERMISSION_GRANTED)&&
                (third==PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The order of addFragment sets the page indices: Login is page 0 and Registration page 1,
     * which the status-bar colours in onCreate rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        loginFragment = new LoginFragment();
        registrationFragment = new RegistrationFragment();

        viewPagerAdapter.addFragment(loginFragment,"Login");
        viewPagerAdapter.addFragment(registrationFragment,"Registration");

        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tab);

        imagesUrlReference = FirebaseDatabase.getInstance().getReference().child("LoginTab")
                .child("Images_url");

        firebaseAuth = FirebaseAuth.getInstance();

        viewPager = findViewById(R.id.viewpager);
        // A limit of 3 is more than the two pages, so ViewPager never destroys either page while
        // the other is shown.
        viewPager.setOffscreenPageLimit(3);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0,false);

        slider = findViewById(R.id.imageSlider);
        // Installed before any adapter is set, so every slide the database callback adds is loaded
        // through Picasso.
        Slider.init(new PicassoImageLoadingService(this));
        //-----------Initialise and apply permissions------------
        String[] PERMISSIONS = {
                permission.INTERNET,
                permission.WRITE_EXTERNAL_STORAGE,
                permission.READ_EXTERNAL_STORAGE,
                permission.SET_WALLPAPER
        };

        // The request is made only from API 23 up; below that, nothing is asked at runtime. The
        // result arrives asynchronously under request code 200 while setup carries on.
        if (!checkPermission()){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                requestPermissions(PERMISSIONS,200);
            }
        }
        //-----------------End Permission Code--------------------
        //-----------Note:here i am fetching image urls-----------
        imagesUrlReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.e("JOHNDOE",String.valueOf(dataSnapshot.getValue()));
                // The adapter is rebuilt from the growing list after each URL, so after the loop
                // the slider holds every URL, rotating every 5000 ms in a loop with no indicators.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                    String url = snapshot.getValue().toString();
                    imageUrls.add(url);
                    CustomSliderAdapter adapter = new CustomSliderAdapter(imageUrls);
                    slider.setAdapter(adapter);
                    slider.setInterval(5000);
                    slider.setLoopSlides(true);
                    slider.hideIndicators();
                }
            }

            // A cancelled read leaves the list empty and the slider without an adapter.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page, so while dragging from Login toward
                // Registration it stays 0 and the bar keeps the loginpage1 colour until page 1 is
                // reached.
                if (position==0){
                    // setStatusBarColor exists only from Lollipop on, so older devices keep their
                    // default bar colour.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                        Window window = getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(getResources().getColor(R.color.loginpage1));
                    }
                    else {
                        return;
                    }
                }
                if (position==1){
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                        Window window = getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(getResources().getColor(R.color.loginpage2));
                    }
                    else {
                        return;
                    }
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position,false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * An existing session sends the user straight to the main screen with a fade and finishes this
     * activity, so Back does not return here; with no current user the login tabs stay.
     */
    @Override
    protected void onStart() {
        Log.e("JOHNDOE","sdfgv");
        if (firebaseAuth.getCurrentUser()!=null){
            startActivity(new Intent(LoginTabActivity.this, Main_Screen_Activity.class));
            overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
            finish();
        }
        super.onStart();
    }
}
