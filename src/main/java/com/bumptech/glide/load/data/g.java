package com.bumptech.glide.load.data;

/**
 * The app's data-rewinder role (placed in this package by the build): e() rewinds and returns the
 * data, b() and cleanup() release it.
 */
public interface g {
    /** Rewinds the data and returns it. */
    default Object e() {
        throw new UnsupportedOperationException("not a rewinder");
    }

    /** Releases what the rewinder holds. */
    default void b() {
    }

    /** Releases what the holder keeps. */
    default void cleanup() {
    }
}
