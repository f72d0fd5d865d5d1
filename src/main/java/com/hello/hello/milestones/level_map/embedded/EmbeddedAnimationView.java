/*
 * A view that plays one EmbeddedAnimation as a looping frame animation. The constructor does all
 * the work: it inflates a layout holding one image view and reads the sprite sheet from the app
 * assets. It then cuts the sheet left to right into frameCount frames of frameWidth by frameHeight
 * and hands them to an AnimationDrawable, which it starts at once. If the animation is null or the
 * sheet can't be opened or decoded, the image view is left empty and no error reaches the caller.
 */
package com.hello.hello.milestones.level_map.embedded;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hello.application.R;
import com.hello.hello.helpers.views.ProportionalImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Rendering class used to display frame animations. The input animation cannot be changed in runtime
 */
public class EmbeddedAnimationView extends FrameLayout {

    private EmbeddedAnimation animation;

    private Bitmap[] frames;

    private ProportionalImageView imageView;

    /**
     * The field is assigned before initAnimation because that method reads it; the animation is
     * fixed for the life of the view.
     */
    public EmbeddedAnimationView(Context context, EmbeddedAnimation animation) {
        super(context);
        this.animation = animation;
        initAnimation();
    }


    /**
     * Returns null both when opening the asset throws IOException (the trace is printed) and when
     * BitmapFactory cannot decode the stream; the stream is closed in every case that opened it.
     */
    private Bitmap loadBitmap(Context context, String assetPath) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(assetPath);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    private void initAnimation() {
        // The inflated layout is attached to this view, so the image view must be looked up only
        // after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.level_map_embedded_animation_view, this);
        imageView = findViewById(R.id.embedded_animation_image_view);

        // No animation assigned.
        if(animation == null){
            return;
        }

        // Load the sprite image from file.
        Bitmap bitmap = loadBitmap(getContext(), animation.getAssetPath());

        // Only a loaded sprite is cut into frames.
        if(bitmap != null) {

            // Create frames.
            frames = new Bitmap[animation.getFrameCount()];
            // Frame n is taken at x = n * frameWidth, y = 0. For LOBSTER, frame 1 starts at x =
            // 127, so the sheet must be at least 254 by 128 pixels, or createBitmap throws
            // IllegalArgumentException.
            for(int i = 0, n = 0; i < frames.length; i ++){
                Bitmap frame = Bitmap.createBitmap(bitmap, n *  animation.getFrameWidth(), 0, animation.getFrameWidth(), animation.getFrameHeight());
                frames[n] = frame;
                n++;
                if(n >= animation.getFrameCount()){
                    n = 0;
                }
            }
        }

        // Missing or corrupted sprite: nothing to animate.
        if(frames == null){
            return;
        }

        // Create frame animation from loaded sprite.
        AnimationDrawable animationDrawable = new AnimationDrawable();
        // Not one-shot, so the frames repeat until the drawable is stopped.
        animationDrawable.setOneShot(false);
        for (int i = 0; i < animation.getFrameCount(); i++) {
            // Each frame shows for frameDuration milliseconds; BURNING_MAN has one frame and a
            // duration of 0.
            animationDrawable.addFrame(new BitmapDrawable(getResources(), frames[i]), animation.getFrameDuration()); // add frame
        }

        // The drawable is set on the view before start, so the running animation is the one being
        // drawn.
        imageView.setImageDrawable(animationDrawable);

        // Start frame animation
        animationDrawable.start();
    }
}
