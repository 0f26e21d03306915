package com.alnovan.ansh.tajuddinbaba.Common;

import android.app.Activity;
import android.view.View;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.touch_animators.ParticleSystem;

/**
 * Database keys shared by the screens, and the lotus burst the aarti buttons play.
 */
public class Common {

    public static final String user_info = "UsersInformation";
    public static final String user_name = "Name";
    public static final String user_number = "Number";
    public static final String user_city = "City";

    /**
     * Fires a one-shot burst of lotus particles from the given view.
     */
    public void releaseParticle(View view, Activity activity) {
        new ParticleSystem(activity, 20, R.drawable.lotusflower, 1000)
                .setSpeedRange(0.1f, 0.25f)
                .setRotationSpeedRange(90, 180)
                .setScaleRange(0.4f, 0.4f)
                .oneShot(view, 20);
    }
}
