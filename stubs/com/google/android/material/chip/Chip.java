// Stands in for the material Chip: a text view whose text drawable (f) MultiModeCallback reads.
package com.google.android.material.chip;

import android.content.Context;
import android.widget.TextView;

import app.chip.ChipTextDrawable;

public class Chip extends TextView {

    public ChipTextDrawable f;

    public Chip(Context context) {
        super(context);
    }
}
