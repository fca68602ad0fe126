/*
 * Key for the rule that allows one default template: an immutable triple of creating organization
 * name, object category and scenario name. equals and hashCode both use all three fields through
 * null-safe Objects helpers, so two beans built from the same three strings are equal and land in
 * the same slot of a hash set or map.
 */
package kd.hrmp.bes.common.dto;

import java.util.Objects;

/**
 * The conditions under which one default evaluation template may exist: creating organization,
 * object category and scenario.
 */
public class EvalScenBean {
    private final String createOrgName;
    private final String evalObjcat;
    private final String evalScenName;

    public EvalScenBean(String createOrgName, String evalObjcat, String evalScenName) {
        this.createOrgName = createOrgName;
        this.evalObjcat = evalObjcat;
        this.evalScenName = evalScenName;
    }

    public String getCreateOrgName() {
        return createOrgName;
    }

    public String getEvalObjcat() {
        return evalObjcat;
    }

    public String getEvalScenName() {
        return evalScenName;
    }

    @Override
    public boolean equals(Object o) {
        // This is false for null and for other types, but there is no exact-class check, so an
        // instance of a subclass can still compare equal.
        if (!(o instanceof EvalScenBean)) {
            return false;
        }
        EvalScenBean other = (EvalScenBean) o;
        return Objects.equals(createOrgName, other.createOrgName) && Objects.equals(evalObjcat, other.evalObjcat)
                && Objects.equals(evalScenName, other.evalScenName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(createOrgName, evalObjcat, evalScenName);
    }
}
