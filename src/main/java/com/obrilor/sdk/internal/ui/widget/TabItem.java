package com.obrilor.sdk.internal.ui.widget;

import android.graphics.drawable.Drawable;

/**
 * One tab: its label (the pay gateway's name) and an optional badge icon.
 */
public class TabItem {
    private String image;
    private Drawable icon;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
