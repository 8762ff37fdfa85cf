// Stand-in for Umeng push (not served): a pushed message as a plain bean with the fields the app reads.
package com.umeng.message.entity;

public class UMessage {

    public String msg_id;
    public String title;
    public String text;
    public String custom;
}
