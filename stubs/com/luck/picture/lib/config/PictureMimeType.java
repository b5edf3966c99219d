// Stand-in for PictureSelector's PictureMimeType (io.github.lucksiege:pictureselector, not served):
// the kinds of media the picker opens.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}
