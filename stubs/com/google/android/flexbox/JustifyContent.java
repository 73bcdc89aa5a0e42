// Stand-in for the Flexbox library (served only on androidx): main-axis alignments of FlexboxLayoutManager.
package com.google.android.flexbox;

public interface JustifyContent {
    int FLEX_START = 0;
}
