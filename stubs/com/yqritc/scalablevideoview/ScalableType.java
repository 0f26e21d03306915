// Stand-in for com.yqritc:android-scalablevideoview's ScalableType: how the video fills the view.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    /** Stretched to the view. */
    FIT_XY,
    /** Scaled to cover the view, centred; the overflow is cut. */
    CENTER_CROP,
    /** Scaled to cover the view, top aligned and centred across; the overflow is cut. */
    CENTER_TOP_CROP
}
