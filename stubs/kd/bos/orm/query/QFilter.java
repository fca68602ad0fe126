// Stand-in for the business platform's class: a condition on an entity's property, joined to others by and.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    public boolean test(DynamicObject entity) {
        String actual = entity.getString(property);
        // Values are compared as strings, and only =, in and not in are handled; any other
        // comparison acts as not in and needs a Collection value.
        boolean met = QCP.equals.equals(cp) ? String.valueOf(value).equals(actual)
                : ((Collection<?>) value).stream().anyMatch(v -> String.valueOf(v).equals(actual)) == QCP.in.equals(cp);
        return met && ands.stream().allMatch(f -> f.test(entity));
    }
}
