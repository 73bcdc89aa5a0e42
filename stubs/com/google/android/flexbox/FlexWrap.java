// Stand-in for the Flexbox library (served only on androidx): wrap modes of FlexboxLayoutManager.
package com.google.android.flexbox;

public interface FlexWrap {
    int WRAP = 1;
}
