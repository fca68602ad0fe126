// Stand-in for the business platform's class: the base of HR operation plug-ins.
package kd.hr.hbp.opplugin.web;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;

public class HRDataBaseOp extends AbstractOperationServicePlugIn {
}
