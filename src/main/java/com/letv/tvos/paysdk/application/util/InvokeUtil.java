/*
 * Reflection helpers that read array elements and public fields, call public methods and
 * constructors by name, and test whether an object is an instance of a type. Lookups use
 * Class.getField, getMethod and getConstructor, so they find only public members, inherited ones
 * included.
 */
package com.letv.tvos.paysdk.application.util;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @Filename: InvokeUtil.java
 */
public class InvokeUtil {
    
    public static Object getByArray(Object array, int index) {
        return Array.get(array, index);
    }
    
    public static Object getProperty(Object obj, String property)
            throws IllegalAccessException, NoSuchFieldException {
        // A null obj throws NullPointerException.
        return obj.getClass().getField(property).get(obj);
    }
    
    public static Object getStaticProperty(String className, String property)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> cls = Class.forName(className);
        // Field.get ignores the receiver for a static field, so passing cls works there. A
        // non-static field throws IllegalArgumentException.
        return cls.getField(property).get(cls);
    }
    
    public static Object invokeMethod(Object obj, String method, Object[] args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Parameter types come from each argument's runtime class, so the target must declare
        // those exact types. An Integer argument will not find an int or Number parameter, and a
        // null argument throws NullPointerException here.
        Class<?>[] argClasses = new Class<?>[args.length];
        for (int index = 0, len = args.length; index < len; index++) {
            argClasses[index] = args[index].getClass();
        }
        Method md = obj.getClass().getMethod(method, argClasses);
        return md.invoke(obj, args);
    }
    
    public static Object invokeStaticMethod(String className, String method, Object[] args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Class<?> cls = Class.forName(className);
        Class<?>[] argClasses = new Class<?>[args.length];
        for (int index = 0, len = args.length; index < len; index++) {
            argClasses[index] = args[index].getClass();
        }
        Method md = cls.getMethod(method, argClasses);
        // A null receiver is how Method.invoke calls a static method; an instance method would
        // throw NullPointerException.
        return md.invoke(null, args);
    }
    
    public static boolean isInstance(Object obj, Class<?> cls) {
        return cls.isInstance(obj);
    }
    
    public static Object newInstance(String className, Object[] args) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        Class<?> newObject = null;
        newObject = Class.forName(className);
        
        Class<?>[] argClasses = new Class<?>[args.length];
        // Uses the same exact runtime-type matching as invokeMethod, here against public
        // constructors.
        for (int index = 0, len = args.length; index < len; index++) {
            argClasses[index] = args[index].getClass();
        }
        return newObject.getConstructor(argClasses).newInstance(args);
    }
}
