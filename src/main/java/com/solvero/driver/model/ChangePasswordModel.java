/*
 * Socket message extending MinaBase that carries the old password, the new password and an mid
 * value.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;

public class ChangePasswordModel extends MinaBase {
    public String old_password;
    public String new_password;
    public String mid;
}
