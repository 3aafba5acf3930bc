/*
 * Data holder that fastjson fills for a weather block. Beside the display and link strings, it
 * carries a nested WeatherInfo with the readings. JSONField annotations map keys with a leading
 * underscore or snake_case names onto the Java fields. The class extends UmEventData, so it
 * carries whatever event data that base class defines.
 */
package net.duohuo.magappx.common.dataview.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import net.duohuo.magappx.UmEventData;

public class WeatherItem extends UmEventData {

    public String guide_jump_des;
    public String guide_jump_pic;
    public String link;
    public String more_link;
    public String more_show;
    /**
     * Bound to the JSON key "_name", not "name".
     */
    @JSONField(name = "_name")
    public String name;
    public boolean show;
    /**
     * Read from "top_blank" and kept as a string, not parsed as a number.
     */
    @JSONField(name = "top_blank")
    public String topBlank;
    public int top_go_to;
    @JSONField(name = "_type")
    public String type;

    /**
     * Null when the JSON has no "weather_info" object.
     */
    @JSONField(name = "weather_info")
    public WeatherInfo weatherInfo;

    /**
     * Both notice arrays start empty, so when the JSON lacks these keys, reading them gives an
     * empty array rather than null.
     */
    public JSONArray notice_content = new JSONArray();
    public JSONArray notice_content2 = new JSONArray();

    /**
     * All readings are kept as strings exactly as received. Nothing here parses or checks the
     * numbers, so units and formatting come from the server.
     */
    public static class WeatherInfo {
        @JSONField(name = "temp")
        private String temp; // 温度
        @JSONField(name = "temp_v2")
        private String temp_v2;
        @JSONField(name = "temperature_high")
        private String temperature_high; // 最高温度
        @JSONField(name = "temperature_low")
        private String temperature_low; // 最低温度
        @JSONField(name = "temperature")
        private String temperature; // 最高温度，最低温度 描述
        @JSONField(name = "weather")
        private String weather;
        @JSONField(name = "icon")
        private String icon;

        public String getTemp_v2() {
            return temp_v2;
        }

        public void setTemp_v2(String temp_v2) {
            this.temp_v2 = temp_v2;
        }

        public String getTemperature_high() {
            return temperature_high;
        }

        public void setTemperature_high(String temperature_high) {
            this.temperature_high = temperature_high;
        }

        public String getTemperature_low() {
            return temperature_low;
        }

        public void setTemperature_low(String temperature_low) {
            this.temperature_low = temperature_low;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

}
