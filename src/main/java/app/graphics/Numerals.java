package app.graphics;

import java.util.ArrayList;
import java.util.List;

public abstract class Numerals {
	/**
	 * Indexes 1 to 26 map to A to Z and 27 to 52 to a to z; for example, 28 gives b.
	 */
	public static char indexToLetter(int index) {
		boolean uppercase = index < 27;
		
		return (char) ((uppercase? 65: 97) + (index - (uppercase? 1: 27)));
	}
	
	/**
	 * Both cases return 1 to 26: C and c both give 3.
	 */
	public static int letterToIndex(char letter) {
		return letter - (letter < 97? 65: 97) + 1;
	}
	
	public static List alphabetIndexes(boolean uppercase, List limits) {
		List result = new ArrayList();
		
		int start = uppercase? 1: 27;
		
		for (int i = start; i < start + 26; i++) {
			result.add(Integer.valueOf(i));
		}
		
		if (limits != null)
			for (int i = result.size() - 1; i >= 0; i--) {
				if (!limits.contains(result.get(i)))
					result.remove(i);
			}
		
		return result;
	}
	
	// Names callers use for the methods above: the letter of a code, the code of a letter and the
	// list of codes.
	
	public static char format(int index) {
		return indexToLetter(index);
	}
	
	public static int codeOf(char letter) {
		return letterToIndex(letter);
	}
	
	public static List listCodes(boolean uppercase, List limits) {
		return alphabetIndexes(uppercase, limits);
	}
}
