/*
 * Immutable event carrying the code and name of a newly chosen city.
 */
package event;

/**
 * 城市切换事件：选择城市后发出，首页各 tab 据此刷新
 */
public class CityChangeEvent {
    private final String cityCode;
    private final String cityName;

    public CityChangeEvent(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}
