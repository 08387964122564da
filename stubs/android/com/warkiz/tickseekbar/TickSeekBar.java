// Stand-in for TickSeekBar (the library is not served here): a working replacement built on
// android.widget.SeekBar. The builder's min..max become the SeekBar's range, so getProgress()
// returns a value in that range; the thumb and track colours are applied as tints, the tick
// settings are kept only (no tick marks or texts are drawn).
package com.warkiz.tickseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.SeekBar;

public class TickSeekBar extends SeekBar {

    private int tickCount;

    private TickSeekBar(Context context) {
        super(context);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change sends an empty SeekParams, whereas TickSeekBar's carries progress,
                // fromUser and tick details.
                listener.onSeeking(new SeekParams());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(TickSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(TickSeekBar.this);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private float min = 0;
        private float max = 100;
        private float progress = 0;
        private boolean progressValueFloat;
        private int tickCount;
        private int showTickMarksType;
        private int tickMarksColor;
        private int tickMarksSize;
        private int showTickTextsPosition;
        private int tickTextsSize;
        private ColorStateList tickTextsColorStateList;
        private Integer thumbColor;
        private int thumbSize;
        private Integer trackProgressColor;
        private int trackProgressSize;
        private Integer trackBackgroundColor;
        private int trackBackgroundSize;

        Builder(Context context) {
            this.context = context;
        }

        public Builder min(float min) {
            this.min = min;
            return this;
        }

        public Builder max(float max) {
            this.max = max;
            return this;
        }

        public Builder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public Builder progressValueFloat(boolean isFloat) {
            progressValueFloat = isFloat;
            return this;
        }

        public Builder tickCount(int tickCount) {
            this.tickCount = tickCount;
            return this;
        }

        public Builder showTickMarksType(int type) {
            showTickMarksType = type;
            return this;
        }

        public Builder tickMarksColor(int color) {
            tickMarksColor = color;
            return this;
        }

        public Builder tickMarksSize(int size) {
            tickMarksSize = size;
            return this;
        }

        public Builder showTickTextsPosition(int position) {
            showTickTextsPosition = position;
            return this;
        }

        public Builder tickTextsSize(int size) {
            tickTextsSize = size;
            return this;
        }

        public Builder tickTextsColorStateList(ColorStateList colors) {
            tickTextsColorStateList = colors;
            return this;
        }

        public Builder thumbColor(int color) {
            thumbColor = color;
            return this;
        }

        public Builder thumbSize(int size) {
            thumbSize = size;
            return this;
        }

        public Builder trackProgressColor(int color) {
            trackProgressColor = color;
            return this;
        }

        public Builder trackProgressSize(int size) {
            trackProgressSize = size;
            return this;
        }

        public Builder trackBackgroundColor(int color) {
            trackBackgroundColor = color;
            return this;
        }

        public Builder trackBackgroundSize(int size) {
            trackBackgroundSize = size;
            return this;
        }

        public TickSeekBar build() {
            TickSeekBar bar = new TickSeekBar(context);
            // Bounds and progress are rounded to whole numbers and progressValueFloat is ignored,
            // whereas TickSeekBar keeps fractional values.
            int lo = Math.round(Math.min(min, max));
            int hi = Math.round(Math.max(min, max));
            // SeekBar clamps each bound against the other, so widen first, then narrow.
            bar.setMin(Math.min(lo, bar.getMin()));
            bar.setMax(hi);
            bar.setMin(lo);
            bar.setProgress(Math.round(progress));
            // The tick count and the tick, thumb and track sizes are only kept here; nothing draws
            // ticks or resizes the thumb or track, as TickSeekBar does.
            bar.tickCount = tickCount;
            if (thumbColor != null) {
                bar.setThumbTintList(ColorStateList.valueOf(thumbColor));
            }
            if (trackProgressColor != null) {
                bar.setProgressTintList(ColorStateList.valueOf(trackProgressColor));
            }
            if (trackBackgroundColor != null) {
                bar.setProgressBackgroundTintList(ColorStateList.valueOf(trackBackgroundColor));
            }
            return bar;
        }
    }
}
