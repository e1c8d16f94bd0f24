/*
 * Groups eleven string values, named as counts, for plucker, factory and field weights by session
 * period. Plucker and field values cover early morning, morning, noon and evening, while factory
 * values have no early-morning slot. The nine-argument constructor covers everything except the
 * two early-morning values, which must be set separately. Nothing parses or checks the strings, so
 * any text, including null, passes through unchanged.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class DashboardValues {

    /**
     * The accessors keep the Noong spelling, so callers must use getPluckerWeightNoongCount, not a
     * Noon form as on the factory and field values.
     */
    String PluckerWeightMorningCount, PluckerWeightNoongCount, PluckerWeightEveningCount, PluckerWeightEarlyMorningCount;
    /**
     * Only three periods here: there is no FactoryWeightEarlyMorningCount field or accessor.
     */
    String FactoryWeightMorningCount, FactoryWeightNoonCount, FactoryWeightEveningCount;
    String FieldWeightEarlyMorningCount, FieldWeightMorningCount, FieldWeightNoonCount, FieldWeightEveningCount;


    /**
     * Leaves all eleven values null, to be filled through setters.
     */
    public DashboardValues() {
    }


    /**
     * Argument order is plucker morning, noon, evening, then factory morning, noon, evening, then
     * field morning, noon, evening; because all are strings, a swapped argument still compiles.
     * Both early-morning values stay null.
     */
    public DashboardValues(String pluckerWeightMorningCount, String pluckerWeightNoongCount, String pluckerWeightEveningCount, String factoryWeightMorningCount, String factoryWeightNoonCount, String factoryWeightEveningCount, String fieldWeightMorningCount, String fieldWeightNoonCount, String fieldWeightEveningCount) {
        PluckerWeightMorningCount = pluckerWeightMorningCount;
        PluckerWeightNoongCount = pluckerWeightNoongCount;
        PluckerWeightEveningCount = pluckerWeightEveningCount;
        FactoryWeightMorningCount = factoryWeightMorningCount;
        FactoryWeightNoonCount = factoryWeightNoonCount;
        FactoryWeightEveningCount = factoryWeightEveningCount;
        FieldWeightMorningCount = fieldWeightMorningCount;
        FieldWeightNoonCount = fieldWeightNoonCount;
        FieldWeightEveningCount = fieldWeightEveningCount;
    }

    public String getPluckerWeightMorningCount() {
        return PluckerWeightMorningCount;
    }

    public void setPluckerWeightMorningCount(String pluckerWeightMorningCount) {
        PluckerWeightMorningCount = pluckerWeightMorningCount;
    }

    public String getPluckerWeightNoongCount() {
        return PluckerWeightNoongCount;
    }

    public void setPluckerWeightNoongCount(String pluckerWeightNoongCount) {
        PluckerWeightNoongCount = pluckerWeightNoongCount;
    }

    public String getPluckerWeightEveningCount() {
        return PluckerWeightEveningCount;
    }

    public void setPluckerWeightEveningCount(String pluckerWeightEveningCount) {
        PluckerWeightEveningCount = pluckerWeightEveningCount;
    }

    public String getFactoryWeightMorningCount() {
        return FactoryWeightMorningCount;
    }

    public void setFactoryWeightMorningCount(String factoryWeightMorningCount) {
        FactoryWeightMorningCount = factoryWeightMorningCount;
    }

    public String getFactoryWeightNoonCount() {
        return FactoryWeightNoonCount;
    }

    public void setFactoryWeightNoonCount(String factoryWeightNoonCount) {
        FactoryWeightNoonCount = factoryWeightNoonCount;
    }

    public String getFactoryWeightEveningCount() {
        return FactoryWeightEveningCount;
    }

    public void setFactoryWeightEveningCount(String factoryWeightEveningCount) {
        FactoryWeightEveningCount = factoryWeightEveningCount;
    }

    public String getFieldWeightMorningCount() {
        return FieldWeightMorningCount;
    }

    public void setFieldWeightMorningCount(String fieldWeightMorningCount) {
        FieldWeightMorningCount = fieldWeightMorningCount;
    }

    public String getFieldWeightNoonCount() {
        return FieldWeightNoonCount;
    }

    public void setFieldWeightNoonCount(String fieldWeightNoonCount) {
        FieldWeightNoonCount = fieldWeightNoonCount;
    }

    public String getFieldWeightEveningCount() {
        return FieldWeightEveningCount;
    }

    public void setFieldWeightEveningCount(String fieldWeightEveningCount) {
        FieldWeightEveningCount = fieldWeightEveningCount;
    }


    /**
     * No constructor takes the early-morning values, so these setters and the matching
     * field-weight ones below are the only way to fill them from outside this package.
     */
    public String getPluckerWeightEarlyMorningCount() {
        return PluckerWeightEarlyMorningCount;
    }

    public void setPluckerWeightEarlyMorningCount(String pluckerWeightEarlyMorningCount) {
        PluckerWeightEarlyMorningCount = pluckerWeightEarlyMorningCount;
    }

    public String getFieldWeightEarlyMorningCount() {
        return FieldWeightEarlyMorningCount;
    }

    public void setFieldWeightEarlyMorningCount(String fieldWeightEarlyMorningCount) {
        FieldWeightEarlyMorningCount = fieldWeightEarlyMorningCount;
    }

}
