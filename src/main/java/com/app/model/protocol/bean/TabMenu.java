/*
 * Pairs a style string and a title with an AndroidX Fragment. Unlike most beans here it is not
 * Serializable, and it holds the Fragment by reference, so the Fragment stays reachable for as
 * long as the TabMenu does.
 */
package com.app.model.protocol.bean;

import androidx.fragment.app.Fragment;

public class TabMenu {
    private String style;
    private String title;
    private Fragment fragment;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
