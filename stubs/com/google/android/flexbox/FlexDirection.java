// Stand-in for the Flexbox library (served only on androidx): main-axis directions of FlexboxLayoutManager.
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}
