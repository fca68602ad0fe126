/*
 * Clears the default flag on evaluation templates, and only the organization that created a
 * template may do so. The prepared field list loads default, createorg, evalobjcat and status. The
 * validator compares each selected row's creating organization with the verifyOrg operation
 * variable and checks its current default value. beginOperationTransaction then writes default as
 * "0" and hands the array to the shared domain service's update.
 */
package kd.hrmp.bes.opplugin.tpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hrmp.bes.business.domain.evaltpl.EvalTplDomainServiceImpl;

public class TplCancelDefaultOp extends HRDataBaseOp {
    /**
     * A single service instance is shared by every invocation of this operation class.
     */
    private static final EvalTplDomainServiceImpl TPLDOMAINSERVICE = new EvalTplDomainServiceImpl();

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs evt) {
        super.onPreparePropertys(evt);

        evt.getFieldKeys().add("default");
        evt.getFieldKeys().add("createorg");
        evt.getFieldKeys().add("evalobjcat");
        evt.getFieldKeys().add("status");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs evt) {
        super.onAddValidators(evt);
        evt.addValidator(new AbstractValidator() {
            @Override
            public void validate() {
                // 获取全部选取界面数据
                ExtendedDataEntity[] selectRows = getDataEntities();
                // 需校验的组织
                String verifyOrg = getOption().getVariableValue("verifyOrg");
                for (ExtendedDataEntity selectRow : selectRows) {
                    DynamicObject createOrg = (DynamicObject) selectRow.getValue("createorg");
                    String createOrgName = createOrg.getString("name");
                    // verifyOrg is compared with the creating organization's id in string form, so
                    // an organization whose id is 100 passes only when the variable holds "100".
                    boolean isSame = verifyOrg.equals(createOrg.getString("id"));
                    if (!isSame) {
                        addErrorMessage(selectRow, String.format(ResManager.loadKDString("组织“%s”不是基础数据的创建组织，不允许取消默认。",
                                "TplCancelDefaultOp_3", "hrmp-bes-opplugin"), createOrgName));
                    } else if (HRStringUtils.equals(selectRow.getValue("default").toString(), "0")) {
                        addErrorMessage(selectRow, ResManager.loadKDString("已经不是“默认模板”，请不要重复设置。",
                                "TplCancelDefaultOp_1", "hrmp-bes-opplugin"));
                    }
                }
            }
        });
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs evt) {
        DynamicObject[] needCancelDefaultDatas = evt.getDataEntities();
        for (DynamicObject needCancelDefaultData : needCancelDefaultDatas) {
            // Every entity handed to the transaction gets default "0" in memory first, and the
            // update call then receives the whole array at once.
            needCancelDefaultData.set("default", "0");
        }
        TPLDOMAINSERVICE.update(needCancelDefaultDatas);
    }
}
