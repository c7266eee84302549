package app.util.bytes;

import java.util.Arrays;

/**
 * Byte-buffer value object with content-based equality and a
 * lowercase-hex {@code toString()}.
 *
 * <p>The input array is copied; later changes to the source array do not
 * affect this instance.</p>
 */
public final class Bytes {

    /**
     * The array is exposed and mutable, so writing into it after construction changes equals and
     * hashCode results; a changed instance used as a hash key may no longer be found.
     */
    public final byte[] data;

    /**
     * @param data source bytes (copied)
     * @param length number of bytes to copy from {@code data}; callers that
     *               want every byte should pass {@code data.length}
     */
    public Bytes(byte[] data, int length) {
        // A length above data.length makes arraycopy throw; a negative length makes this
        // allocation throw first. Zero gives an empty buffer that prints as "Bytes()".
        this.data = new byte[length];
        System.arraycopy(data, 0, this.data, 0, length);
    }

    @Override
    public final boolean equals(Object other) {
        // Also rejects null, since instanceof is false for null.
        if (!(other instanceof Bytes)) return false;
        // Compares contents, so two instances holding equal bytes are equal even when their arrays
        // differ.
        return Arrays.equals(((Bytes) other).data, data);
    }

    @Override
    public final int hashCode() {
        // Derived from contents so it stays consistent with equals.
        return Arrays.hashCode(data);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Bytes(");
        sb.append(bytesToHex(data));
        sb.append(")");
        return sb.toString();
    }

    private static String bytesToHex(byte[] bytes) {
        final String chars = "0123456789abcdef";
        final StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking turns a signed byte into 0..255; for example, byte -1 becomes 255, which
            // prints as "ff".
            final int value = b & 0xFF;
            // Integer division gives the high nibble, and the remainder on the next line gives the
            // low nibble: 171 becomes 10 and 11, which print as "ab".
            sb.append(chars.charAt(value / 16));
            sb.append(chars.charAt(value % 16));
        }
        return sb.toString();
    }
}
