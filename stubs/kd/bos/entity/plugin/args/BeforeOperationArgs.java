// Stand-in for the business platform's class: the entities that passed validation.
package kd.bos.entity.plugin.args;

import java.util.List;

import kd.bos.entity.ExtendedDataEntity;

public class BeforeOperationArgs {
    private final List<ExtendedDataEntity> validExtDataEntities;

    public BeforeOperationArgs(List<ExtendedDataEntity> validExtDataEntities) {
        this.validExtDataEntities = validExtDataEntities;
    }

    public List<ExtendedDataEntity> getValidExtDataEntities() {
        return validExtDataEntities;
    }
}
