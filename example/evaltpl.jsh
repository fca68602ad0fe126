// Plays the template list: stores a few templates, then runs set default, cancel default and save on them
// as the user of organization 100 (HQ). To try your own templates, edit the tpl(...) lines and the ids run.
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.*;
import kd.bos.orm.query.*;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

var store = new HRBaseServiceHelper("bes_evaltemp");
DynamicObject obj(Object... kv) { var o = new DynamicObject(); for (int i = 0; i < kv.length; i += 2) o.set((String) kv[i], kv[i + 1]); return o; }
DynamicObjectCollection rows(DynamicObject... r) { return new DynamicObjectCollection(List.of(r)); }
var hq = obj("id", 100L, "name", "HQ");
var branch = obj("id", 200L, "name", "Branch");
void tpl(long id, String status, DynamicObject org, String dflt, String scen, Object... more) {
    var t = obj("id", id, "status", status, "createorg", org, "org", org, "evalobjcat", "1", "default", dflt,
            "evalscen", rows(obj("pkid", id, "fbasedataid", obj("name", scen))));
    for (int i = 0; i < more.length; i += 2) t.set((String) more[i], more[i + 1]);
    store.saveOne(t);
}
tpl(1, "C", hq, "0", "Annual");
tpl(2, "A", hq, "0", "Annual");
tpl(3, "C", branch, "0", "Annual");
tpl(4, "C", hq, "1", "Probation");
tpl(5, "C", hq, "0", "Quarterly", "needtotal", "0", "areaentryentity", rows(obj("acode", "1"), obj("acode", "2")),
        "groupentryentity", rows(obj("groupareacode", "2")), "indicatorentryentity", rows(obj("id", 51L, "areacode", "2")),
        "optentryentity", rows(obj("indicator", 51L)));
void run(String op, Object... ids) {
    var option = OperateOption.create();
    option.setVariableValue("verifyOrg", "100");
    var result = OperationServiceHelper.executeOperate(op, "bes_evaltemp", ids, option);
    System.out.println(op + " " + List.of(ids) + ": passed " + result.getSuccessPkIds() + ", messages " + result.getErrorMessages());
    for (var t : store.query("default,areaentryentity,optentryentity", new QFilter("id", QCP.in, List.of(ids)).toArray()))
        System.out.println("  template " + t.get("id") + ": default " + t.get("default") + (t.containsProperty("areaentryentity")
                ? ", area rows " + t.getDynamicObjectCollection("areaentryentity").size() + ", operation rows " + t.getDynamicObjectCollection("optentryentity").size() : ""));
}
run("setdefault", 1L, 2L, 3L, 4L);
run("canceldefault", 4L, 3L);
run("save", 5L);
/exit
