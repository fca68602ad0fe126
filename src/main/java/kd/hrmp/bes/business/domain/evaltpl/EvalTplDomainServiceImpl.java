package kd.hrmp.bes.business.domain.evaltpl;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class EvalTplDomainServiceImpl {
    private final HRBaseServiceHelper helper = new HRBaseServiceHelper("bes_evaltemp");

    /**
     * The templates that are already default, other than the given ones, as flat rows of
     * org.name, evalobjcat and evalscen.fbasedataid.name, a row per scenario.
     */
    public DynamicObject[] queryTplOriginByIds(List<Long> ids) {
        QFilter filter = new QFilter("default", QCP.equals, "1").and(new QFilter("id", QCP.not_in, ids));
        return helper.queryOriginalArray("org.name,evalobjcat,evalscen.fbasedataid.name", filter.toArray());
    }

    public void update(DynamicObject[] templates) {
        helper.update(templates);
    }
}
