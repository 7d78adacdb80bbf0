/*
 * Plain reply model whose head and tail start at 2020 and whose ret starts at 1.
 */
package com.solvero.driver.model;

public class ReturnPackage
{
  public int package_tail = 2020;
  public int package_head = 2020;
  public int ret = 1;
  public int package_type;
  public int mid;
}
