/*
 * Before the operation's transaction runs, strips the summary parts out of evaluation templates
 * that are marked as not needing a total. onPreparePropertys loads every field of bes_evaltemp, so
 * that the entry collections are present on each entity. beforeExecuteOperationTransaction then
 * edits those collections in place on each valid entity that qualifies. It removes rows tied to
 * area code "2", and also removes any operation rows that point at the removed indicators.
 */
package kd.hrmp.bes.opplugin.tpl;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hrmp.bes.common.utils.EntityFieldUtils;

/* 操作执行前，判断是否需要汇总
 * 如果不需要汇总
 * 移除区域设置中汇总行（区域编码2）
 * 移除组汇总区域设置中的汇总行（区域编码2）
 * 移除评价指标设置中的汇总区域的指标（区域编码2）
 * 移除评价操作中涉及的指标设置
 * */
public class EvalTplUpdateTotalAreaOp extends HRDataBaseOp {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e){
        super.onPreparePropertys(e);
        // Loading all template fields lets the containsProperty checks below find the entry
        // collections; with fewer fields loaded, those checks fail and the matching cleanup step
        // is skipped.
        e.getFieldKeys().addAll(EntityFieldUtils.getAllFields("bes_evaltemp"));
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        List<ExtendedDataEntity> validExtDataEntities = e.getValidExtDataEntities();
        // Only entities that passed validation are considered, and each is changed in place, so
        // the later save sees the trimmed collections.
        validExtDataEntities.stream().map(ExtendedDataEntity::getDataEntity).filter(this::notNeedTotal).forEach(p->{
            if (p.containsProperty("areaentryentity")) {
                DynamicObjectCollection areaEntry = p.getDynamicObjectCollection("areaentryentity");
                areaEntry.removeIf(b -> HRStringUtils.equals(b.getString("acode"), "2"));
            }
            if (p.containsProperty("groupentryentity")) {
                DynamicObjectCollection groupEntry = p.getDynamicObjectCollection("groupentryentity");
                groupEntry.removeIf(b -> HRStringUtils.equals(b.getString("groupareacode"), "2"));
            }
            if (p.containsProperty("indicatorentryentity")) {
                // The ids are collected before the indicator rows are removed, because the
                // operation-entry cleanup needs them after those rows are gone.
                List<Long> indicatorIdList = p.getDynamicObjectCollection("indicatorentryentity")
                        .stream().filter(b -> HRStringUtils.equals(b.getString("areacode"), "2"))
                        .map(b -> b.getLong("id")).collect(Collectors.toList());
                p.getDynamicObjectCollection("indicatorentryentity")
                        .removeIf(b -> indicatorIdList.contains(b.getLong("id")));
                if (p.containsProperty("optentryentity")) {
                    // Operation rows are matched on their indicator value against the collected
                    // ids, and are cleaned only when indicator entries exist. For example, if the
                    // area-2 indicator rows had ids 11 and 12, any operation row whose indicator
                    // is 11 or 12 is dropped.
                    p.getDynamicObjectCollection("optentryentity")
                            .removeIf(b -> indicatorIdList.contains(b.getLong("indicator")));
                }
            }
        });
    }

    private boolean notNeedTotal(DynamicObject p){
        String needTotal = p.getString("needtotal");
        // Returns true only for the string "0"; any other needtotal value, such as "1", leaves the
        // template untouched.
        return HRStringUtils.equals(needTotal, "0");
    }
}
