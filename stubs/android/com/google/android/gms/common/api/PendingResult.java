// Stand-in for Play Services' PendingResult (Play Services are not served whole here): a result
// that await() hands back.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public interface PendingResult<R> {

    R await(long time, TimeUnit unit);
}
