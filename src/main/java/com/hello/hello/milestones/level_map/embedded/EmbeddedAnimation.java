/*
 * Describes each animated sprite sheet used on the level map: its asset file, the pixel size of
 * one frame, how many frames it holds, how long each frame shows and two margin values.
 * EmbeddedAnimationView reads these values to cut the sheet into frames and play them.
 * GraphicLevelMapSlice reads them to size each animation in proportion to the slice width.
 */
package com.hello.hello.milestones.level_map.embedded;

/**
 * Metadata used to display an animated frame sequence.
 */
public enum EmbeddedAnimation {
    /**
     * Arguments are file name, frame width, frame height, frame count, frame duration in
     * milliseconds (as passed to AnimationDrawable.addFrame), left margin and top margin.
     */
    HELLO_FLIER("hello_flier_133x67_2f.webp", 133, 67, 2, 500, 0, 0),
    BIRD_CHIRPING("bird_chirping_76x92_2f.webp", 76, 92, 2, 500, 100, 100),
    BURNING_FLAME("flames_215x435_6f.webp", 215, 435, 6, 150, 0, 0),
    SPACE_EFFECT("space_effect_663x522_3f.webp", 663, 522, 3, 250, 0, 0),
    BURNING_MAN("burn_man_164x337_1f.webp", 164, 337, 1, 0, 0, 0),
    LOBSTER("lobster_127x128_2f.webp", 127, 128, 2, 300, 0, 0);

    private String assetPath;

    private int frameWidth;
    private int frameHeight;
    private int frameCount;
    private int frameDuration;
    private int marginLeft;
    private int marginTop;

    EmbeddedAnimation(String assetPath, int frameWidth, int frameHeight, int frameCount, int frameDuration, int marginLeft, int marginTop){
        // Asset paths are relative to the app's assets folder, so "lobster_127x128_2f.webp" is
        // stored as "level_map/embedded/lobster_127x128_2f.webp".
        this.assetPath = "level_map/embedded/" + assetPath;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = frameCount;
        this.frameDuration = frameDuration;

        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getFrameDuration() {
        return frameDuration;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

}
