// Stand-in for TickSeekBar's OnSeekChangeListener (the library is not served here): driven by the
// underlying SeekBar's own change events.
package com.warkiz.tickseekbar;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(TickSeekBar seekBar);

    void onStopTrackingTouch(TickSeekBar seekBar);
}
