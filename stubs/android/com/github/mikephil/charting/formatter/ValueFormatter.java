// Stand-in for MPAndroidChart's ValueFormatter (the library is not served here): the type an
// axis takes for its labels.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
}
