/*
 * Describes an object that may rewind data and release what it holds; only the rewind step must be
 * supplied.
 */
package com.bumptech.glide.load.data;

/**
 * The app's data-rewinder role: rewindAndGet() rewinds and returns the data, release() and
 * cleanup() release it.
 */
public interface DataRewinderRole {
    /** Rewinds the data and returns it. */
    default Object rewindAndGet() {
        // An implementation that is asked to rewind must override this method, or the call throws.
        throw new UnsupportedOperationException("not a rewinder");
    }

    /** Releases what the rewinder holds. */
    default void release() {
    }

    /** Releases what the holder keeps. */
    default void cleanup() {
    }
}
