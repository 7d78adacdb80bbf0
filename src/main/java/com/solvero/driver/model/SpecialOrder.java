/*
 * Data holder for one order: id, time, start and end as text plus coordinates, rent model, name
 * and phone, on_hire, pricing, pay type and add time. Every getter returns its field and every
 * setter only assigns it, with no checks. Values are therefore whatever the caller or parser put
 * in. Unset numbers read as 0 and unset strings as null.
 */
package com.solvero.driver.model;

import com.teldenor.yidi.model.MinaBase;

/**
 * Order data with plain getters and setters. There is no factory, so package codes stay as
 * MinaBase gives them.
 */
public class SpecialOrder
  extends MinaBase
{
  /**
   * Int id, the same type as DealSpecialOrder's order_id, so it can be handed to specialGrabOrder
   * unchanged.
   */
  private int order_id;
  /**
   * time and add_time are longs. The code here does not fix their unit.
   */
  private long time;
  /**
   * Start place text is set apart from its coordinates, and nothing here keeps the two consistent.
   */
  private String start_position;
  /**
   * Start coordinates are declared longitude first, end coordinates latitude first. Match them by
   * name, not by position.
   */
  private double start_position_longitude;
  private double start_position_latitude;
  private String end_position;
  private double end_position_latitude;
  private double end_position_longitude;
  /**
   * An int here, while SpecialGetBindOrder sends rentmodel as a string.
   */
  private int rentmodel;
  /**
   * Display text for the rentmodel code; it is set separately, so the two can disagree.
   */
  private String rentmodel_name;
  private String name;
  private String phone;
  private int on_hire;
  /**
   * Rates and the minimum charge are doubles.
   */
  private double charge_per_minute;
  /**
   * No total is computed from the rates in this class, and no setter clamps negative values.
   */
  private double charge_per_kilometer;
  private double c_minimum_charge;
  /**
   * pay_type is held as text.
   */
  private String pay_type;
  /**
   * Independent of time; setting one leaves the other unchanged.
   */
  private long add_time;
  
  /**
   * Returns null until setPay_type is called, since the field has no default.
   */
  public String getPay_type()
  {
    return this.pay_type;
  }
  
  public void setPay_type(String pay_type)
  {
    this.pay_type = pay_type;
  }
  
  public long getAdd_time()
  {
    return this.add_time;
  }
  
  public void setAdd_time(long add_time)
  {
    this.add_time = add_time;
  }
  
  public int getOn_hire()
  {
    return this.on_hire;
  }
  
  public void setOn_hire(int on_hire)
  {
    this.on_hire = on_hire;
  }
  
  public double getCharge_per_minute()
  {
    return this.charge_per_minute;
  }
  
  public void setCharge_per_minute(double charge_per_minute)
  {
    this.charge_per_minute = charge_per_minute;
  }
  
  public double getCharge_per_kilometer()
  {
    return this.charge_per_kilometer;
  }
  
  public void setCharge_per_kilometer(double charge_per_kilometer)
  {
    this.charge_per_kilometer = charge_per_kilometer;
  }
  
  public double getC_minimum_charge()
  {
    return this.c_minimum_charge;
  }
  
  public void setC_minimum_charge(double c_minimum_charge)
  {
    this.c_minimum_charge = c_minimum_charge;
  }
  
  public long getTime()
  {
    return this.time;
  }
  
  public void setTime(long time)
  {
    this.time = time;
  }
  
  public int getOrder_id()
  {
    return this.order_id;
  }
  
  public void setOrder_id(int order_id)
  {
    this.order_id = order_id;
  }
  
  public String getStart_position()
  {
    return this.start_position;
  }
  
  public void setStart_position(String start_position)
  {
    this.start_position = start_position;
  }
  
  /**
   * Returns 0.0 when never set; that is a valid position, so a missing coordinate cannot be told
   * apart from a real zero.
   */
  public double getStart_position_longitude()
  {
    return this.start_position_longitude;
  }
  
  public void setStart_position_longitude(double start_position_longitude)
  {
    this.start_position_longitude = start_position_longitude;
  }
  
  public double getStart_position_latitude()
  {
    return this.start_position_latitude;
  }
  
  public void setStart_position_latitude(double start_position_latitude)
  {
    this.start_position_latitude = start_position_latitude;
  }
  
  public String getEnd_position()
  {
    return this.end_position;
  }
  
  public void setEnd_position(String end_position)
  {
    this.end_position = end_position;
  }
  
  public double getEnd_position_latitude()
  {
    return this.end_position_latitude;
  }
  
  public void setEnd_position_latitude(double end_position_latitude)
  {
    this.end_position_latitude = end_position_latitude;
  }
  
  public double getEnd_position_longitude()
  {
    return this.end_position_longitude;
  }
  
  public void setEnd_position_longitude(double end_position_longitude)
  {
    this.end_position_longitude = end_position_longitude;
  }
  
  public int getRentmodel()
  {
    return this.rentmodel;
  }
  
  public void setRentmodel(int rentmodel)
  {
    this.rentmodel = rentmodel;
  }
  
  public String getRentmodel_name()
  {
    return this.rentmodel_name;
  }
  
  public void setRentmodel_name(String rentmodel_name)
  {
    this.rentmodel_name = rentmodel_name;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  /**
   * Kept as text, so leading zeros and a plus sign survive.
   */
  public String getPhone()
  {
    return this.phone;
  }
  
  public void setPhone(String phone)
  {
    this.phone = phone;
  }
}
