/*
 * Fixed int keys 0 to 10 that name each filter category, from the search text through sort, brand
 * and price to all models. Subclasses such as HomeCarFilterCondition inherit them unqualified.
 */
package com.calratec.foundation.bean;

/**
 * 车源筛选参数索引
 */

public class HomeCarFilterConditionIndex {
    public static final int SearchContext = 0; // 搜索内容
    public static final int Sort = 1; //排序
    public static final int Brand = 2; // 品牌
    public static final int Price = 3; // 价格
    public static final int Period = 4;
    public static final int Mile = 5; //里程
    public static final int Age = 6; //车龄
    public static final int GearBox = 7; //变速箱
    public static final int Displacement = 8;
    public static final int Color = 9;
    public static final int AllModels = 10; //全部车型
}
