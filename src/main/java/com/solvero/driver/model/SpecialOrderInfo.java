/*
 * Summary of an order on the MinaBase packet model: start and end text, real distance, amount and
 * time. Accessors only assign and return. A float keeps about seven significant digits, so an
 * amount of 12345678.9 is held as 12345679.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;

/**
 * Order summary with getters and setters only. Distance and amount are floats; real_time is an
 * int.
 */
public class SpecialOrderInfo
  extends MinaBase
{
  private String start_position;
  private String end_position;
  /**
   * Neither this distance nor real_time has a unit fixed in this class.
   */
  private float real_distance;
  private float order_amount;
  private int real_time;
  
  public String getStart_position()
  {
    return this.start_position;
  }
  
  public void setStart_position(String start_position)
  {
    this.start_position = start_position;
  }
  
  public String getEnd_position()
  {
    return this.end_position;
  }
  
  public void setEnd_position(String end_position)
  {
    this.end_position = end_position;
  }
  
  public float getReal_distance()
  {
    return this.real_distance;
  }
  
  public void setReal_distance(float real_distance)
  {
    this.real_distance = real_distance;
  }
  
  public float getOrder_amount()
  {
    return this.order_amount;
  }
  
  public void setOrder_amount(float order_amount)
  {
    this.order_amount = order_amount;
  }
  
  public int getReal_time()
  {
    return this.real_time;
  }
  
  public void setReal_time(int real_time)
  {
    this.real_time = real_time;
  }
}
