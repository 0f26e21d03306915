// Stand-in for com.yqritc:android-scalablevideoview's ScalableVideoView: a TextureView that plays a
// raw resource with a MediaPlayer, scaled by its ScalableType.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private MediaPlayer mediaPlayer;
    private ScalableType scalableType = ScalableType.FIT_XY;
    private int videoWidth, videoHeight;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    /**
     * The attributes are only passed to TextureView, so the type stays FIT_XY until
     * setScalableType; the real view reads a scalableType attribute from the layout.
     */
    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /** Plays res/raw/<id>, read as the Uri android.resource://<package>/<id>. */
    public void setRawData(int id) throws IOException {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener(this);
        } else {
            mediaPlayer.reset();
        }
        mediaPlayer.setDataSource(getContext(),
                Uri.parse("android.resource://" + getContext().getPackageName() + "/" + id));
    }

    public void setScalableType(ScalableType scalableType) {
        this.scalableType = scalableType;
        scaleVideo();
    }

    public void prepare(MediaPlayer.OnPreparedListener listener) throws IOException {
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.prepare();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void release() {
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        scaleVideo();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scaleVideo();
    }

    /** The texture is stretched to the view; for the crop types scale it back to the video's shape. */
    private void scaleVideo() {
        Matrix matrix = new Matrix();
        float viewWidth = getWidth(), viewHeight = getHeight();
        if (scalableType != ScalableType.FIT_XY && videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
            matrix.setScale(scale * videoWidth / viewWidth, scale * videoHeight / viewHeight, viewWidth / 2,
                    scalableType == ScalableType.CENTER_TOP_CROP ? 0 : viewHeight / 2);
        }
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surfaceTexture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /** Leaving the screen ends playback, as in the real view. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            release();
        }
    }
}
