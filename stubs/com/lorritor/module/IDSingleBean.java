/* Stand-in for the ID verification SDK's single-side submission. */
package com.lorritor.module;

public class IDSingleBean {
    public String user_id;
    public String photo_get;
    public String photo_card;
    public String side_card;
    public String no_order;
    public String oid_authorder;
}
