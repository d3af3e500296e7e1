package com.ixberia.iom_learning_lib.util;

import android.os.Bundle;

/**
 *  Interface to provide data for the possible data consumer, similar to {@code Bundle} creation in activity/fragment {@code #newInstance} creation method.
 *
 */
 public interface DataProvider {
    /**
     * Retrieve data to pass to the consumer
     * @return Data wrapped in bundle
     */
    Bundle getData();
}
