/*
 * Plain holder for one points-detail row: name and type start as empty strings and point at 0,
 * each with a plain getter and setter.
 */
package com.dravitec.coach.bean;

/**
 * 积分明细的一行：名称、类型、积分数
 */
public class PointDetailBean {
    private String name = "";
    private String type = "";
    private int point;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
