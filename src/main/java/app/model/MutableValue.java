package app.model;

/**
 * A value holder that an anonymous callback can set and a later one read.
 */
public class MutableValue<T> {
	/**
	 * Unset until a callback stores a value, so a read before that gives null.
	 */
	private T value;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
