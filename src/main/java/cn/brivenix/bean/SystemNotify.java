/*
 * Plain entity that SystemNotifyDao maps to the SYSTEM_NOTIFY table, with one field per column in
 * the same order. Every value except id is kept as a string, including type, date and the read
 * flag. The no-argument constructor serves the DAO's readEntity; the full constructor builds a
 * ready entity.
 */
package cn.brivenix.bean;

/**
 * 系统通知: one pushed message as stored locally. Isread "1" unread, "0" read; Type "1" is for
 * every customer, otherwise the notice belongs to Phone.
 */
public class SystemNotify {

    /**
     * Null until the row is inserted; a null id lets the database choose one, and the DAO then
     * writes the generated row id back.
     */
    private Long id;
    private String title;
    private String content;
    private String bText;
    private String mTitle;
    private String appUrl;
    private String logo;
    private String phone;
    private String type;
    private String date;
    private String isread;

    /**
     * Needed by readEntity, which fills a blank entity field by field.
     */
    public SystemNotify() {
    }

    /**
     * Argument order matches the column order, with id first and isread last.
     */
    public SystemNotify(Long id, String title, String content, String bText, String mTitle, String appUrl,
                        String logo, String phone, String type, String date, String isread) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.bText = bText;
        this.mTitle = mTitle;
        this.appUrl = appUrl;
        this.logo = logo;
        this.phone = phone;
        this.type = type;
        this.date = date;
        this.isread = isread;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getBText() { return bText; }
    public void setBText(String bText) { this.bText = bText; }
    public String getMTitle() { return mTitle; }
    public void setMTitle(String mTitle) { this.mTitle = mTitle; }
    public String getAppUrl() { return appUrl; }
    public void setAppUrl(String appUrl) { this.appUrl = appUrl; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getIsread() { return isread; }
    public void setIsread(String isread) { this.isread = isread; }
}
