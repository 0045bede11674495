/*
 * Pairs one default plan description with a list of paid plan description strings, held in public
 * mutable fields, and compares instances by value: equals and hashCode both use exactly these two
 * fields.
 */
package com.amazon.comppai.subscription.model;

import java.util.List;
import java.util.Objects;

public class PlanDescriptions {
    public String defaultPlanDescription;
    public List<String> paidPlanDescriptionStrings;

    private PlanDescriptions() {
    }

    public PlanDescriptions(String defaultPlanDescriptionString, List<String> paidPlanDescriptionStrings) {
        this.defaultPlanDescription = defaultPlanDescriptionString;
        this.paidPlanDescriptionStrings = paidPlanDescriptionStrings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlanDescriptions that = (PlanDescriptions) o;
        // Objects.equals treats two nulls as equal, and list equality is order sensitive, so the
        // same paid descriptions in another order do not match.
        return Objects.equals(defaultPlanDescription, that.defaultPlanDescription) &&
                Objects.equals(paidPlanDescriptionStrings, that.paidPlanDescriptionStrings);
    }

    @Override
    public int hashCode() {

        return Objects.hash(defaultPlanDescription, paidPlanDescriptionStrings);
    }
}
