/*
 * Parses a JSON reply into a ResultWrapper after replacing each byte-order mark with a space, then
 * converts its extra field into subType. On any failure the exception is printed and the method
 * returns what was built so far, which is null if the first parse failed.
 */
package com.teldenor.yidi.model;

public class GsonUtil {

    public static ResultWrapper wrapResult(String str, Class subType) {
        ResultWrapper rw = null;
        try {
            rw = com.solvero.mobile.util.GsonUtil.str2Obj(str.replace('\uFEFF',
                    ' '), ResultWrapper.class);
            rw.extra = com.solvero.mobile.util.GsonUtil.convertValue(rw.extra,
                    subType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rw;
    }

}
