/*
 * ORMLite table row for a province, keyed by ProSort, with name and remark columns.
 */
package com.teldenor.yidi.model;

import com.j256.ormlite.field.DatabaseField;

public class Province {

    @DatabaseField(id = true)
    public Integer ProSort;

    @DatabaseField
    public String ProName;

    @DatabaseField
    public String ProvinceRemark;

}
