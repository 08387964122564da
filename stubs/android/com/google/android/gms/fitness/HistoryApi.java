// Stand-in for Google Fit's HistoryApi (Google Fit is not served here): no band or phone sensor
// is paired here, so every read answers a DataReadResult with no buckets and no data sets.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.concurrent.TimeUnit;

public final class HistoryApi {

    HistoryApi() {
    }

    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        final DataReadResult result = new DataReadResult();
        return new PendingResult<DataReadResult>() {
            @Override
            public DataReadResult await(long time, TimeUnit unit) {
                return result;
            }
        };
    }
}
