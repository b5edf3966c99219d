/*
 * Holds shared dimension defaults in dp and, on the first applyScale call, overwrites the integer
 * spacing, padding and height fields with pixel values from ScaleUtil.dpToPx. The float text sizes
 * and the three -1 fields are left as declared.
 */
package app.dimen;

import android.content.Context;

import scale.ScaleUtil;

public final class DimenScale {
    public static int paddingMedium = 12;
    public static int heightLarge = 60;
    public static float textSizeLarge = 18f;
    public static float textSizeNormal = 17f;
    public static int spacingSmall = 8;
    public static int unsetValue2 = -1;
    public static int unsetValue1 = -1;
    public static int spacingMedium = 12;
    public static float textSizeMedium = 16f;
    public static float textSizeSmall = 14f;
    public static int heightSmall = 54;
    public static int spacingXSmall = 4;
    public static float textSizeTiny = 12f;
    public static int unsetValue3 = -1;
    public static int spacingMediumLarge = 16;
    public static int spacingLarge = 20;
    public static boolean initialized;

    /**
     * The initialized flag makes the conversion run once per process. Without it, a second call
     * would treat the stored pixel values as dp and convert them again.
     */
    public static final void applyScale(Context context) {
        if (!initialized) {
            paddingMedium = ScaleUtil.dpToPx(context, paddingMedium);
            heightSmall = ScaleUtil.dpToPx(context, heightSmall);
            heightLarge = ScaleUtil.dpToPx(context, heightLarge);
            spacingLarge = ScaleUtil.dpToPx(context, spacingLarge);
            spacingXSmall = ScaleUtil.dpToPx(context, spacingXSmall);
            spacingSmall = ScaleUtil.dpToPx(context, spacingSmall);
            spacingMedium = ScaleUtil.dpToPx(context, spacingMedium);
            spacingMediumLarge = ScaleUtil.dpToPx(context, spacingMediumLarge);
            initialized = true;
        }
    }
}
