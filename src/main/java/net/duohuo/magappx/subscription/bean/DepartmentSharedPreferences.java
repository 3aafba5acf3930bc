/*
 * Caches a department picture and name for each subscription id in the private SharedPreferences
 * file "subscription_deparment". setDeparment stores both values as one JSON string under the id.
 * Each getter reads that string back, parses it, and returns one field.
 */
package net.duohuo.magappx.subscription.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.SafeJsonUtil;

/**
 * subscriptionid对应的deparment图片和名字
 */

public class DepartmentSharedPreferences {
  private SharedPreferences deparment;
  public DepartmentSharedPreferences() {
    // The application context is taken from Ioc, so it must be available before this constructor
    // runs.
    deparment = Ioc.getApplicationContext().getSharedPreferences("subscription_deparment", Context.MODE_PRIVATE);
  }
  public void setDeparment(String subscriptionId, String deparmentPic, String departmentName) {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("deparmentPic", deparmentPic);
    jsonObject.put("departmentName", departmentName);
    // commit writes synchronously before returning. Calling again with the same id replaces both
    // values.
    deparment.edit().putString(subscriptionId,jsonObject.toJSONString()).commit();
  }

  public String getdeparmentPic(String subscriptionId) {
    // Reads the key "deparmentPic", which must match the spelling used when writing; the name
    // getter uses "departmentName".
    return SafeJsonUtil.getString(SafeJsonUtil.parseJSONObject(deparment.getString(subscriptionId,"")),"deparmentPic");
  }
  public String getdeparmentName(String subscriptionId) {
    return SafeJsonUtil.getString(SafeJsonUtil.parseJSONObject(deparment.getString(subscriptionId,"")),"departmentName");
  }
}
