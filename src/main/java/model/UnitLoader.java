/*
 * A Loader keeping one factory object, fixed at construction.
 */
package model;

/**
 * Loads a model as its own data.
 */
public final class UnitLoader implements Loader {
    public final Object factory;

    public UnitLoader(Object factory) {
        this.factory = factory;
    }
}
