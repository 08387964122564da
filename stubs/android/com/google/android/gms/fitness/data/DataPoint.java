// Stand-in for Google Fit's DataPoint (Google Fit is not served here): one reading with its type,
// times (held in milliseconds), source and field values.
package com.google.android.gms.fitness.data;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Converts the stored millisecond times to the caller's unit, truncating for coarser units, and
 * getTimestamp gives the end time, as Google Fit does.
 */
public final class DataPoint {

    private final DataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final DataSource originalDataSource;
    private final Map<Field, Value> values;

    DataPoint(DataType dataType, long startMillis, long endMillis, DataSource originalDataSource, Map<Field, Value> values) {
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.originalDataSource = originalDataSource;
        this.values = values;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getTimestamp(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public DataSource getOriginalDataSource() {
        return originalDataSource;
    }

    public Value getValue(Field field) {
        return values.get(field);
    }
}
