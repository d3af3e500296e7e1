/*
 * Holds one eagerly created instance, reachable through getInstance, and has no other behavior.
 */
package com.ixberia.iom_learning_lib.model.services;

public class DuelService {
    private static final DuelService ourInstance = new DuelService();

    public static DuelService getInstance() {
        return ourInstance;
    }

    private DuelService() {
    }

}
