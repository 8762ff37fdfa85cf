/*
 * Holds the result of an ID card face scan: an int code and a Data object. Data has the card
 * fields, the hsa response code, message and status, a parsed Birthday and a list of Pictures.
 * Data's string getters and getPictures never return null, but getData and getBirthday return
 * whatever was set, so callers must null-check those two before reaching into them.
 */
package com.calratec.foundation.bean;

import java.util.ArrayList;
import java.util.List;

/****
 * 身份证扫脸返回结果
 */

public class FaceIDCardScanResult {

    /**
     * code is separate from Data's hsa_code and hsa_status. The class does not tie the three
     * together, and all are 0 when unset.
     */
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String address; //住址
        /**
         * birthday and birthdayString are stored independently; setting one leaves the other as it
         * was.
         */
        private Birthday birthday; //生日
        private String birthdayString; //出生日期
        private String gender; //性别
        private int hsa_code; //扫脸响应码
        private String hsa_msg; //扫脸返回消息
        private int hsa_status; //状态码
        private String id_card_number; //身份证号
        /**
         * The field is isLongValid but its accessors are isLongValid() and setLongValid(), which
         * under bean naming expose it as the property longValid.
         */
        private boolean isLongValid; //是否长期有效
        private String issued_by; //签发机关
        private String name; //姓名
        private List<Pictures> pictures;
        private String race; //民族
        /**
         * side is a free string; the class does not restrict it to any set of values.
         */
        private String side; //身份证识别正反面
        private String valid_date; // 有效期日期

        public String getAddress() {
            return address == null? "" : address;
        }

        public Birthday getBirthday() {
            return birthday;
        }

        public String getBirthdayString() {
            return birthdayString == null? "" : birthdayString;
        }

        public String getGender() {
            return gender == null? "" : gender;
        }

        public int getHsa_code() {
            return hsa_code;
        }

        public String getHsa_msg() {
            return hsa_msg == null? "" : hsa_msg;
        }

        public int getHsa_status() {
            return hsa_status;
        }

        public String getId_card_number() {
            return id_card_number == null? "" : id_card_number;
        }

        public String getIssued_by() {
            return issued_by == null? "" : issued_by;
        }

        public String getName() {
            return name == null? "" : name;
        }

        public List<Pictures> getPictures() {
            // A null pictures field yields a new empty list on each call that is not stored, so
            // items added to the returned list are lost; use setPictures to attach a list.
            return pictures == null? new ArrayList<>() : pictures;
        }

        public String getRace() {
            return race == null? "" : race;
        }

        public String getSide() {
            return side == null? "" : side;
        }

        public String getValid_date() {
            return valid_date == null? "" : valid_date;
        }

        public boolean isLongValid() {
            return isLongValid;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBirthday(Birthday birthday) {
            this.birthday = birthday;
        }

        public void setBirthdayString(String birthdayString) {
            this.birthdayString = birthdayString;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHsa_code(int hsa_code) {
            this.hsa_code = hsa_code;
        }

        public void setHsa_msg(String hsa_msg) {
            this.hsa_msg = hsa_msg;
        }

        public void setHsa_status(int hsa_status) {
            this.hsa_status = hsa_status;
        }

        public void setId_card_number(String id_card_number) {
            this.id_card_number = id_card_number;
        }

        public void setIssued_by(String issued_by) {
            this.issued_by = issued_by;
        }

        public void setLongValid(boolean longValid) {
            isLongValid = longValid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPictures(List<Pictures> pictures) {
            this.pictures = pictures;
        }

        public void setRace(String race) {
            this.race = race;
        }

        public void setSide(String side) {
            this.side = side;
        }

        public void setValid_date(String valid_date) {
            this.valid_date = valid_date;
        }

        /**
         * A static nested class, so it can be created on its own. day, month and year are plain
         * ints with no range check, and an unset date reads as 0/0/0.
         */
        public static class Birthday {

            private int day;
            private int month;
            private int year;

            public int getDay() {
                return day;
            }

            public int getMonth() {
                return month;
            }

            public int getYear() {
                return year;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public void setYear(int year) {
                this.year = year;
            }
        }

        /**
         * An inner (non-static) class, so every instance is bound to an enclosing Data and must be
         * built as data.new Pictures(). It holds a new and an original file name, each read as ""
         * when null.
         */
        public class Pictures { //图片信息

            private String newFileName;
            private String originalFilename;

            public String getNewFileName() {
                return newFileName == null? "" : newFileName;
            }

            public String getOriginalFilename() {
                return originalFilename == null? "" : originalFilename;
            }

            public void setNewFileName(String newFileName) {
                this.newFileName = newFileName;
            }

            public void setOriginalFilename(String originalFilename) {
                this.originalFilename = originalFilename;
            }
        }
    }
}
