// Stand-in for TickSeekBar's SeekParams (the library is not served here): the argument of
// OnSeekChangeListener.onSeeking; the app reads nothing from it.
package com.warkiz.tickseekbar;

public class SeekParams {

    SeekParams() {
    }
}
