// Stand-in for com.alimuzaffar.lib:animatededittext's AnimatedEditText: an EditText without the
// typing animation.
package com.alimuzaffar.lib.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class AnimatedEditText extends AppCompatEditText {

    public AnimatedEditText(Context context) {
        super(context);
    }

    public AnimatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
