// Stand-in for Google Fit's DataType (Google Fit is not served here): the types the app reads,
// with their Fit names and fields.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", new Field("steps"));
    /**
     * A separate object from TYPE_STEP_COUNT_DELTA with no equals here, so the two compare
     * unequal; Google Fit's DataType compares by name and fields.
     */
    public static final DataType AGGREGATE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", new Field("steps"));
    public static final DataType TYPE_CALORIES_EXPENDED =
            new DataType("com.google.calories.expended", new Field("calories"));
    public static final DataType AGGREGATE_CALORIES_EXPENDED =
            new DataType("com.google.calories.expended", new Field("calories"));
    public static final DataType TYPE_ACTIVITY_SEGMENT =
            new DataType("com.google.activity.segment", new Field("activity"));
    public static final DataType AGGREGATE_ACTIVITY_SUMMARY =
            new DataType("com.google.activity.summary", new Field("activity"), new Field("duration"), new Field("num_segments"));

    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }
}
