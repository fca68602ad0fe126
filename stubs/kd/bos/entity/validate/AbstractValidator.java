// Stand-in for the business platform's class: a check over an operation's entities that records errors.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {
    private ExtendedDataEntity[] dataEntities;
    private OperateOption option;
    private final Set<ExtendedDataEntity> failed = new LinkedHashSet<>();
    private final List<String> messages = new ArrayList<>();

    public abstract void validate();

    /**
     * Sets the entities and option, calls validate once and returns the entities that got an
     * error.
     */
    public Set<ExtendedDataEntity> run(ExtendedDataEntity[] dataEntities, OperateOption option) {
        this.dataEntities = dataEntities;
        this.option = option;
        validate();
        return failed;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public OperateOption getOption() {
        return option;
    }

    public void addErrorMessage(ExtendedDataEntity entity, String message) {
        failed.add(entity);
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
