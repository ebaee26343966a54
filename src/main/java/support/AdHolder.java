package support;

/**
 * Holds one payload object.
 */
public interface AdHolder {
    Object getPayload();
}
