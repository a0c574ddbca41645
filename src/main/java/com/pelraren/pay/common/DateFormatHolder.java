/*
 * Gives each thread its own date-only SimpleDateFormat, since instances must not be shared.
 */
package com.pelraren.pay.common;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal<Object> {

	@Override
	protected final Object initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}
	
}
