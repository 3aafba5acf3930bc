/*
 * Plain data holder for a department's details, filled and read through its public fields. Cover
 * and back images each have both a pic field and a pic_url field.
 */
package net.duohuo.magappx.subscription.bean;

/**
 * 科室详情
 */
public class DepartmentDetail {
  public String name;
  public String des;
  public int group_id; //属于哪个组
  public String admin_id;
  public int id;
  public String cover_pic;//封面图
  public String back_pic;
  public String cover_pic_url;
  public String back_pic_url;
  public int is_care;
  public int is_delete;
  public int type_id;
  public int status;
  public int order_id;
  //公告
  public int notice_open;
  public int notice_des_open;
  public String notice_des;
  /**
   * The menu configuration stays a raw string here, not a parsed structure.
   */
  public String menu_config;
}
