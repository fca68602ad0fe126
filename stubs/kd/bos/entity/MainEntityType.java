// Stand-in for the business platform's class: fields= and the op.<key>= plug-ins of <entity>.properties.
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class MainEntityType {
    private final Properties metadata = new Properties();
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public MainEntityType(String entityNumber) {
        try (InputStream in = MainEntityType.class.getResourceAsStream("/" + entityNumber + ".properties")) {
            metadata.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Each field maps to its own name here, while the platform maps field names to property
        // metadata.
        for (String field : metadata.getProperty("fields").split(",")) {
            fields.put(field.trim(), field.trim());
        }
    }

    public Map<String, Object> getAllFields() {
        return fields;
    }

    public String getOperationPlugIn(String operationKey) {
        return metadata.getProperty("op." + operationKey);
    }
}
