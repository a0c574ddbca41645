/*
 * Reflection-based binding for Android UI objects: it inflates a layout named on a class, fills
 * annotated fields with views, shared or new objects and controllers, and wires annotated methods
 * as click and long-click listeners. Every scan walks the object's class and its superclasses
 * through getSupportClass, stopping at Object and the framework Activity and Fragment types, so
 * annotations on base classes count too. Ids come from an annotation's numeric value or, failing
 * that, from resource names resolved with getIdentifier, and isIdAvailable drops the unset
 * results. The bind methods need the view tree to exist, so inflate first and bind after; each
 * bind method has an unbind counterpart that clears fields or listeners. Objects shared through
 * bindObj live in one static map, filled by addObj or by singleton fields.
 */
package com.talrizo.core.app.annotation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talrizo.core.app.Controller;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.util.ViewUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class AnnotationUtil {

    /**
     * Process-wide registry shared by addObj and bindObj, keyed by a class name or a BindObj key.
     * Nothing here removes entries, and ConcurrentHashMap rejects null values, so adding a null
     * object throws.
     */
    private static final Map<String, Object> objs = new ConcurrentHashMap<>();
    /**
     * Registers the object under its runtime class name, but bindObj's default key is the field's
     * declared type. An Impl instance registered this way is found only by a field declared as
     * Impl, not by one declared as its interface, unless both sides use the same explicit key.
     */
    public static final void addObj(Object o) {
        addObj(o.getClass().getName(), o);
    }
    /**
     * A later call with the same name replaces the earlier entry.
     */
    public static final void addObj(String name, Object o) {
        objs.put(name, o);
    }

    @Keep
    public static View inflateRootView(Context context, Object obj, ViewGroup parent) {
        try {
            Class clazz = obj.getClass();
            BindLayout annotation = null;
            while (annotation == null && isClassSupport(clazz)) {
                annotation = (BindLayout) clazz.getAnnotation(BindLayout.class);
                clazz = clazz.getSuperclass();
            }
            if (annotation != null) {
                int resId = getBindLayoutId(context, annotation);
                if (isIdAvailable(resId)) {
                    return LayoutInflater.from(context).inflate(resId, parent, false);
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Binds against the host's current view, so call it after that view is created; a null view
     * makes the overload return without binding anything.
     */
    @Keep
    public static void bindClick(UiHost uiHost) {
        bindClick(uiHost, uiHost.getView());
    }
    /**
     * Same timing rule as bindClick(UiHost): the host view must already exist.
     */
    @Keep
    public static void bindView(UiHost uiHost) {
        bindView(uiHost, uiHost.getView());
    }
    /**
     * A set numeric value wins. Otherwise the name attribute is looked up as an id resource, or
     * the field name is used when name is empty after trimming. Example: a field okButton with no
     * attributes resolves getIdentifier("okButton", "id", package), which gives 0 if no such id
     * exists.
     */
    @Keep
    private static int getBindViewId(Context context, BindView annotation, String fieldName) {
        int id = annotation.value();
        if (!isIdAvailable(id)) {
            String tmp = annotation.name();
            if (tmp == null || tmp.trim().length() == 0) {
                tmp = fieldName;
            }
            if (tmp != null && tmp.length() > 0) {
                id = getResIdForViewByName(context, tmp);
            }
        }
        return id;
    }

    /**
     * Unlike the BindView variant there is no field-name fallback: with neither value nor name set
     * it returns -1, so bindController creates the controller but attaches it to nothing.
     */
    @Keep
    private static int getBindViewId(Context context, BindController annotation) {
        int id = annotation.value();
        if (!isIdAvailable(id)) {
            String tmp = annotation.name();
            if (tmp != null && tmp.length() > 0) {
                id = getResIdForViewByName(context, tmp);
            }
        }
        return id;
    }

    @Keep
    private static int getResIdForViewByName(Context context, String name) {
        try {
            // getIdentifier returns 0 when nothing matches, not -1, so an unknown name yields 0
            // here, which isIdAvailable rejects.
            return context.getResources().getIdentifier(name,
                    "id", context.getPackageName());
        } catch (Exception e) {
            ViewUtils.logError("getResIdForViewByName", e);
            return -1;
        }
    }
    /**
     * Same lookup as getResIdForViewByName but in the layout resource type; unknown names give 0
     * and exceptions give -1, and isIdAvailable rejects both.
     */
    @Keep
    private static int getResIdForLayoutByName(Context context, String name) {
        try {
            return context.getResources().getIdentifier(name,
                    "layout", context.getPackageName());
        } catch (Exception e) {
            ViewUtils.logError("getResIdForLayoutByName", e);
            return -1;
        }
    }
    @Keep
    private static int[] getBindClickIds(Context context, BindClick bindClick) {
        String[] names = bindClick.name();
        if (names != null && names.length > 0) {
            Set<Integer> ids = new LinkedHashSet<>();
            if (bindClick.value() != null) {
                for (int i : bindClick.value()) {
                    ids.add(i);
                }
            }
            int id;
            for (String name : names) {
                id = getResIdForViewByName(context, name);
                if (isIdAvailable(id)) {
                    ids.add(id);
                }
            }
            return toArray(ids);
        } else {
            return bindClick.value();
        }
    }

    /**
     * Unboxes in the collection's iteration order, so the LinkedHashSet order carries into the
     * array.
     */
    @Keep
    private static int[] toArray(Collection<Integer> integers) {
        int[] tmp = new int[integers.size()];
        Iterator<Integer> iterator = integers.iterator();
        for (int i = 0; iterator.hasNext(); i++) {
            tmp[i] = iterator.next();
        }
        return tmp;
    }

    /**
     * Same merge rules as getBindClickIds, applied to BindLongClick.
     */
    @Keep
    private static int[] getBindLongClickIds(Context context, BindLongClick bindLongClick) {
        String[] names = bindLongClick.name();
        if (names != null && names.length > 0) {
            Set<Integer> ids = new LinkedHashSet<>();
            if (bindLongClick.value() != null) {
                for (int i : bindLongClick.value()) {
                    ids.add(i);
                }
            }
            int id;
            for (String name : names) {
                id = getResIdForViewByName(context, name);
                if (isIdAvailable(id)) {
                    ids.add(id);
                }
            }
            return toArray(ids);
        } else {
            return bindLongClick.value();
        }
    }
    /**
     * A set numeric value wins; otherwise the name is looked up as a layout resource. With neither
     * set the default -1 comes back, and inflateRootView then inflates nothing.
     */
    @Keep
    private static int getBindLayoutId(Context context, BindLayout bindLayout) {
        int id = bindLayout.value();
        if (!isIdAvailable(id)) {
            String tmp = bindLayout.name();
            if (tmp != null && tmp.length() > 0) {
                id = getResIdForLayoutByName(context, tmp);
            }
        }
        return id;
    }

    @Keep
    public static void unbindView(Object obj) {
        List<Field> fields = getFields(obj, BindView.class);
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                field.set(obj, null);
            } catch (Exception e) {
                ViewUtils.logError("unbindView", e);
            }
        }
    }

    @Keep
    public static void bindObj(Object obj) {
        List<Field> fields = getFields(obj, BindObj.class);
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Class classFiled = field.getType();
                BindObj bindObj = field.getAnnotation(BindObj.class);
                String name;
                if (bindObj.key() != null && bindObj.key().trim().length() > 0) {
                    name = bindObj.key().trim();
                } else {
                    name = classFiled.getName();
                }
                // SingleTon reuses the registered instance, or creates one and registers it, so
                // every field with the same key shares one object.
                if (bindObj.type() == BindObj.Type.SingleTon) {
                    Object instance = objs.get(name);
                    if (instance == null) {
                        Constructor constructor = classFiled.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        instance = constructor.newInstance();
                        objs.put(name, instance);
                    }
                    field.set(obj, instance);
                } else if (bindObj.type() == BindObj.Type.MutliInstance) {
                    Constructor constructor = classFiled.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    field.set(obj, constructor.newInstance());
                } else {  // auto
                    // This branch reuses a registered instance but does not register the one it
                    // creates, so separate calls get separate objects until something registers
                    // one under this key.
                    Object instance = objs.get(name);
                    if (instance == null) {
                        Constructor constructor = classFiled.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        instance = constructor.newInstance();
                    }
                    field.set(obj, instance);
                }
            } catch (Exception e) {
                ViewUtils.logError("bindObj", e);
            }
        }
    }

    @Keep
    public static void unbindObj(Object obj) {
        List<Field> fields = getFields(obj, BindObj.class);
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                field.set(obj, null);
            } catch (Exception e) {
                ViewUtils.logError("unbindObj", e);
            }
        }
    }
    @Keep
    public static void bindView(Object obj, View parent) {
        if(obj == null || parent == null) return;
        List<Field> fields = getFields(obj, BindView.class);
        for (Field field : fields) {
            try {
                BindView bindView = field.getAnnotation(BindView.class);

                int viewId = getBindViewId(parent.getContext(), bindView, field.getName());

                if (isIdAvailable(viewId)) {
                    View view = parent.findViewById(viewId);
                    if (view != null) {
                        field.setAccessible(true);
                        field.set(obj, view);
                    }
                }
                if (bindView.tag() != null && bindView.tag().length() > 0) {
                    View view = parent.findViewWithTag(bindView.tag());
                    if (view != null) {
                        field.setAccessible(true);
                        field.set(obj, view);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the host's view and arguments; call it once the view exists, since containers are found
     * with findViewById.
     */
    @Keep
    public static final List<Controller> bindController(UiHost uiHost) {
        return bindController(uiHost, uiHost.getView(), uiHost.getArgs());
    }
    @Keep
    public static final List<Controller> bindController(Object obj, View parent, Bundle args) {
        List<Controller> list = new ArrayList<>();
        List<Field> fields = getFields(obj, BindController.class);
        for(Field field : fields) {
            try{
                field.setAccessible(true);
                Class fieldType = field.getType();
                if(!Controller.class.isAssignableFrom(fieldType)) continue;
                
                Object controllerObj = field.get(obj);
                if(controllerObj == null) {
                    Constructor constructor  = fieldType.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    controllerObj = constructor.newInstance();
                    field.set(obj, controllerObj);
                }
                BindController bindController = field.getAnnotation(BindController.class);
                int viewId = getBindViewId(parent.getContext(), bindController);
                if (isIdAvailable(viewId)) {
                    View controllerParent = parent.findViewById(viewId);
                    if (controllerParent != null) {
                        Controller controller = ((Controller) controllerObj);
                        if (controllerParent instanceof ViewGroup) {
                            View controllerView = inflateRootView(parent.getContext(), controller, (ViewGroup) controllerParent);
                            // addView is required here because inflateRootView inflates without
                            // attaching to the parent.
                            if(controllerView != null) {
                                ((ViewGroup)controllerParent).addView(controllerView);
                                controllerParent = controllerView;
                            }
                        }
                        controller.attachView(controllerParent, args);
                    }
                }
                list.add((Controller)controllerObj);
            } catch (Exception e) {
                ViewUtils.logError("bindController", e);
            }
        }
        return list;
    }

    /**
     * Calls detachView on every non-null controller field but leaves the fields set, so a later
     * bindController reuses the same instances.
     */
    @Keep
    public static final void unbindController(Object obj) {
        List<Controller> list = getAllControllers(obj);
        for(Controller controller : list) {
            try {
                controller.detachView();
            } catch (Exception e) {
                ViewUtils.logError("unbindController", e);
            }
        }
    }

    /**
     * Reads controller fields without creating anything; null fields and values that are not a
     * Controller are skipped.
     */
    public static final List<Controller> getAllControllers(Object obj) {

        List<Controller> list = new ArrayList<>();
        List<Field> fields = getFields(obj, BindController.class);
        for(Field field : fields) {
            try{
                field.setAccessible(true);
                Object controllerObj = field.get(obj);
                if(controllerObj != null && controllerObj instanceof Controller) {
                    list.add((Controller) controllerObj);
                }
            } catch (Exception e) {
                ViewUtils.logError("getAllControllers", e);
            }
        }
        return list;
    }

    /**
     * Each handler is invoked reflectively with the clicked view as its only argument, so it must
     * take exactly one parameter that accepts a View; otherwise invoke throws and the listener
     * ignores the error. Views under parent are found by id first, then by tag, and a view matched
     * twice simply gets the same listener again.
     */
    @Keep
    public static void bindClick(Object obj, View parent) {
        if (obj == null || parent == null) return;

        TwoArgCallback<View, Method> clickCallback = new TwoArgCallback<View, Method>() {
            @Override
            void invoke(View view, Method method) {
                if(view != null && method != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                method.setAccessible(true);
                                method.invoke(obj, v);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        };
        TwoArgCallback<View, Method> longClickCallback = new TwoArgCallback<View, Method>() {
            @Override
            void invoke(View view, Method method) {
                if(view != null && method != null) {
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            try {
                                method.setAccessible(true);
                                method.invoke(obj, v);
                            } catch (Exception e) {
                            }
                            // Returning true marks the long press as consumed, so no click follows
                            // it.
                            return true;
                        }
                    });
                }
            }
        };

        // A method carrying both annotations appears twice in this list and is processed twice;
        // the second pass only replaces the listeners set by the first.
        List<Method> methods = getMethods(obj, BindClick.class, BindLongClick.class);
        final Context context = parent.getContext();
        for (Method method : methods) {
            try {
                BindClick bindClick = method.getAnnotation(BindClick.class);
                if (bindClick != null) {

                    int[] viewIds = getBindClickIds(context, bindClick);
                    if (viewIds.length > 0) {
                        for (int id : viewIds) {
                            if (isIdAvailable(id)) {
                                clickCallback.invoke(parent.findViewById(id), method);
                            }
                        }
                    }

                    if (bindClick.tag() != null && bindClick.tag().length > 0) {
                        for (String tag : bindClick.tag()) {
                            clickCallback.invoke(parent.findViewWithTag(tag), method);
                        }
                    }
                }
                BindLongClick bindLongClick = method.getAnnotation(BindLongClick.class);
                if (bindLongClick != null) {
                    int[] viewIds = getBindLongClickIds(context, bindLongClick);

                    if (viewIds.length > 0) {
                        for (int id : viewIds) {
                            if (isIdAvailable(id)) {
                                longClickCallback.invoke(parent.findViewById(id), method);
                            }
                        }
                    }

                    if (bindLongClick.tag() != null && bindLongClick.tag().length > 0) {
                        for (String tag : bindLongClick.tag()) {
                            longClickCallback.invoke(parent.findViewWithTag(tag), method);
                        }
                    }
                }
            } catch (Exception e) {
                ViewUtils.logError("bindClick", e);
            }
        }
    }

    /**
     * Repeats bindClick's id and tag lookup and clears the listeners, so it must receive the same
     * parent; views no longer in that tree keep their listeners.
     */
    @Keep
    public static void unbindClick(Object obj, View parent) {
        if (obj == null || parent == null) return;
        List<Method> methods = getMethods(obj, BindClick.class, BindLongClick.class);
        Context context = parent.getContext();
        for (Method method : methods) {
            try {
                method.setAccessible(true);

                BindClick bindClick = method.getAnnotation(BindClick.class);
                if (bindClick != null) {

                    int[] viewIds = getBindClickIds(context, bindClick);
                    if (viewIds.length > 0) {
                        for (int id : viewIds) {
                            if (isIdAvailable(id)) {
                                View view = parent.findViewById(id);
                                if (view != null) {
                                    view.setOnClickListener(null);
                                }
                            }
                        }
                    }


                    if (bindClick.tag() != null && bindClick.tag().length > 0) {
                        for (String tag : bindClick.tag()) {
                            View view = parent.findViewWithTag(tag);
                            if (view != null) {
                                view.setOnClickListener(null);
                            }
                        }
                    }
                }

                BindLongClick bindLongClick = method.getAnnotation(BindLongClick.class);
                if (bindLongClick != null) {
                    int[] viewIds = getBindLongClickIds(context, bindLongClick);

                    if (viewIds.length > 0) {
                        for (int id : viewIds) {
                            if (isIdAvailable(id)) {
                                View view = parent.findViewById(id);
                                if (view != null) {
                                    view.setOnLongClickListener(null);
                                }
                            }
                        }
                    }

                    if (bindLongClick.tag() != null && bindLongClick.tag().length > 0) {
                        for (String tag : bindLongClick.tag()) {
                            View view = parent.findViewWithTag(tag);
                            if (view != null) {
                                view.setOnLongClickListener(null);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ViewUtils.logError("unbindClick", e);
            }
        }
    }

    // Class hierarchy scanning stops at Object and the framework Activity/Fragment base classes.
    @Keep
    private static boolean isClassSupport(Class clazz) {
        // The check asks whether clazz is a supertype of each framework class, so ancestors of
        // those classes also stop the walk, not just the classes themselves; null returns false.
        if(clazz != null) {
            if(clazz.isAssignableFrom(Object.class)) return false;
            if(clazz.isAssignableFrom(AppCompatActivity.class)) return false;
            if(clazz.isAssignableFrom(FragmentActivity.class)) return false;
            if(clazz.isAssignableFrom(Activity.class)) return false;
            if(clazz.isAssignableFrom(Fragment.class)) return false;
        }
        return clazz!=null;
    }
    /**
     * Lists the runtime class and each supported superclass. fillTop true puts the topmost class
     * first, while false keeps subclass-first order, which every caller here uses.
     */
    @Keep
    private static List<Class<?>> getSupportClass(Object obj, boolean fillTop) {
        List<Class<?>> list = new ArrayList<>();
        if(obj != null) {
            Class clazz = obj.getClass();
            while (isClassSupport(clazz)) {
                if (fillTop) {
                    list.add(0, clazz);
                } else {
                    list.add(clazz);
                }
                clazz = clazz.getSuperclass();
            }
        }
        return list;
    }

    /**
     * Collects instance fields that are neither static nor final and carry any requested
     * annotation, with subclass fields before superclass ones. A field with two requested
     * annotations is added twice, and an empty annotation list yields an empty result.
     */
    @Keep
    private static List<Field> getFields(Object obj, Class<? extends Annotation>... annotationClasses) {
        List<Field> list = new ArrayList<>();
        if (annotationClasses != null && annotationClasses.length > 0) {
            try {
                List<Class<?>> clazz = getSupportClass(obj, false);
                for(Class<?> classType : clazz) {
                    Field[] fields = classType.getDeclaredFields();
                    if (fields != null && fields.length > 0) {
                        for (Field field : fields) {
                            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                                for (Class<? extends Annotation> annotationClass : annotationClasses) {
                                    if (field.getAnnotation(annotationClass) != null) {
                                        list.add(field);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ViewUtils.logError("getFields", e);
            }
        }
        return list;
    }

    /**
     * Like getFields but for declared methods, with no modifier filter, so private and static
     * methods count; a method is added once per requested annotation it carries.
     */
    @Keep
    private static List<Method> getMethods(Object obj, Class<? extends Annotation>... annotationClasses) {
        List<Method> list = new ArrayList<>();
        if (annotationClasses != null && annotationClasses.length > 0) {
            try {
                List<Class<?>> clazz = getSupportClass(obj, false);
                for(Class<?> classType : clazz) {
                    Method[] methods = classType.getDeclaredMethods();
                    if (methods != null && methods.length > 0) {
                        for (Method method : methods) {
                            for (Class<? extends Annotation> annotationClass : annotationClasses) {
                                if (method.getAnnotation(annotationClass) != null) {
                                    list.add(method);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                ViewUtils.logError("getMethods", e);
            }
        }
        return list;
    }
    @Keep
    private static boolean isIdAvailable(int id) {
        // -1 is the annotations' default meaning "not set" and 0 is never a valid resource id;
        // all other values count as ids.
        return id != -1 && id != 0;
    }


    /**
     * Pairs a looked-up view with its handler; both implementations skip the call when
     * findViewById or findViewWithTag returned null.
     */
    private static abstract class TwoArgCallback<A, B> {
        abstract void invoke(A a, B b);
    }
}
