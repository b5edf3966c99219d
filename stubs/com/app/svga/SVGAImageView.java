/*
 * Placeholder stand-in for the app's com.app.svga.SVGAImageView, a view over the SVGA animation
 * player (com.github.yyued:SVGAPlayer-Android, not served by Maven Central). It plays nothing: it
 * is a plain ImageView that keeps the asset it was asked to play and the images given for the
 * animation's slots.
 */
package com.app.svga;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import xm.DynamicAvatarEntity;

public class SVGAImageView extends ImageView {
    private String asset;
    private DynamicAvatarEntity dynamicEntity;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAsset(String assetName) {
        asset = assetName;
    }

    public void stopAnimation() {
        asset = null;
    }

    public void setDynamicEntity(DynamicAvatarEntity entity) {
        dynamicEntity = entity;
    }

    /** The asset playing, or null when stopped. */
    public String getAsset() {
        return asset;
    }

    public DynamicAvatarEntity getDynamicEntity() {
        return dynamicEntity;
    }
}
