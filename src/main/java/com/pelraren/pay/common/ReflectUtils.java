/*
 * Wraps an object or a class and calls its methods by name through reflection, non-public ones
 * included. invoke derives parameter types from the runtime classes of its arguments, tries an
 * exact match first and then a looser match that allows boxing. It then wraps the result; a void
 * method returns a wrapper of the call target, so calls can be chained. Any lookup or call failure
 * surfaces as ReflectException.
 */
package com.pelraren.pay.common;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * 通过反射方法调用私有方法
 */
public final class ReflectUtils {

	/**
	 * 包装的 java.lang.Object
	 */
	private final Object object;

	/**
	 * 是否包装的 java.lang.Class
	 */
	private final boolean isClass;

	/**
	 * For a class wrapper, type() is the class itself and calls pass the class as the receiver, so
	 * only its static methods can be called.
	 */
	private ReflectUtils(Class<?> type) {
		this.object = type;
		this.isClass = true;
	}

	private ReflectUtils(Object object) {
		this.object = object;
		this.isClass = false;
	}

	/**
	 * 包装对象
	 *
	 * 对于 this 对象，{@link #get()} 方法将永远返回 this 对象
	 */
	public static ReflectUtils wrap(Object object) {
		return new ReflectUtils(object);
	}

	/**
	 * 包装类
	 *
	 * 对于 this 对象，{@link #get()} 方法将永远返回 this.type() 对象
	 */
	public static ReflectUtils forName(String name) {
		Class<?> type = loadClass(name);

		return new ReflectUtils(type);
	}

	/**
	 * Non-public methods, and public ones in non-public classes, are made accessible first. Any
	 * exception, including one thrown by the called method or a null method, is wrapped in
	 * ReflectException.
	 */
	private static ReflectUtils invokeMethod(Method method, Object object, Object... args) {
		try {
			if (null != method) {
				// 非公开的方法或类需先设置为可访问
				boolean acc = method instanceof Member && Modifier.isPublic(method.getModifiers())
						&& Modifier.isPublic(method.getDeclaringClass().getModifiers());
				if (!acc && !method.isAccessible()) {
					method.setAccessible(true);
				}

				if (method.getReturnType() == void.class) {
					method.invoke(object, args);
					return wrap(object);
				} else {
					return wrap(method.invoke(object, args));
				}
			} else {
				throw new NullPointerException();
			}
		} catch (Exception e) {
			throw new ReflectException(e);
		}
	}

	/**
	 * Lets a primitive parameter match its wrapper argument; for example, int and Integer both
	 * become Integer.
	 */
	private static Class<?> boxType(Class<?> type) {
		if (null == type) {
			return null;
		}

		if (!type.isPrimitive()) {
			return type;
		}

		if (Boolean.TYPE == type) {
			return Boolean.class;
		} else if (Integer.TYPE == type) {
			return Integer.class;
		} else if (Long.TYPE == type) {
			return Long.class;
		} else if (Short.TYPE == type) {
			return Short.class;
		} else if (Byte.TYPE == type) {
			return Byte.class;
		} else if (Double.TYPE == type) {
			return Double.class;
		} else if (Float.TYPE == type) {
			return Float.class;
		} else if (Character.TYPE == type) {
			return Character.class;
		} else if (Void.TYPE == type) {
			return Void.class;
		} else {
			return type;
		}
	}

	/**
	 * Exact-type lookup: public methods, inherited ones included, come first, then methods
	 * declared in the class and each superclass. An Integer argument therefore misses a method
	 * taking int here and is left to the looser search.
	 */
	private Method findMethod(String name, Class<?>[] paramTypes) throws NoSuchMethodException {
		Class<?> type = type();

		try {
			return type.getMethod(name, paramTypes);
		} catch (NoSuchMethodException e) {
			do {
				try {
					return type.getDeclaredMethod(name, paramTypes);
				} catch (NoSuchMethodException ignore) {
				}
				type = type.getSuperclass();
			} while (type != null);

			throw new NoSuchMethodException();
		}
	}

	/**
	 * Requires the same name, the same parameter count, and each boxed argument type assignable to
	 * the boxed parameter type; a NullMarker argument matches any parameter.
	 */
	private static boolean isSimilarMethod(Method method, String name, Class<?>[] types) {
		if (!method.getName().equals(name)) {
			return false;
		}

		boolean isSimilar = false;
		Class<?>[] parameterTypes = method.getParameterTypes();

		if (parameterTypes.length == types.length) {
			isSimilar = true;
			for (int i = 0; i < types.length; i++) {
				if (types[i] != NullMarker.class && !boxType(parameterTypes[i]).isAssignableFrom(boxType(types[i]))) {
					isSimilar = false;
					break;
				}
			}
		}

		return isSimilar;
	}

	private Class<?> type() {
		if (isClass) {
			return (Class<?>) object;
		} else {
			return object.getClass();
		}
	}

	/**
	 * Class.forName also initializes the class, and its checked exceptions become
	 * ReflectException.
	 */
	private static Class<?> loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (Exception e) {
			throw new ReflectException(e);
		}
	}

	/**
	 * 反射方法
	 */
	public final ReflectUtils invoke(String name, Object... args) {
		// Null arguments have no class, so they are tagged with NullMarker.
		Class<?>[] types = new Class[args.length];
		for (int i = 0; i < args.length; i++) {
			types[i] = (args[i] == null ? NullMarker.class : args[i].getClass());
		}

		try {
			return invokeMethod(findMethod(name, types), object, args);
		} catch (NoSuchMethodException e) {

			try {
				Class<?> type = type();

				// The first fitting method wins. Reflection returns methods in no defined order,
				// so two overloads that both fit may resolve either way.
				for (Method method : type.getMethods()) {
					if (isSimilarMethod(method, name, types)) {
						return invokeMethod(method, object, args);
					}
				}

				do {
					for (Method method : type.getDeclaredMethods()) {
						if (isSimilarMethod(method, name, types)) {
							return invokeMethod(method, object, args);
						}
					}
					type = type.getSuperclass();
				} while (type != null);

				// type() is used here because the local type is null once the loop ends.
				throw new NoSuchMethodException("No similar method " + name + " with params " + Arrays.toString(types)
						+ " could be found on type " + type() + ".");
			} catch (NoSuchMethodException e1) {
				throw new ReflectException(e1);
			}
		}
	}

	/**
	 * 返回被包装的对象
	 *
	 * 如果包装的是 Class，则返回 type()，否则返回原包装对象
	 */
	public final Object get() {
		return object;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof ReflectUtils) {
			return object.equals(((ReflectUtils) obj).object);
		}

		return false;
	}

	@Override
	public final int hashCode() {
		return object.hashCode();
	}

	@Override
	public final String toString() {
		return object.toString();
	}
}
