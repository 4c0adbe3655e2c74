package com.example.sansatbox;

/**
 * Attribute sets read by the custom views. IndicatorProgressBar: 0 indicator drawable, 1 text
 * size, 2 text colour, 3 text style, 4 text align, 5 offset.
 */
public class StyleableAttrs {
    public static final int[] IndicatorProgressBar = R.styleable.IndicatorProgressBar;
}
