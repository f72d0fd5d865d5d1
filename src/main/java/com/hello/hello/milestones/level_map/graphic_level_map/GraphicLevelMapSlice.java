/*
 * Draws one slice of the level map: a background image fetched by the slice's name, with an
 * overlay frame of animations and friend avatars. setViewData stores the slice and starts the
 * image load. When the image arrives, onImageLoaded shows it and posts a relayout, which calls
 * layoutSlice with the view's measured size. layoutSlice clears and rebuilds the overlay each time
 * it runs, so repeated calls never stack views. Sizes and positions are scaled from fixed
 * reference values: animation sizes from the SPACE_EFFECT frame width of 663, and avatar positions
 * from a 640 by 1136 reference grid.
 */
package com.hello.hello.milestones.level_map.graphic_level_map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hello.application.R;
import com.hello.hello.helpers.image.ContentImageLoader;
import com.hello.hello.helpers.views.ProportionalImageView;
import com.hello.hello.milestones.level_map.embedded.EmbeddedAnimation;
import com.hello.hello.milestones.level_map.embedded.EmbeddedAnimationView;
import com.hello.hello.models.LevelMapSlice;
import com.hello.hello.models.LevelPoint;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserDataManager;

import java.util.Map;

public class GraphicLevelMapSlice extends LinearLayout {

    private static String TAG = GraphicLevelMapSlice.class.getSimpleName();

    private ProportionalImageView imageView;
    private FrameLayout levelsFrame;
    /**
     * Set by layoutSlice before any animation is added and read by addSpaceEffect; at width 1080
     * it is 522 * 1080 / 663 = 850 after integer division.
     */
    private int spaceEffectHeight;

    /**
     * Set in setViewData; relayout reads it, so it must be assigned before the image listener can
     * fire.
     */
    private LevelMapSlice levelMapSlice;

    public GraphicLevelMapSlice(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.graphic_level_map_slice, this);
        imageView = findViewById(R.id.level_map_cell_slice_image_view);
        levelsFrame = findViewById(R.id.level_map_cell_levels_frame_layout);
    }

    private void relayout(){
        layoutSlice(levelMapSlice, getWidth(), getHeight());
    }

    private boolean onImageLoaded(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        // Posting defers the layout until after the view is measured; if width or height is still
        // 0 then, layoutSlice returns without placing anything.
        post(() -> relayout());

        return true;
    }

    public void layoutSlice(LevelMapSlice slice, int width, int height) {
        // Before measurement the sizes are 0, and scaling by them would give empty views, so
        // nothing is laid out.
        if(width <= 0 || height <= 0) return;

        // Calculate space effect height keeping the right aspect ratio.
        spaceEffectHeight = EmbeddedAnimation.SPACE_EFFECT.getFrameHeight() * width / EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();

        // Layout the levels frame.
        levelsFrame.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        // Remove all views from frame.
        levelsFrame.removeAllViews();

        // Add animation views.
        for(EmbeddedAnimation animation : slice.getEmbeddedAnimations()){
            // Views are added in the slice's list order, and FrameLayout draws later children on
            // top of earlier ones.
            addAnimation(width, height, animation);
        }

        // For each point with friends, place an avatar at the first friend's level position.
        Map<String, LevelPoint> pointsMap = slice.getPointsMap();
        for(LevelPoint point : slice.getPoints()) {
            // Only the first friend of each point gets an avatar placed.
            if(point.getFriends().size() > 0){
                RUser friend = point.getFriends().get(0);
                if (friend != null) {
                    // Keys have the form "level.step", so a friend at level 3 with step 4 looks up
                    // "3.4".
                    LevelPoint levelPoint = pointsMap.get(friend.getLevel() + "." + friend.getKarmaProgressStep());
                    // Fall back to the current user's karma progress step.
                    if(levelPoint == null)
                        levelPoint = pointsMap.get(friend.getLevel() + "." + (int)(UserDataManager.getInstance().getKarmaProgress() * 10.0F));
                    // If neither key is in the map, no avatar is added for that point.
                    if(levelPoint!=null)
                        addFriendAvatar(levelPoint, width, height);
                }
            }
        }

        // Let children draw outside the frame's bounds.
        levelsFrame.setClipChildren(false);
    }

    /**
     * Converts a point from the 640 by 1136 grid to pixels and offsets it by half the avatar size.
     * For example, with size 100, width 1080 and height 2272, the point (320, 568) gives left =
     * 270 * 1080 / 640 = 455 and top = 518 * 2272 / 1136 = 1036. Only the top is clamped, to
     * between 0 and height minus size.
     */
    private void addFriendAvatar(LevelPoint point, int n, int height) {
        int size = getResources().getDimensionPixelSize(R.dimen.profile_image_small);
        LevelMapUserThumbnail avatar = new LevelMapUserThumbnail(getContext());
        // The thumbnail is bound with the current user's id, every friend id at the point and the
        // friend count.
        avatar.bindUser(UserDataManager.getInstance().getUserId(), point.getFriendIds(), point.getFriends().size());
        int top = (point.getY() - size/2) * height / 1136;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = (point.getX() - size/2) * n / 640;
        if(top > height - size)
            params.topMargin = height - size;
        else if (top < 0)
            params.topMargin = 0;
        else
            params.topMargin = top;
        levelsFrame.addView(avatar, params);
    }

    /**
     * Each of the six enum constants has its own case, so the default branch adds nothing for
     * current values.
     */
    private void addAnimation(int n, int height, EmbeddedAnimation animation) {
        switch (animation){
            case SPACE_EFFECT: {
                addSpaceEffect(n, height, animation); // Full width & with 663 / 522 ratio
                break;
            }
            case BIRD_CHIRPING: {
                addBirdChirping(n, height, animation);
                break;
            }
            case BURNING_FLAME: {
                addBurningFlame(n, height, animation);
                break;
            }
            case BURNING_MAN: {
                addBurningMan(n, height, animation);
                break;
            }
            case HELLO_FLIER: {
                addHelloFlier(n, height, animation);
                break;
            }
            case LOBSTER: {
                addLobster(n, height, animation);
                break;
            }
            default:
                //Ignore non frame animations.
        }
    }

    /**
     * Frame sizes are scaled by width / 663, so at width 1080 the flier is 133 * 1080 / 663 = 216
     * wide and 67 * 1080 / 663 = 109 tall. It is placed at 27% of the width and 76% of the height,
     * truncated by integer division.
     */
    void addHelloFlier(int n, int height, EmbeddedAnimation animation) {
        EmbeddedAnimationView helloFlier = new EmbeddedAnimationView(getContext(), animation);
        int helloFlierHeight = EmbeddedAnimation.HELLO_FLIER.getFrameHeight() * n / EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();
        int helloFlierWidth = EmbeddedAnimation.HELLO_FLIER.getFrameWidth() * n / EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(helloFlierWidth, helloFlierHeight);
        params.leftMargin = 27 * n / 100;
        params.topMargin = 76 * height / 100;
        levelsFrame.addView(helloFlier, params);
    }

    /**
     * Scaled by width / 663 like the other sprites, then placed at 24% of the width and 19% of the
     * height.
     */
    void addBirdChirping(int n, int height, EmbeddedAnimation animation) {
        EmbeddedAnimationView birdChirping = new EmbeddedAnimationView(getContext(), animation);
        int birdChirpingHeight = EmbeddedAnimation.BIRD_CHIRPING.getFrameHeight() * n / EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();
        int birdChirpingWidth = EmbeddedAnimation.BIRD_CHIRPING.getFrameWidth() * n / EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(birdChirpingWidth, birdChirpingHeight);
        params.leftMargin = 24 * n / 100;
        params.topMargin = 19 * height / 100;
        levelsFrame.addView(birdChirping, params);
    }

    /**
     * Spans the full width at the top-left corner, with the height layoutSlice computed to keep
     * the 663 by 522 ratio.
     */
    void addSpaceEffect(int n, int height, EmbeddedAnimation animation) {
        EmbeddedAnimationView spaceEffect = new EmbeddedAnimationView(getContext(), animation);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(n, spaceEffectHeight);
        levelsFrame.addView(spaceEffect, params);
    }

    /**
     * Scaled by width / 663, then placed at 70% of the width and 40% of the height.
     */
    void addLobster(int n, int height, EmbeddedAnimation animation) {
        EmbeddedAnimationView lobster = new EmbeddedAnimationView(getContext(), animation);
        int lobsterHeight = EmbeddedAnimation.LOBSTER.getFrameHeight() * n / EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();
        int lobsterWidth = EmbeddedAnimation.LOBSTER.getFrameWidth() * n / EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lobsterWidth, lobsterHeight);
        params.leftMargin = 70 * n / 100;
        params.topMargin = 40 * height / 100;
        levelsFrame.addView(lobster, params);
    }

    /**
     * Scaled by width / 663, then placed at 13% of the width and 38% of the height.
     */
    void addBurningMan(int n, int height, EmbeddedAnimation animation) {
        EmbeddedAnimationView burningMan = new EmbeddedAnimationView(getContext(), animation);
        int burningManHeight = EmbeddedAnimation.BURNING_MAN.getFrameHeight() * n / EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();
        int burningManWidth = EmbeddedAnimation.BURNING_MAN.getFrameWidth() * n / EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(burningManWidth, burningManHeight);

        params.leftMargin = 13 * n / 100;
        params.topMargin = 38 * height / 100;
        levelsFrame.addView(burningMan, params);
    }

    /**
     * Scaled by width / 663, then placed at 7% of the width and 30% of the height.
     */
    void addBurningFlame(int n, int height, EmbeddedAnimation animation) {
        EmbeddedAnimationView burningFlame = new EmbeddedAnimationView(getContext(), animation);
        int burningFlameHeight = EmbeddedAnimation.BURNING_FLAME.getFrameHeight() * n / EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();
        int burningFlameWidth = EmbeddedAnimation.BURNING_FLAME.getFrameWidth() * n / EmbeddedAnimation.SPACE_EFFECT.getFrameWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(burningFlameWidth, burningFlameHeight);
        params.leftMargin = 7 * n / 100;
        params.topMargin = 30 * height / 100;
        levelsFrame.addView(burningFlame, params);
    }

    /**
     * The slice must not be null, since its name is read at once to request the image; layout of
     * the overlay happens only after the listener passes the loaded drawable to onImageLoaded.
     */
    public void setViewData(LevelMapSlice levelMapSlice) {
        this.levelMapSlice = levelMapSlice;

        ContentImageLoader.create(getContext())
            .setOverrideResource(R.drawable.splash_background)
            .withListener((Drawable drawable) -> {
                return onImageLoaded(drawable);
            })
            .loadServerImage(this.levelMapSlice.getName());
    }
}
