package com.pellevia.Main.Model;

import android.content.Intent;

/**
 * Un cercle du menu : titre, icône et l'intent qu'il ouvre (null agit comme le bouton retour).
 */
public class CircleItem {
    private final String name;
    private final int iconRes;
    private final Intent intent;

    public CircleItem(String name, int iconRes, Intent intent) {
        this.name = name;
        this.iconRes = iconRes;
        this.intent = intent;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Intent getIntent() {
        return intent;
    }
}
