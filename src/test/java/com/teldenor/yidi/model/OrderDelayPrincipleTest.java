/*
 * Checks the two queries of OrderDelayPrincipleWrapper over its extra list. One keeps the rules
 * matching both a condition field and an order type, the other those matching both a field and a
 * value.
 */
package com.teldenor.yidi.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OrderDelayPrincipleTest {

    /**
     * Builds a rule from its four string fields. Any other field keeps its default.
     */
    private static OrderDelayPrinciple rule(String field, String type, String value, String delay) {
        OrderDelayPrinciple p = new OrderDelayPrinciple();
        p.conditionField = field;
        p.orderType = type;
        p.value = value;
        p.delay = delay;
        return p;
    }

    @Test
    public void grabRulesAreFilteredByFieldWithOrderTypeOrValue() {
        OrderDelayPrinciple.OrderDelayPrincipleWrapper rules = new OrderDelayPrinciple.OrderDelayPrincipleWrapper();
        // Tracing the queries: company with order type 1 matches only the second rule, so its
        // delay is "0". grade with value 5 matches only the third rule, with delay "3". grade with
        // value 4 matches none.
        rules.extra = Arrays.asList(rule("company", "0", "0", "1"), rule("company", "1", "0", "0"),
                rule("grade", "1", "5", "3"));
        List<OrderDelayPrinciple> byType = rules.queryPrincipleOfConditionFieldOrderType("company", "1");
        assertEquals(1, byType.size());
        assertEquals("0", byType.get(0).delay);
        List<OrderDelayPrinciple> byValue = rules.queryPrincipleOfConditionFieldNValue("grade", "5");
        assertEquals(1, byValue.size());
        assertEquals("3", byValue.get(0).delay);
        assertEquals(0, rules.queryPrincipleOfConditionFieldNValue("grade", "4").size());
    }
}
