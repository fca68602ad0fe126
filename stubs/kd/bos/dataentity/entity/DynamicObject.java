// Stand-in for the business platform's class: an entity whose properties are kept in the order they were set.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public Map<String, Object> properties() {
        return properties;
    }

    public void set(String name, Object value) {
        properties.put(name, value);
    }

    /**
     * A name stored as a whole key is read directly; otherwise the part before the first dot is
     * looked up and the rest is read from that object, giving null when it is not a DynamicObject.
     */
    public Object get(String name) {
        int dot = name.indexOf('.');
        if (properties.containsKey(name) || dot < 0) {
            return properties.get(name);
        }
        Object ref = properties.get(name.substring(0, dot));
        return ref instanceof DynamicObject ? ((DynamicObject) ref).get(name.substring(dot + 1)) : null;
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObject getDynamicObject(int index) {
        return (DynamicObject) new ArrayList<>(properties.values()).get(index);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    public boolean containsProperty(String name) {
        return properties.containsKey(name);
    }
}
