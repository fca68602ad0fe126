// Stand-in for the business platform's data service: one in-memory store per entity, kept for the process.
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    /**
     * Rows are kept in memory for the whole process, one map per entity number, and every helper
     * for that entity shares the same map.
     */
    private static final Map<String, Map<Object, DynamicObject>> STORES = new HashMap<>();
    private final Map<Object, DynamicObject> store;

    public HRBaseServiceHelper(String entityNumber) {
        store = STORES.computeIfAbsent(entityNumber, k -> new LinkedHashMap<>());
    }

    public void saveOne(DynamicObject entity) {
        store.put(entity.get("id"), copy(entity, entity.properties().keySet()));
    }

    /**
     * The rows returned are copies, so a change to one reaches the store only through update or
     * saveOne.
     */
    public DynamicObject[] query(String selectProperties, QFilter[] filters) {
        List<String> names = names(selectProperties);
        return matching(filters).map(e -> copy(e, names)).toArray(DynamicObject[]::new);
    }

    /** Flat rows keyed by each selected path; a path that crosses an entry gives a row per entry row. */
    public DynamicObject[] queryOriginalArray(String selectProperties, QFilter[] filters) {
        List<String> paths = names(selectProperties);
        List<DynamicObject> rows = new ArrayList<>();
        matching(filters).forEach(e -> {
            // Starting from one empty row, each path multiplies the rows by the number of values
            // it reaches, so two scenarios give two rows.
            List<DynamicObject> part = List.of(new DynamicObject());
            for (String path : paths) {
                List<DynamicObject> next = new ArrayList<>();
                for (DynamicObject row : part) {
                    for (Object value : values(e, path)) {
                        DynamicObject wider = new DynamicObject();
                        wider.properties().putAll(row.properties());
                        wider.set(path, value);
                        next.add(wider);
                    }
                }
                part = next;
            }
            rows.addAll(part);
        });
        return rows.toArray(new DynamicObject[0]);
    }

    /**
     * Each entity's id must already be in the store, because get returns null for an unknown id.
     */
    public void update(DynamicObject[] entities) {
        for (DynamicObject entity : entities) {
            store.get(entity.get("id")).properties().putAll(entity.properties());
        }
    }

    private Stream<DynamicObject> matching(QFilter[] filters) {
        return store.values().stream().filter(e -> Arrays.stream(filters).allMatch(f -> f.test(e)));
    }

    private static List<String> names(String selectProperties) {
        return Arrays.stream(selectProperties.split(",")).map(String::trim).toList();
    }

    private static DynamicObject copy(DynamicObject entity, Iterable<String> names) {
        DynamicObject copy = new DynamicObject();
        copy.set("id", entity.get("id"));
        for (String name : names) {
            if (entity.containsProperty(name)) {
                Object value = entity.get(name);
                copy.set(name, value instanceof DynamicObjectCollection ? new DynamicObjectCollection((DynamicObjectCollection) value) : value);
            }
        }
        return copy;
    }

    private static List<Object> values(Object value, String path) {
        if (path.isEmpty() || value == null) {
            return Collections.singletonList(value);
        }
        List<Object> found = new ArrayList<>();
        if (value instanceof DynamicObjectCollection) {
            ((DynamicObjectCollection) value).forEach(row -> found.addAll(values(row, path)));
            return found;
        }
        int dot = path.indexOf('.');
        Object next = ((DynamicObject) value).get(dot < 0 ? path : path.substring(0, dot));
        return values(next, dot < 0 ? "" : path.substring(dot + 1));
    }
}
