package com.teldenor.yidi.model;

import com.teldenor.network.model.BaseModel;

/**
 * Demo Model的基类.
 * 
 */
public class YiDiBaseModel extends BaseModel {

}
