/*
 * Represents one car filter choice and passes it between screens as a Parcelable. A choice has an
 * index, a display name, an optional extra string and a min/max range. The three constructors fill
 * the name alone, the name with extra, or the name with a range. The range is stored as doubles
 * and offered exactly through getDoubleMin/getDoubleMax and truncated through getMin/getMax.
 */
package com.calratec.foundation.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车源筛选实体类
 */

public class HomeCarFilterCondition extends HomeCarFilterConditionIndex implements Parcelable{

    private int index;
    private String name;
    private String extra;
    private double min;
    private double max;

    public HomeCarFilterCondition() {

    }

    public HomeCarFilterCondition(int index, String name) { //构造器1
        this.index = index;
        this.name = name;
    }

    public HomeCarFilterCondition(int index, String name, String extra) { //构造器2
        this.index = index;
        this.name = name;
        this.extra = extra;
    }

    //构造器3：
    public HomeCarFilterCondition(int index, String name, double max, double min) {
        this.index = index;
        this.name = name;
        this.max = max;
        this.min = min;
    }

    public double getDoubleMax() {
        return max;
    }

    public double getDoubleMin() {
        return min;
    }

    public String getExtra() {
        return extra == null ? "" : extra;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The cast truncates toward zero, so a max of 12.9 returns 12 and -0.5 returns 0; use
     * getDoubleMax when the fraction matters.
     */
    public int getMax() {
        return (int) max;
    }

    public int getMin() {
        return (int) min;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is index, name, extra, max, min, and createFromParcel reads back in that
        // same order, so max is read before min.
        dest.writeInt(this.index);
        dest.writeString(this.name);
        dest.writeString(this.extra);
        dest.writeDouble(this.max);
        dest.writeDouble(this.min);

    }
    public static final Parcelable.Creator<HomeCarFilterCondition> CREATOR = new Parcelable.Creator<HomeCarFilterCondition>() {

        @Override
        public HomeCarFilterCondition createFromParcel(Parcel source) {
            // Rebuilds through the empty constructor and setters instead of a Parcel constructor.
            // A new field must therefore be written in writeToParcel and set here at the same
            // position.
            HomeCarFilterCondition homeCarFilterCondition = new HomeCarFilterCondition();
            homeCarFilterCondition.setIndex(source.readInt());
            homeCarFilterCondition.setName(source.readString());
            homeCarFilterCondition.setExtra(source.readString());
            homeCarFilterCondition.setMax(source.readDouble());
            homeCarFilterCondition.setMin(source.readDouble());
            return homeCarFilterCondition;
        }

        @Override
        public HomeCarFilterCondition[] newArray(int size) {
            return new HomeCarFilterCondition[size];
        }
    };

}
