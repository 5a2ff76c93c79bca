/*
 * Reads the non-null values of an object's declared fields by reflection and hands each name and
 * value to a callback. forEachField starts at the given class and climbs the superclasses. It
 * stops at HttpRequest2, at Object, or at the first class from a system loader, so subclass fields
 * are visited before inherited ones.
 */
package platform.cston.httplib.net;

import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import platform.cston.httplib.common.util.DebugLog;

final class FieldWalker {
    /**
     * Loader of a core class; a class with this loader, or with no loader, counts as a system
     * class.
     */
    private static final ClassLoader bootClassLoader = String.class.getClassLoader();

    static void forEachField(Object thisObj, Class<?> thisCls, FieldCallback callback) {
        while (thisObj != null && thisCls != null
                && thisCls != HttpRequest2.class
                && !thisCls.equals(Object.class)) {
            // 不要反射系统类
            ClassLoader clsLoader = thisCls.getClassLoader();
            // This breaks rather than skips, so no superclass above a system class is ever read.
            if (clsLoader == null || clsLoader == bootClassLoader) {
                break;
            }

            Field[] fields = thisCls.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    int modifiers = field.getModifiers();
                    // 不处理transient、CREATOR字段
                    if (Modifier.isTransient(modifiers)
                            || field.getType() == Parcelable.Creator.class) {
                        continue;
                    }
                    field.setAccessible(true);
                    try {
                        String name = field.getName();
                        // A failed read is logged and that field is skipped; null values never
                        // reach the callback.
                        Object value = field.get(thisObj);
                        if (value != null) {
                            callback.accept(name, value);
                        }
                    } catch (IllegalAccessException ex) {
                        DebugLog.error(ex.getMessage(), ex);
                    }
                }
            }
            thisCls = thisCls.getSuperclass();
        }
    }

    interface FieldCallback {
        void accept(String fieldName, Object fieldValue);
    }
}
