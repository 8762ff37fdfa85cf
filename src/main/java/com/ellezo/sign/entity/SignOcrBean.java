/*
 * Holds identity-card recognition results as twelve string fields with plain accessors and no
 * checks. The snake_case names such as id_number, issue_date and term_to are carried into the
 * getter and setter names as well, so the property names follow the fields exactly rather than
 * camel case.
 */
package com.ellezo.sign.entity;

/**
 * 身份证OCR识别结果
 */
public class SignOcrBean {

    /**
     * Birthday, issue date and term are text, so their date format is whatever the recognition
     * result supplied, and it is not checked here.
     */
    private String birthday;
    private String head;
    /**
     * The underscore in id_number, issue_authority, issue_date and term_to is repeated in each
     * accessor name, so renaming one of these fields means renaming its getter and setter too.
     */
    private String id_number;
    private String address;
    private String sex;
    private String issue_authority;
    private String name;
    private String retain;
    private String type;
    private String people;
    private String issue_date;
    private String term_to;

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHead() {
        return head;
    }

    public String getId_number() {
        return id_number;
    }

    public String getIssue_authority() {
        return issue_authority;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getName() {
        return name;
    }

    public String getPeople() {
        return people;
    }

    public String getRetain() {
        return retain;
    }

    public String getSex() {
        return sex;
    }

    public String getTerm_to() {
        return term_to;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public void setIssue_authority(String issue_authority) {
        this.issue_authority = issue_authority;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public void setRetain(String retain) {
        this.retain = retain;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTerm_to(String term_to) {
        this.term_to = term_to;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints nine fields in declaration order but skips issue_authority, issue_date and
        // term_to, so the summary shows no issuing or validity details.
        return "SignOcrBean{" +
                "birthday='" + birthday + '\'' +
                ", head='" + head + '\'' +
                ", id_number='" + id_number + '\'' +
                ", address='" + address + '\'' +
                ", sex='" + sex + '\'' +
                ", name='" + name + '\'' +
                ", retain='" + retain + '\'' +
                ", type='" + type + '\'' +
                ", people='" + people + '\'' +
                '}';
    }
}
