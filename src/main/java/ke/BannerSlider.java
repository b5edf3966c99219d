package ke;

/**
 * One banner of the home slider and the link it opens.
 */
public class BannerSlider {
    public interface ClickListener {
        void onSliderClick(BannerSlider item);
    }

    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }
}
