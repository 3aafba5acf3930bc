package net.duohuo.core.dataview;

import java.util.HashMap;
import java.util.Map;

/**
 * One row: its type key and its bean. The registry maps a type key (a cnmp's "_type") to its DataView and model.
 */
public class TypeBean {
    /**
     * Static and unsynchronized; registering a type again replaces its earlier view and bean.
     */
    private static final Map<String, Class<? extends DataView>> views = new HashMap<>();
    private static final Map<String, Class<?>> beans = new HashMap<>();

    private final String type;
    private final Object data;

    public TypeBean(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public static void register(String type, Class<? extends DataView> view, Class<?> bean) {
        views.put(type, view);
        beans.put(type, bean);
    }

    public static Class<? extends DataView> viewOf(String type) {
        // A null type has no view and no bean.
        return type == null ? null : views.get(type);
    }

    public static Class<?> beanOf(String type) {
        return type == null ? null : beans.get(type);
    }
}
