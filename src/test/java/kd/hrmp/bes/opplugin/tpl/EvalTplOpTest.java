/*
 * Runs the template operations setdefault, canceldefault and save end to end on the bes_evaltemp
 * store. tpl seeds the templates, run executes one operation on a batch of ids with verifyOrg set,
 * and the assertions check the ids that succeeded, the error texts in order, and the default flag
 * read back through stored. STORE is static and lasts for the whole process, so templates saved by
 * one test stay visible to the others. Each test therefore uses its own ids.
 */
package kd.hrmp.bes.opplugin.tpl;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class EvalTplOpTest {
    /**
     * This is the same map the operation reads, because the helper keeps one store per entity
     * number.
     */
    private static final HRBaseServiceHelper STORE = new HRBaseServiceHelper("bes_evaltemp");
    /**
     * HQ's id 100 matches the verifyOrg value that run passes, so HQ passes the
     * creating-organization check and BRANCH (200) fails it.
     */
    private static final DynamicObject HQ = row("id", 100L), BRANCH = row("id", 200L);

    static {
        HQ.set("name", "HQ");
        BRANCH.set("name", "Branch");
    }

    private static DynamicObject row(String key, Object value) {
        DynamicObject row = new DynamicObject();
        row.set(key, value);
        return row;
    }

    private static DynamicObjectCollection rows(String key, Object... values) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (Object value : values) {
            rows.add(row(key, value));
        }
        return rows;
    }

    /**
     * Status C passes the audited check and A does not. In the messages, objcat 1 shows as 个人 and
     * objcat 2 as 组织.
     */
    private static DynamicObject tpl(long id, String status, DynamicObject org, String objcat, String isDefault, String... scens) {
        DynamicObject tpl = row("id", id);
        tpl.set("status", status);
        tpl.set("createorg", org);
        tpl.set("org", org);
        tpl.set("evalobjcat", objcat);
        tpl.set("default", isDefault);
        DynamicObjectCollection evalscen = rows("pkid", (Object[]) scens);
        // The scenario name goes under fbasedataid.name so that the path
        // evalscen.fbasedataid.name, read when looking for existing defaults, finds it.
        evalscen.forEach(r -> r.set("fbasedataid", row("name", r.get("pkid"))));
        tpl.set("evalscen", evalscen);
        // The store keeps a copy, so later changes to the returned object reach it only through
        // another save.
        STORE.saveOne(tpl);
        return tpl;
    }

    private static OperationResult run(String op, Object... ids) {
        OperateOption option = OperateOption.create();
        option.setVariableValue("verifyOrg", "100");
        return OperationServiceHelper.executeOperate(op, "bes_evaltemp", ids, option);
    }

    private static DynamicObject stored(long id) {
        String fields = "default,areaentryentity,groupentryentity,indicatorentryentity,optentryentity";
        return STORE.query(fields, new QFilter("id", QCP.equals, id).toArray())[0];
    }

    /**
     * Each path is split into an entry and a field, giving that field's values over the entry's
     * rows. For template 31 the result is [[1,2],[1,2],[301,302],[301,302]].
     */
    private static List<List<String>> summaryRows(long id) {
        DynamicObject tpl = stored(id);
        return Stream.of("areaentryentity.acode", "groupentryentity.groupareacode", "indicatorentryentity.id", "optentryentity.indicator")
                .map(p -> tpl.getDynamicObjectCollection(p.split("\\.")[0]).stream().map(r -> r.getString(p.split("\\.")[1])).toList()).toList();
    }

    @Test
    public void setDefault() {
        tpl(1, "C", HQ, "1", "0", "Annual");
        assertEquals(List.of(1L), run("setdefault", 1L).getSuccessPkIds());
        assertEquals("1", stored(1).getString("default"));
    }

    @Test
    public void setDefaultRefusals() {
        // Templates 10 and 11 are defaults outside the batch, so they make up the existing rows:
        // HQ/1/S1 and HQ/2/S1,S2. Template 14 is in the batch, so the id filter leaves it out of
        // these rows.
        tpl(10, "C", HQ, "1", "1", "S1");
        tpl(11, "C", HQ, "2", "1", "S1", "S2");
        tpl(12, "A", HQ, "1", "0", "S9");
        tpl(13, "C", BRANCH, "1", "0", "S9");
        tpl(14, "C", HQ, "1", "1", "S9");
        tpl(15, "C", HQ, "1", "0", "S3", "S1");
        tpl(16, "C", HQ, "2", "0", "S1", "S2");
        tpl(17, "C", HQ, "1", "0", "S3");
        tpl(18, "C", HQ, "1", "0", "S3");
        // 12 fails on status, 13 on organization, and 14 is already default. 15 clashes with 10 on
        // S1 alone, so S3 is not named. 16 clashes with 11 on both scenarios. Because 15 is
        // refused it claims nothing, so 17 takes S3 and 18, with the same key, is refused.
        OperationResult result = run("setdefault", 12L, 13L, 14L, 15L, 16L, 17L, 18L);
        assertEquals(List.of(17L), result.getSuccessPkIds());
        String exists = "，以上条件下已存在默认模板，请取消默认后再进行设置。";
        assertEquals(List.of("只有“已审核”的数据允许设为默认。",
                "组织“Branch”不是基础数据的创建组织，不允许设为默认。",
                "已经是“默认模板”，请不要重复设置。",
                "创建组织：HQ，适用测评场景：S1，适用被测评对象类别：个人" + exists,
                "创建组织：HQ，适用测评场景：S1，适用被测评对象类别：组织，创建组织：HQ，适用测评场景：S2，适用被测评对象类别：组织" + exists,
                "创建组织：HQ，适用测评场景：S3，适用被测评对象类别：个人" + exists),
                result.getErrorMessages());
        assertEquals("0", stored(15).getString("default"));
        assertEquals("0", stored(16).getString("default"));
        assertEquals("0", stored(18).getString("default"));
    }

    @Test
    public void cancelDefault() {
        tpl(20, "C", HQ, "1", "1");
        assertEquals(List.of(20L), run("canceldefault", 20L).getSuccessPkIds());
        assertEquals("0", stored(20).getString("default"));
    }

    @Test
    public void cancelDefaultRefusals() {
        // 21 is refused for its organization and 22 because it is not default, so neither succeeds
        // and 21 stays default.
        tpl(21, "C", BRANCH, "1", "1");
        tpl(22, "C", HQ, "1", "0");
        OperationResult result = run("canceldefault", 21L, 22L);
        assertEquals(List.of(), result.getSuccessPkIds());
        assertEquals(List.of("组织“Branch”不是基础数据的创建组织，不允许取消默认。", "已经不是“默认模板”，请不要重复设置。"),
                result.getErrorMessages());
        assertEquals("1", stored(21).getString("default"));
    }

    @Test
    public void saveStripsSummaryAreaWhenNoTotalIsNeeded() {
        for (long id : new long[] {30, 31}) {
            DynamicObject tpl = tpl(id, "A", HQ, "1", "0");
            // 30 gets needtotal 0 and 31 gets 1. Both have status A, yet save succeeds for both.
            tpl.set("needtotal", id == 30 ? "0" : "1");
            tpl.set("areaentryentity", rows("acode", "1", "2"));
            tpl.set("groupentryentity", rows("groupareacode", "1", "2"));
            DynamicObjectCollection indicators = rows("id", 301L, 302L);
            // Indicators point at areas by areacode, and options point at indicators by id.
            indicators.get(0).set("areacode", "1");
            indicators.get(1).set("areacode", "2");
            tpl.set("indicatorentryentity", indicators);
            tpl.set("optentryentity", rows("indicator", 301L, 302L));
            // The template is saved again because tpl stored a copy made before these entries were
            // set.
            STORE.saveOne(tpl);
        }
        assertEquals(List.of(30L, 31L), run("save", 30L, 31L).getSuccessPkIds());
        // With needtotal 0, area 2, its group row, indicator 302 and its option are removed. With
        // needtotal 1, every row stays.
        assertEquals(List.of(List.of("1"), List.of("1"), List.of("301"), List.of("301")), summaryRows(30));
        assertEquals(List.of(List.of("1", "2"), List.of("1", "2"), List.of("301", "302"), List.of("301", "302")), summaryRows(31));
    }
}
