/*
 * Parses text in a given radix into unsigned byte, short, int and long values. The int and long
 * parsers read the digits themselves, while the byte and short parsers run the int parser and
 * reject results above 255 or 65535. Each OrNull variant returns null for empty text, for a
 * leading character below '0' other than a single '+' sign, for a non-digit, or on overflow. The
 * plain variants turn that null into a thrown exception, and the one-argument forms use radix 10.
 */
package app.util.unsigned;

import f2.b0_2;
import f2.e0_2;

public abstract class UnsignedParsersKt {
    public static final byte parseUByte(String input) {
        f2.x_2 parsed = parseUByteOrNull(input);
        // Failure is reported only by the exception; the input is passed to p_2.j first.
        if (parsed == null) {
            y2.p_2.j(input);
            throw new f2.i_2();
        }
        return parsed.f();
    }

    public static final f2.x_2 parseUByteOrNull(String input) {
        return parseUByteOrNull(input, 10);
    }

    public static final f2.x_2 parseUByteOrNull(String input, int radix) {
        f2.z_2 parsed = parseUIntOrNull(input, radix);
        if (parsed != null) {
            int value = parsed.f();
            // The range check is unsigned: "256" parses as an int but is above 255 and gives null,
            // while "255" is kept.
            if (Integer.compareUnsigned(value, f2.z_2.b(255)) > 0) {
                return null;
            }
            return f2.x_2.a(f2.x_2.b((byte) value));
        }
        return null;
    }

    public static final int parseUInt(String input) {
        f2.z_2 parsed = parseUIntOrNull(input);
        if (parsed == null) {
            y2.p_2.j(input);
            throw new f2.i_2();
        }
        return parsed.f();
    }

    public static final f2.z_2 parseUIntOrNull(String input) {
        return parseUIntOrNull(input, 10);
    }

    public static final f2.z_2 parseUIntOrNull(String input, int radix) {
        y2.a_2.a(radix);
        int length = input.length();
        // Empty text is rejected before charAt(0) can be read.
        if (length == 0) {
            return null;
        }
        int start = 0;
        char firstChar = input.charAt(0);
        // a leading character below '0' is only accepted as a '+' sign
        if (firstChar < 48) {
            start = 1;
            // "+" alone and "-5" both return null, while "+5" parses starting at index 1.
            if (length == 1 || firstChar != '+') {
                return null;
            }
        }
        int uradix = f2.z_2.b(radix);
        // unsigned int max / 36, narrowed to the actual radix once exceeded
        int limit = 119304647;
        int limitBeforeMultiplication = 119304647;
        int result = 0;
        int i = start;
        while (i < length) {
            int digit = y2.b_2.b(input.charAt(i), radix);
            if (digit < 0) {
                return null;
            }
            // Before each multiply the result is compared with max/radix. The first time it goes
            // past the initial bound, the bound is narrowed to the real radix. Going past the
            // narrowed bound means result*radix would overflow.
            if (Integer.compareUnsigned(result, limitBeforeMultiplication) > 0) {
                if (limitBeforeMultiplication != limit) {
                    return null;
                }
                limitBeforeMultiplication = Integer.divideUnsigned(-1, uradix);
                if (Integer.compareUnsigned(result, limitBeforeMultiplication) > 0) {
                    return null;
                }
            }
            int beforeAdding = f2.z_2.b(result * uradix);
            result = f2.z_2.b(beforeAdding + f2.z_2.b(digit));
            // An unsigned sum below its pre-add value means it wrapped. For "4294967296", the
            // result reaches 429496729 and passes the narrowed bound of 429496729. Multiplying
            // gives 4294967290, and adding 6 wraps to 0, so the parser returns null.
            if (Integer.compareUnsigned(result, beforeAdding) < 0) {
                return null;
            }
            i++;
        }
        return f2.z_2.a(result);
    }

    public static final long parseULong(String input) {
        b0_2 parsed = parseULongOrNull(input);
        if (parsed == null) {
            y2.p_2.j(input);
            throw new f2.i_2();
        }
        return parsed.f();
    }

    public static final b0_2 parseULongOrNull(String input) {
        return parseULongOrNull(input, 10);
    }

    public static final b0_2 parseULongOrNull(String input, int radix) {
        y2.a_2.a(radix);
        int length = input.length();
        if (length == 0) {
            return null;
        }
        int start = 0;
        char firstChar = input.charAt(0);
        // a leading character below '0' is only accepted as a '+' sign
        if (firstChar < 48) {
            start = 1;
            if (length == 1 || firstChar != '+') {
                return null;
            }
        }
        long uradix = b0_2.b(radix);
        // unsigned long max / 36, narrowed to the actual radix once exceeded
        long limit = 512409557603043100L;
        long ulimitBeforeMultiplication = 512409557603043100L;
        long result = 0L;
        int i = start;
        while (i < length) {
            int digit = y2.b_2.b(input.charAt(i), radix);
            if (digit < 0) {
                return null;
            }
            if (Long.compareUnsigned(result, ulimitBeforeMultiplication) > 0) {
                if (ulimitBeforeMultiplication != limit) {
                    return null;
                }
                ulimitBeforeMultiplication = Long.divideUnsigned(-1L, uradix);
                if (Long.compareUnsigned(result, ulimitBeforeMultiplication) > 0) {
                    return null;
                }
            }
            long beforeAdding = b0_2.b(result * uradix);
            // The digit is widened with its upper 32 bits masked off, so it is always added as a
            // non-negative value.
            result = b0_2.b(b0_2.b(4294967295L & f2.z_2.b(digit)) + beforeAdding);
            // The same wrap test as the int parser, with 64-bit unsigned comparison.
            if (Long.compareUnsigned(result, beforeAdding) < 0) {
                return null;
            }
            i++;
        }
        return b0_2.a(result);
    }

    public static final short parseUShort(String input) {
        e0_2 parsed = parseUShortOrNull(input);
        if (parsed == null) {
            y2.p_2.j(input);
            throw new f2.i_2();
        }
        return parsed.f();
    }

    public static final e0_2 parseUShortOrNull(String input) {
        return parseUShortOrNull(input, 10);
    }

    public static final e0_2 parseUShortOrNull(String input, int radix) {
        f2.z_2 parsed = parseUIntOrNull(input, radix);
        if (parsed != null) {
            int value = parsed.f();
            // "65536" parses as an int but is above 65535 and gives null.
            if (Integer.compareUnsigned(value, f2.z_2.b(65535)) > 0) {
                return null;
            }
            return e0_2.a(e0_2.b((short) value));
        }
        return null;
    }
}
