package kd.hrmp.bes.common.utils;

import java.util.Set;

import kd.bos.entity.EntityMetadataCache;

public class EntityFieldUtils {
    /** The names of all fields of the entity, from its metadata. */
    public static Set<String> getAllFields(String entityNumber) {
        return EntityMetadataCache.getDataEntityType(entityNumber).getAllFields().keySet();
    }
}
