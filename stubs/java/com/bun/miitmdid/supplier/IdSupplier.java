package com.bun.miitmdid.supplier;

/**
 * Stand-in for the MSA OAID SDK's IdSupplier.
 */
public interface IdSupplier {
    String getOAID();

    void shutDown();
}
