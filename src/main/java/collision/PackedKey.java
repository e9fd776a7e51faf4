package collision;

public class PackedKey implements Comparable {
	public static enum KeyType {
		VERTEX, FACE
	}

	public byte byte0, byte1, byte2, byte3;

	/**
	 * Two keys are equal here exactly when sameAs holds; ordering follows the packed int.
	 */
	public int compare(PackedKey other) {
		int o1 = this.toInt();
		int o2 = other.toInt();
		return Integer.compare(o1, o2);

	}

	@Override
	public int compareTo(Object other) {
		// Any argument that is not a PackedKey throws ClassCastException.
		PackedKey x = (PackedKey) other;
		return compare(x);
	}

	/** Swaps bytes 0 -> 1, and 2 -> 3 */
	public void swapBytes() {
		// Bytes (1,2,3,4) become (2,1,4,3).
		byte tmp = byte0;
		byte0 = byte1;
		byte1 = tmp;

		tmp = byte2;
		byte2 = byte3;
		byte3 = tmp;
	}

	/** Packs the 4 bytes into an int, byte0 highest. */
	public int toInt() {
		int byte0i, byte1i, byte2i, byte3i;

		
		// Bytes are signed, so the lower bytes are masked to stop sign extension.
		byte0i = byte0 << 24;
		byte1i = (byte1 & 0xFF) << 16;
		byte2i = (byte2 & 0xFF) << 8;
		byte3i = byte3 & 0xFF;

		
		int result = byte0i | byte1i | byte2i | byte3i;
		return result;
	}

	public boolean sameAs(PackedKey other) {
		return this.toInt() == other.toInt();
	}

	public void copyFrom(PackedKey other) {
		this.byte0 = other.byte0;
		this.byte1 = other.byte1;
		this.byte2 = other.byte2;
		this.byte3 = other.byte3;
	}

	public void clear() {
		byte0 = 0;
		byte1 = 0;
		byte2 = 0;
		byte3 = 0;
	}
}
