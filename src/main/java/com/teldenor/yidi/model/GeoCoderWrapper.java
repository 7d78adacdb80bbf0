/*
 * Stores a timestamped location record in an OrmLite table keyed by time. Each record holds the
 * geocoder result along with an orientation, a location type and a sync flag. Equality, hashing
 * and ordering all use the time string alone.
 */
package com.teldenor.yidi.model;

import com.solvero.mobile.util.TimeUtil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

@DatabaseTable
public class GeoCoderWrapper implements Serializable, Comparable<GeoCoderWrapper> {

    @DatabaseField(id = true)
    @JsonProperty
    public String time;
    /**
     * The geocoder is saved as a serialized blob, so GeoCoder has to be Serializable for saving to
     * work.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty
    public GeoCoder geocoder;
    @DatabaseField
    @JsonProperty
    public float orientation;
    @DatabaseField
    @JsonProperty
    public String locType;
    @DatabaseField
    @JsonProperty
    public boolean hasSynchronized;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GeoCoderWrapper that = (GeoCoderWrapper) o;
        return time.equals(that.time);
    }

    @Override
    public String toString() {
        String s = "";
        try {
            // time must parse as an int to give the readable date; otherwise the text falls back
            // to "time:Err".
            s = " time:" + TimeUtil.getChineseDateTimeString(Integer.parseInt(this.time)) + " sync:" + this.hasSynchronized;
        } catch (Exception e) {
            e.printStackTrace();
            s = "time:Err sync:" + this.hasSynchronized;
        }
        return s;
    }

    @Override
    public int hashCode() {
        return time.hashCode();
    }

    @Override
    public int compareTo(GeoCoderWrapper another) {
        // Compares the strings character by character, so times of different lengths do not sort
        // numerically; for example, "900" sorts after "1000".
        return this.time.compareTo(another.time);
    }
}
