package com.pelraren.pay.common;

/**
 * Marker class for reflection passing.
 *
 */
class NullMarker {

	/**
	 * Never instantiated. Only its Class object is used, standing for the type of a null argument
	 * in ReflectUtils.invoke.
	 */
	private NullMarker() {}

}
