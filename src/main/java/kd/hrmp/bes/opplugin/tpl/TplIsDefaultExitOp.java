/*
 * Marks evaluation templates as default after several checks: each row must be audited, must come
 * from the verifyOrg organization, must not already be default, and must not clash with an
 * existing default. The validator first gathers the selected primary keys and asks the shared
 * domain service for templates by those ids. It turns each result into an EvalScenBean of
 * organization name, object category and scenario name. It then checks each row in turn, building
 * one bean per scenario of the row and looking it up in that set; a row that passes adds its beans
 * to the set, so later selected rows are checked against it too. beginOperationTransaction
 * finally writes default as "1" and passes all entities to the service's update.
 */
package kd.hrmp.bes.opplugin.tpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hrmp.bes.business.domain.evaltpl.EvalTplDomainServiceImpl;
import kd.hrmp.bes.common.dto.EvalScenBean;

public class TplIsDefaultExitOp extends HRDataBaseOp {
    private static final EvalTplDomainServiceImpl TPLDOMAINSERVICE = new EvalTplDomainServiceImpl();

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs evt) {
        super.onPreparePropertys(evt);

        evt.getFieldKeys().add("default");
        evt.getFieldKeys().add("evalscen");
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

                //全部选取界面数据的主键
                List<Long> pkIdList = new ArrayList<>(0);

                // 获取全部选取界面数据
                ExtendedDataEntity[] selectRows = getDataEntities();
                for (ExtendedDataEntity selectRowDataEntity : selectRows) {
                    // The cast expects every bill primary key to be a Long.
                    pkIdList.add((Long) selectRowDataEntity.getBillPkId());
                }
                //根据主键查询模板源数据
                DynamicObject[] notSelectedDefaultTpl = TPLDOMAINSERVICE.queryTplOriginByIds(pkIdList);
                Set<EvalScenBean> evalScenBeans = new HashSet<>(0);
                for (DynamicObject dynamicObject : notSelectedDefaultTpl) {
                    // These beans take the queried record's org.name, while the row beans below
                    // take createorg.name. A clash is therefore found only when all three fields
                    // agree under EvalScenBean's equality.
                    evalScenBeans.add(new EvalScenBean(dynamicObject.getString("org.name"), dynamicObject.getString("evalobjcat"), dynamicObject.getString("evalscen.fbasedataid.name")));
                }
                // 需校验的组织
                String verifyOrg = getOption().getVariableValue("verifyOrg");
                for (ExtendedDataEntity selectRow : selectRows) {
                    // "C" is the only accepted status. Rows in any other status get the
                    // audited-only message and skip the remaining checks.
                    if(!HRStringUtils.equals(selectRow.getValue("status").toString(),"C")){
                        addErrorMessage(selectRow, ResManager.loadKDString("只有“已审核”的数据允许设为默认。",
                                "TplIsDefaultExitOp_0", "hrmp-bes-opplugin"));
                    }else{
                        DynamicObject createOrg = (DynamicObject) selectRow.getValue("createorg");
                        String createOrgName = createOrg.getString("name");
                        // As with cancelling, the creating organization's id must equal the
                        // verifyOrg variable as a string.
                        boolean isSame = verifyOrg.equals(createOrg.getString("id"));
                        if (!isSame) {
                            addErrorMessage(selectRow, String.format(ResManager.loadKDString("组织“%s”不是基础数据的创建组织，不允许设为默认。",
                                    "TplIsDefaultExitOp_3", "hrmp-bes-opplugin"), createOrgName));
                        } else if (HRStringUtils.equals(selectRow.getValue("default").toString(), "1")) {
                            addErrorMessage(selectRow, ResManager.loadKDString("已经是“默认模板”，请不要重复设置。",
                                    "TplIsDefaultExitOp_1", "hrmp-bes-opplugin"));
                        } else {
                            // A row may list several scenarios, and each one is checked separately
                            // against the set, so one clashing scenario is enough to reject the
                            // row.
                            DynamicObjectCollection evalscen = selectRow.getDataEntity().getDynamicObjectCollection("evalscen");
                            StringJoiner stringJoiner = new StringJoiner("，");
                            boolean isDefault = false;
                            List<EvalScenBean> rowBeans = new ArrayList<>(0);
                            for (DynamicObject dynamicObject : evalscen) {
                                // getDynamicObject(1) reads the second property of the multi-value
                                // scenario row, and its name is used as the scenario name.
                                EvalScenBean scenBean = new EvalScenBean(selectRow.getDataEntity().getString("createorg.name"),selectRow.getValue("evalobjcat").toString(), dynamicObject.getDynamicObject(1).getString("name"));
                                rowBeans.add(scenBean);
                                if(evalScenBeans.contains(scenBean)){
                                    isDefault = true;
                                    // An evalobjcat of "1" is described as individual, and any
                                    // other value as organization. For example, with scenarios A
                                    // and B where only A matches, the text gets one segment; if
                                    // both match, it gets two segments separated by the full-width
                                    // comma.
                                    stringJoiner.add(ResManager.loadKDString("创建组织：%1$s，适用测评场景：%2$s，适用被测评对象类别：", "TplIsDefaultExitOp_4", "hrmp-bes-opplugin",scenBean.getCreateOrgName(),scenBean.getEvalScenName())
                                            + (HRStringUtils.equals(scenBean.getEvalObjcat(), "1") ? ResManager.loadKDString("个人","TplIsDefaultExitOp_5", "hrmp-bes-opplugin") : ResManager.loadKDString("组织", "TplIsDefaultExitOp_6", "hrmp-bes-opplugin")));
                                }
                            }
                            if (isDefault) {
                                // The joined clash descriptions are placed in front of the
                                // message, and only one message is reported per row, however many
                                // scenarios clashed.
                                addErrorMessage(selectRow, ResManager.loadKDString(stringJoiner +"，以上条件下已存在默认模板，请取消默认后再进行设置。",
                                        "TplIsDefaultExitOp_2", "hrmp-bes-opplugin"));
                            } else {
                                evalScenBeans.addAll(rowBeans);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs evt) {
        DynamicObject[] needSetAsDefaultDatas = evt.getDataEntities();
        for (DynamicObject needSetAsDefaultData : needSetAsDefaultDatas) {
            // Default "1" is set on each entity passed to the transaction before the single update
            // call on the whole array.
            needSetAsDefaultData.set("default", "1");
        }
        TPLDOMAINSERVICE.update(needSetAsDefaultDatas);
    }

}
