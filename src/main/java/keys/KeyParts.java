/*
 * Holds three public static String fields that stay null until assigned; the private constructor
 * prevents instances.
 */
package keys;

/**
 * The parts of the cipher key (key = base^exponent mod modulus, decimal strings). The key
 * material is not part of this source: nothing sets these, and encrypt/decrypt have no caller.
 */
public final class KeyParts {
    private KeyParts() {}

    public static String base;
    public static String exponent;
    public static String modulus;
}
