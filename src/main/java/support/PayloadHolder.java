/*
 * Any object that hands out one untyped payload through getPayload.
 */
package support;

/**
 * Holds one payload object.
 */
public interface PayloadHolder {
    Object getPayload();
}
