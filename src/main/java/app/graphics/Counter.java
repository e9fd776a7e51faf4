package app.graphics;

/**
 * Holds its number only as base-94 text from ImageLoader; every operation parses, adjusts and
 * re-encodes it.
 */
public class Counter {
	private String value;
	
	public Counter() {
		value = "~";
	}
	
	public Counter(int value_) {
		setValue(value_);
	}
	
	public void add(int delta) {
		value = ImageLoader.encodeBase94(ImageLoader.parseBase94(value) + delta);
	}
	
	public void decrement() {
		value = ImageLoader.encodeBase94(ImageLoader.parseBase94(value) - 1);
	}
	
	/**
	 * Compares the encoded text, not the parsed numbers.
	 */
	public boolean isSameAs(Counter count) {
		return value.equals(count.value);
	}
	
	public int getValue() {
		return ImageLoader.parseBase94(value);
	}
	
	public void increment() {
		value = ImageLoader.encodeBase94(ImageLoader.parseBase94(value) + 1);
	}
	
	public void subtract(int delta) {
		value = ImageLoader.encodeBase94(ImageLoader.parseBase94(value) - delta);
	}
	
	public void setValue(int value) {
		this.value = ImageLoader.encodeBase94(value);
	}
}
