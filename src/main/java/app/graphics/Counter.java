package app.graphics;

/**
 * Holds its number only as base-94 text from MiscUtils; every operation parses, adjusts and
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
		value = MiscUtils.encodeBase94(MiscUtils.parseBase94(value) + delta);
	}
	
	public void decrement() {
		value = MiscUtils.encodeBase94(MiscUtils.parseBase94(value) - 1);
	}
	
	/**
	 * Compares the encoded text, not the parsed numbers.
	 */
	public boolean isSameAs(Counter count) {
		return value.equals(count.value);
	}
	
	public int getValue() {
		return MiscUtils.parseBase94(value);
	}
	
	public void increment() {
		value = MiscUtils.encodeBase94(MiscUtils.parseBase94(value) + 1);
	}
	
	public void subtract(int delta) {
		value = MiscUtils.encodeBase94(MiscUtils.parseBase94(value) - delta);
	}
	
	public void setValue(int value) {
		this.value = MiscUtils.encodeBase94(value);
	}
	
	// Other names callers use for the held number.
	
	public int get() {
		return getValue();
	}
	
	public int value() {
		return getValue();
	}
	
	public int getAmount() {
		return getValue();
	}
	
	public int getCount() {
		return getValue();
	}
	
	public int getFrameCount() {
		return getValue();
	}
	
	public int getColorCount() {
		return getValue();
	}
	
	public String getText() {
		return "" + getValue();
	}
	
	/** On PetState.levelTable: the top level; a level requirement above it marks a special item. */
	public int getMaxLevel() {
		return getValue();
	}

	/** On PetState.levelTable, as the pet colour buttons read the top level. */
	public int size() {
		return getValue();
	}
	
	public void set(int value) {
		setValue(value);
	}
	
	public void setCount(int value) {
		setValue(value);
	}
	
	public void setFrame(int value) {
		setValue(value);
	}
	
	public void setScore(int value) {
		setValue(value);
	}
	
	public void setNonLocalized(int value) {
		setValue(value);
	}
	
	public void increase(int delta) {
		add(delta);
	}
	
	public void clear() {
		setValue(0);
	}
	
	public void reset() {
		setValue(0);
	}
	
	public boolean sameAs(Counter count) {
		return isSameAs(count);
	}
	
	public boolean sameGroup(Counter count) {
		return isSameAs(count);
	}
}
