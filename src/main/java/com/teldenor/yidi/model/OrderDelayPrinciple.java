/*
 * Describes a delayed-payment rule: order type, a condition field, a value and how many days
 * payment may be delayed, all Jackson-mapped strings. The nested wrapper holds the rule list
 * received in extra and filters it in memory with JoSQL. Each query method parses a select over
 * this class, binds its arguments as named variables, runs it against extra and returns the
 * matching rules. It returns null when parsing or execution fails.
 */
package com.teldenor.yidi.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.josql.Query;
import org.josql.QueryExecutionException;
import org.josql.QueryParseException;

/**
 * 订单延迟支付策略
 * 
 */
public class OrderDelayPrinciple {
    /**
     * Order type codes for orderType, with "0" standing for all types.
     */
    public static final String ORDER_TYPE_ALL = "0";
    public static final String ORDER_TYPE_INSTANT = "1";
    public static final String ORDER_TYPE_RESERVED = "2";

    @JsonProperty
    public String id;

    @JsonProperty
    public String orderType; // 订单类型

    @JsonProperty
    public String conditionField; // 条件字典key

    @JsonProperty
    public String value; // 值

    @JsonProperty
    public String delay; // 可延迟天数

    /**
     * Response wrapper; extra must be filled before any query runs, since every query executes
     * against it.
     */
    public static class OrderDelayPrincipleWrapper extends MinaBase {
        public List<OrderDelayPrinciple> extra;

        // 查询条件通过绑定变量传入
        public List<OrderDelayPrinciple> queryPrincipleOfConditionFieldOrderType(String conditonField, String orderType) {
            Query q = new Query();
            try {
                q.parse("select * from com.teldenor.yidi.model.OrderDelayPrinciple "
                        + "where conditionField = :conditionField and orderType = :orderType");
                q.setVariable("conditionField", conditonField);
                q.setVariable("orderType", orderType);
                org.josql.QueryResults qr = q.execute(extra);
                return qr.getResults();
            } catch (QueryParseException e) {
                e.printStackTrace();
            } catch (QueryExecutionException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same shape as the order-type query but matches on value; only parse and execution
         * exceptions are caught here, so other runtime exceptions propagate to the caller.
         */
        public List<OrderDelayPrinciple> queryPrincipleOfConditionFieldNValue(String conditonField, String value) {
            Query q = new Query();
            try {
                q.parse("select * from com.teldenor.yidi.model.OrderDelayPrinciple "
                        + "where conditionField = :conditionField and value = :value");
                q.setVariable("conditionField", conditonField);
                q.setVariable("value", value);
                org.josql.QueryResults qr = q.execute(extra);
                return qr.getResults();
            } catch (QueryParseException e) {
                e.printStackTrace();
            } catch (QueryExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Fixed filter on orderType 1, the instant order type, combined with the given condition
         * field.
         */
        public List<OrderDelayPrinciple> queryImmediateOrderPrincipleOfConditionField(String conditonField) {
            Query q = new Query();
            try {
                q.parse("select * from com.teldenor.yidi.model.OrderDelayPrinciple "
                        + "where orderType = 1" + " and conditionField = :conditionField");
                q.setVariable("conditionField", conditonField);
                org.josql.QueryResults qr = q.execute(extra);
                return qr.getResults();
            } catch (QueryParseException e) {
                e.printStackTrace();
            } catch (QueryExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same as the immediate variant but filters on orderType 2, the reserved order type.
         */
        public List<OrderDelayPrinciple> queryReservedOrderPrincipleOfConditionField(String conditonField) {
            Query q = new Query();
            try {
                q.parse("select * from com.teldenor.yidi.model.OrderDelayPrinciple "
                        + "where orderType = 2" + " and conditionField = :conditionField");
                q.setVariable("conditionField", conditonField);
                org.josql.QueryResults qr = q.execute(extra);
                return qr.getResults();
            } catch (QueryParseException e) {
                e.printStackTrace();
            } catch (QueryExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
