/*
 * Keeps a larger set of layout sizes as static fields that start as dp numbers and are converted
 * in place to pixels by applyScale. That method first runs DimenScale.applyScale, so one call
 * readies both tables, and it also records the screen size with the shorter side as width. A
 * separate helper reads a dimension from the platform's internal resource class by reflection.
 * Fields read before applyScale runs still hold the dp numbers. dialogWidth, extraSpace,
 * extraMargin and showDividers are not touched by the conversion.
 */
package app.dimen;

import android.content.Context;

import java.lang.reflect.Field;

import scale.ScaleUtil;

public final class ScreenDimens {
    public static int heightXXLarge = 45;
    public static int spacingSmall = 4;
    public static int badgeSize = 22;
    public static int paddingMedium = 12;
    public static int radiusSmall = 25;
    public static int dialogWidth = 320;
    public static int marginSmall = 8;
    public static int radiusLarge = 32;
    public static int mainPadding = 48;
    public static int spacingMicro = 4;
    public static int strokeWidth = 6;
    public static int heightMedium = 32;
    public static int dialogHeight = 40;
    public static int extraSpace = 0;
    public static int headerHeight = 95;
    public static int extraMargin = 0;
    public static boolean initialized = false;
    public static int tabHeight = 35;
    public static boolean showDividers = true;
    public static int marginLarge = 10;
    public static int borderWidth = 2;
    public static int paddingSmall = 8;
    public static int iconSizeTiny = 5;
    public static int screenWidth = 0;
    public static int lineWidth = 1;
    public static int heightXLarge = 52;
    public static int cornerRadius = 8;
    public static int actionHeight = 54;
    public static int heightSmallX = 54;
    public static int screenHeight = 0;
    public static int buttonHeight = 46;
    public static int paddingLarge = 16;
    public static int iconSizeXSmall = 25;
    public static int titleHeight = 30;
    public static int listHeight = 54;
    public static int paddingTiny = 8;
    public static int iconSizeSmall = 25;
    public static int avatarSize = 45;
    public static int iconSizeLarge = 28;
    public static int footerHeight = 40;

    /**
     * Looks up the internal R$dimen class by name, instantiates it and reads the
     * mz_action_button_min_height field. The field's value is parsed as a resource id and resolved
     * to pixels through the context's resources. Any failure along the way, such as the class or
     * field not existing on the device, is swallowed and yields 0, so callers have to treat 0 as
     * "not available".
     */
    public static int readActionButtonMinHeight(Context context) {
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");

            Object instance = dimenClass.newInstance();

            Field field = dimenClass.getField("mz_action_button_min_height");

            int resId = Integer.parseInt(field.get(instance).toString());
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * The initialized guard keeps repeated calls, for example from several screens, from
     * converting pixel values a second time. DimenScale keeps its own flag, so calling it
     * unconditionally first does not double its values either.
     */
    public static void applyScale(Context context) {
        DimenScale.applyScale(context);
        if (!initialized) {
            mainPadding = ScaleUtil.dpToPx(context, mainPadding);
            marginSmall = ScaleUtil.dpToPx(context, marginSmall);
            spacingMicro = ScaleUtil.dpToPx(context, spacingMicro);
            paddingMedium = ScaleUtil.dpToPx(context, paddingMedium);
            cornerRadius = ScaleUtil.dpToPx(context, cornerRadius);
            paddingSmall = ScaleUtil.dpToPx(context, paddingSmall);
            spacingSmall = ScaleUtil.dpToPx(context, spacingSmall);
            paddingTiny = ScaleUtil.dpToPx(context, paddingTiny);
            borderWidth = ScaleUtil.dpToPx(context, borderWidth);
            paddingLarge = ScaleUtil.dpToPx(context, paddingLarge);
            heightXLarge = ScaleUtil.dpToPx(context, heightXLarge);
            heightMedium = ScaleUtil.dpToPx(context, heightMedium);
            actionHeight = ScaleUtil.dpToPx(context, actionHeight);
            avatarSize = ScaleUtil.dpToPx(context, avatarSize);
            tabHeight = ScaleUtil.dpToPx(context, tabHeight);
            footerHeight = ScaleUtil.dpToPx(context, footerHeight);
            listHeight = ScaleUtil.dpToPx(context, listHeight);
            marginLarge = ScaleUtil.dpToPx(context, marginLarge);
            iconSizeLarge = ScaleUtil.dpToPx(context, iconSizeLarge);
            titleHeight = ScaleUtil.dpToPx(context, titleHeight);
            badgeSize = ScaleUtil.dpToPx(context, badgeSize);
            buttonHeight = ScaleUtil.dpToPx(context, buttonHeight);
            dialogHeight = ScaleUtil.dpToPx(context, dialogHeight);
            heightXXLarge = ScaleUtil.dpToPx(context, heightXXLarge);
            radiusLarge = ScaleUtil.dpToPx(context, radiusLarge);
            strokeWidth = ScaleUtil.dpToPx(context, strokeWidth);
            heightSmallX = ScaleUtil.dpToPx(context, heightSmallX);
            radiusSmall = ScaleUtil.dpToPx(context, radiusSmall);
            headerHeight = ScaleUtil.dpToPx(context, headerHeight);
            iconSizeSmall = ScaleUtil.dpToPx(context, iconSizeSmall);
            iconSizeXSmall = ScaleUtil.dpToPx(context, iconSizeXSmall);
            lineWidth = ScaleUtil.dpToPx(context, lineWidth);
            // These are raw display metrics already in pixels, so they are stored without passing
            // through dpToPx.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // keep the shorter side as width (swap in landscape)
            if (screenWidth > screenHeight) {
                // Swaps without a temporary. For 1920 by 1080, width becomes 3000, then height
                // becomes 3000 - 1080 = 1920, then width becomes 3000 - 1920 = 1080.
                screenWidth += screenHeight;
                screenHeight = screenWidth - screenHeight;
                screenWidth -= screenHeight;
            }
            iconSizeTiny = ScaleUtil.dpToPx(context, iconSizeTiny);
            initialized = true;
        }
    }
}
