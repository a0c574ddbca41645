/*
 * A mutable generic key and value pair with an optional identifier, whose equality, hash and
 * printed form all come from one text description built by getDesc.
 */
package app.model;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * base <K, V>键值对
 */
public class Pair<Key, Value> extends app.model.BaseModel {
 	private Key key;
 	private Value value;
	private String identifier;
 
 	public static final <K, V> Pair<K, V> newEntry(K key, V value) {
 		return new Pair<K, V>(key, value);
    }

	public static final <K, V> Pair<K, V> newEntry(K key, V value, String identifier) {
		return new Pair<K, V>(key, value, identifier);
	}

	@JsonIgnore
	private String getDesc() {
		String desc = "{";

		desc += key != null ? key.toString() : "";

		desc += ":";

		desc += value != null ? value.toString() : "";

		if (identifier != null)
			desc += ",identifier" + ":" + identifier;

		desc += "}";

		return desc;
	}


	@Override
	public boolean equals(Object obj) {
		// Compares descriptions, not the objects, so an Integer key 7 and a String key "7" with
		// equal values count as equal pairs.
		return obj instanceof Pair && ((Pair) obj).getDesc().equals(getDesc());
	}

 	public Pair() {

 	}
 
 	public Pair(Key key, Value value) {
 		this.key = key;
 		this.value = value;
    }

	public Pair(Key key, Value value, String identifier) {
		this.key = key;
		this.value = value;
		this.identifier = identifier;
	}


	public String getIdentifier() {
		return identifier;
	}

	public Key getKey() {
 		return key;
    }
 
 	public Value getValue() {
 		return value;
    }

	@Override
	public int hashCode() {
		// Uses the same description as equals, so equal pairs share a hash; changing a field after
		// adding the pair to a hash set changes its hash.
		return getDesc().hashCode();
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

 	public void setKey(Key key) {
 		this.key = key;
    }
 
 	public void setValue(Value value) {
 		this.value = value;
    }

	@Override
	public String toString() {
		return getDesc();
	}
 
 }
