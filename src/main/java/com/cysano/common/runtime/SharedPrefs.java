/*
 * Saves and reads single values in one private SharedPreferences file, choosing the typed accessor
 * from the runtime class of the value being stored or of the default being passed. Writes are
 * flushed through EditorCompat, which prefers the asynchronous apply found by reflection and
 * otherwise commits synchronously.
 */
package com.cysano.common.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefs {
    /**
     * 保存在手机里面的文件名
     */
    private static final String FILE_NAME = "share_data";

    /**
     * 保存数据的方法，(需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法)
     *
     * @param key
     * @param object
     */
    public static void put(Context context, String key, Object object) {

        // Each call opens the same named file and writes one key in its own edit.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Types other than the five handled ones are stored as their toString text, so they
            // read back only as strings; a null value throws here.
            editor.putString(key, object.toString());
        }

        EditorCompat.applyOrCommit(editor);
    }

    /**
     * 获取保存数据的方法，根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // The default's class selects the getter, e.g. get(ctx, key, false) calls getBoolean and
        // returns a Boolean; a null or unsupported default returns null without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */

    private static class EditorCompat {
        /**
         * Resolved once when EditorCompat is first used; null means Editor has no public apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return
         */
        private static Method findApplyMethod() {
            try {
                Class<Editor> cls = Editor.class;
                //获取是否有`apply()`方法可供使用
                return cls.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
                // fall through
            }

            return null;
        }

        public static void applyOrCommit(Editor editor) {
            // If the method is missing or invoking it throws, the exceptions are ignored and the
            // write falls through to the synchronous commit.
            if (applyMethod != null) {
                try {
                    //调用`apply()`，异步提交
                    applyMethod.invoke(editor);
                    return;
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            }
            //否则采用同步提交
            editor.commit();
        }
    }
}
