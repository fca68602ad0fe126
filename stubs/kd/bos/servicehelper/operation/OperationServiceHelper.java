// Stand-in for the business platform's operation service: runs an operation's plug-in the way the platform does.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class OperationServiceHelper {
    /**
     * Only the one plug-in named by the entity's op.<key> entry runs, and only the fields it adds
     * in onPreparePropertys are loaded, along with id.
     */
    public static OperationResult executeOperate(String operationKey, String entityNumber, Object[] ids, OperateOption option) {
        OperationResult result = new OperationResult();
        AbstractOperationServicePlugIn plugIn;
        try {
            String plugInClass = EntityMetadataCache.getDataEntityType(entityNumber).getOperationPlugIn(operationKey);
            plugIn = (AbstractOperationServicePlugIn) Class.forName(plugInClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            result.getErrorMessages().add(e.toString());
            return result;
        }
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        plugIn.onPreparePropertys(prepare);
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityNumber);
        DynamicObject[] loaded = helper.query(String.join(",", prepare.getFieldKeys()), new QFilter("id", QCP.in, Arrays.asList(ids)).toArray());
        ExtendedDataEntity[] all = Arrays.stream(loaded).map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
        List<ExtendedDataEntity> valid = new ArrayList<>(Arrays.asList(all));
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        plugIn.onAddValidators(validators);
        for (AbstractValidator validator : validators.getValidators()) {
            // Each validator sees every loaded entity, including those an earlier validator
            // already rejected.
            valid.removeAll(validator.run(all, option));
            result.getErrorMessages().addAll(validator.getMessages());
        }
        if (!valid.isEmpty()) {
            plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(valid));
            DynamicObject[] data = valid.stream().map(ExtendedDataEntity::getDataEntity).toArray(DynamicObject[]::new);
            plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(data));
            // Only the save key writes rows back to the store; any other key leaves stored data
            // unchanged here, unlike the platform's own delete.
            if ("save".equals(operationKey)) {
                helper.update(data);
            }
            valid.forEach(e -> result.getSuccessPkIds().add(e.getBillPkId()));
        }
        return result;
    }
}
