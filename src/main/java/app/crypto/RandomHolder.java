/*
 * Holds one process-wide SecureRandom, created once when the class is initialized.
 */
package app.crypto;

import java.security.SecureRandom;

public abstract class RandomHolder {
    public static final SecureRandom SECURE_RANDOM = new SecureRandom();
}
