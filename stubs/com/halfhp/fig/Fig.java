package com.halfhp.fig;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for figlib's Fig (com.halfhp.fig:figlib, not served), which Androidplot's Plot calls
 * with the plot's "androidPlot.*" layout attributes. Each key is a dotted property path
 * ("graph.marginLeft"): the getters are followed to the last object and its setter is called with
 * the value converted to the setter's parameter type (number, boolean, colour, dimension, enum or
 * string).
 */
public final class Fig {

    private Fig() {
    }

    public static void configure(Context context, Object target, HashMap<String, String> params) throws FigException {
        for (Map.Entry<String, String> param : params.entrySet()) {
            String[] path = param.getKey().split("\\.");
            try {
                Object object = target;
                for (int i = 0; i < path.length - 1; i++) {
                    object = object.getClass().getMethod("get" + capitalize(path[i])).invoke(object);
                }
                setProperty(context, object, path[path.length - 1], param.getValue());
            } catch (Exception e) {
                throw new FigException("Cannot set " + param.getKey(), e);
            }
        }
    }

    private static void setProperty(Context context, Object object, String name, String value) throws Exception {
        for (Method method : object.getClass().getMethods()) {
            if (method.getName().equals("set" + capitalize(name)) && method.getParameterTypes().length == 1) {
                method.invoke(object, convert(context, method.getParameterTypes()[0], value));
                return;
            }
        }
        throw new NoSuchMethodException("set" + capitalize(name));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Context context, Class<?> type, String value) {
        if (type == int.class || type == Integer.class) {
            return value.startsWith("#") ? Color.parseColor(value) : Integer.valueOf(value);
        } else if (type == float.class || type == Float.class) {
            return dimension(context, value);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value);
        } else if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, value.toUpperCase());
        }
        return value;
    }

    /** "12dp", "10sp", "3px" or a plain number. */
    private static float dimension(Context context, String value) {
        String[] units = {"px", "dp", "dip", "sp", "pt", "in", "mm"};
        int[] types = {TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_DIP,
                TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PT, TypedValue.COMPLEX_UNIT_IN, TypedValue.COMPLEX_UNIT_MM};
        for (int i = 0; i < units.length; i++) {
            if (value.endsWith(units[i])) {
                float number = Float.parseFloat(value.substring(0, value.length() - units[i].length()));
                return TypedValue.applyDimension(types[i], number, context.getResources().getDisplayMetrics());
            }
        }
        return Float.parseFloat(value);
    }

    private static String capitalize(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
