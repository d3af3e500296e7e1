package com.ixberia.iom_learning_lib.util;

import java.io.Serializable;

/**
 * A span of time in milliseconds, from its start to its end.
 */
public class Times implements Serializable {

    private final long start;
    private final long end;

    public Times(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getDuration() {
        // Negative when end precedes start; start 1000, end 3500 gives 2500.
        return end - start;
    }
}
