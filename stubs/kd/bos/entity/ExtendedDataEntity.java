// Stand-in for the business platform's class: an entity as the validators see it.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

public class ExtendedDataEntity {
    private final DynamicObject dataEntity;

    public ExtendedDataEntity(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public Object getValue(String name) {
        return dataEntity.get(name);
    }

    public Object getBillPkId() {
        return dataEntity.get("id");
    }
}
