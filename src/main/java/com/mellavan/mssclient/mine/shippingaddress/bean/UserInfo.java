/*
 * Keeps one member's profile as an ORMLite table row whose primary key is userid, along with the
 * mobile number, password and auto-login flag held on the device. Each field annotated with
 * @DatabaseField becomes a column, and each getter or setter reads or writes one field directly,
 * so the object enforces no rules of its own. Times are long values, counters and flags are int,
 * and codes and free text are String, so any conversion between these forms happens in the caller.
 * Implementing Serializable lets a whole instance travel between components, minus the transient
 * password.
 */
package com.mellavan.mssclient.mine.shippingaddress.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** 用户信息model：登录返回的会员信息，和本机记住的手机号、密码、自动登录 */
@DatabaseTable
public class UserInfo implements Serializable {
    /**
     * Plain holder with no checks: every setter stores its argument as given and every getter
     * returns it unchanged.
     */
    @DatabaseField
    private String address;
    /**
     * Unset String fields read as null and unset int or long fields as 0, so a number that was
     * never assigned looks the same as one set to zero.
     */
    @DatabaseField
    private int approved;
    /**
     * Held as long, unlike the int counters, so values beyond 2147483647 fit without overflow.
     */
    @DatabaseField
    private long begintime;
    @DatabaseField
    private String buid;
    @DatabaseField
    private String cardtypeid;
    @DatabaseField
    private String carnum;
    /**
     * certnum and certtype are separate columns, and nothing checks that they agree.
     */
    @DatabaseField
    private String certnum;
    @DatabaseField
    private String certtype;
    /**
     * Held as text even where the value is a count, so arithmetic needs a parse first.
     */
    @DatabaseField
    private String children;
    /**
     * cityid and provid are kept as text. AddressUtil looks codes up as int, so converting these
     * with Integer.parseInt throws NumberFormatException on non-numeric text or null.
     */
    @DatabaseField
    private String cityid;
    /**
     * Same long form as begintime; it holds only what setCreatedate was given, and nothing fills
     * it automatically.
     */
    @DatabaseField
    private long createdate;
    @DatabaseField
    private String creator;
    @DatabaseField
    private String education;
    /**
     * No check ties endtime to begintime, so an end earlier than the start is stored as given.
     */
    @DatabaseField
    private long endtime;
    @DatabaseField
    private int fattr;
    /**
     * approved and isapproved are separate fields; setting one never changes the other.
     */
    @DatabaseField
    private int isapproved;
    @DatabaseField
    private int isused;
    @DatabaseField
    private String matrimony;
    /**
     * Text keeps a card number exactly, leading zeros and length included, whatever its size.
     */
    @DatabaseField
    private String memcardnum;
    @DatabaseField
    private String memdetid;
    /**
     * mintegral, totalpay and winBalance are int, so no value above 2147483647 fits here.
     */
    @DatabaseField
    private int mintegral;
    @DatabaseField
    private String mlevelid;
    /**
     * Text, so figures compare as strings: "5000" sorts before "800" in a string comparison.
     */
    @DatabaseField
    private String monincome;
    @DatabaseField
    private String name;
    @DatabaseField
    private String occupation;
    /**
     * Text keeps any leading zero, which an int column would drop: "010000" stays six characters.
     */
    @DatabaseField
    private String postcode;
    /**
     * Independent of cityid; nothing here checks that the city belongs to the province.
     */
    @DatabaseField
    private String provid;
    @DatabaseField
    private int sattr;
    @DatabaseField
    private String sex;
    @DatabaseField
    private int sorts;
    /**
     * Plain int with no range check; any value, negative included, is stored as given.
     */
    @DatabaseField
    private int status;
    @DatabaseField
    private String tenantid;
    @DatabaseField
    private int totalpay;
    @DatabaseField
    private String unitname;
    /**
     * Not refreshed on save; it changes only when setUpdatetime is called.
     */
    @DatabaseField
    private long updatetime;
    @DatabaseField
    private String updateuser;
    /**
     * Primary key (id = true) with no generated value, so setUserid must run before the object is
     * saved; two instances holding the same userid refer to the same row.
     */
    @DatabaseField(id = true)
    private String userid;
    @DatabaseField
    private int winBalance;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getApproved() {
        return approved;
    }

    public void setApproved(int approved) {
        this.approved = approved;
    }

    public long getBegintime() {
        return begintime;
    }

    public void setBegintime(long begintime) {
        this.begintime = begintime;
    }

    public String getBuid() {
        return buid;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public String getCardtypeid() {
        return cardtypeid;
    }

    public void setCardtypeid(String cardtypeid) {
        this.cardtypeid = cardtypeid;
    }

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public String getCertnum() {
        return certnum;
    }

    public void setCertnum(String certnum) {
        this.certnum = certnum;
    }

    public String getCerttype() {
        return certtype;
    }

    public void setCerttype(String certtype) {
        this.certtype = certtype;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getFattr() {
        return fattr;
    }

    public void setFattr(int fattr) {
        this.fattr = fattr;
    }

    public int getIsapproved() {
        return isapproved;
    }

    public void setIsapproved(int isapproved) {
        this.isapproved = isapproved;
    }

    public int getIsused() {
        return isused;
    }

    public void setIsused(int isused) {
        this.isused = isused;
    }

    public String getMatrimony() {
        return matrimony;
    }

    public void setMatrimony(String matrimony) {
        this.matrimony = matrimony;
    }

    public String getMemcardnum() {
        return memcardnum;
    }

    public void setMemcardnum(String memcardnum) {
        this.memcardnum = memcardnum;
    }

    public String getMemdetid() {
        return memdetid;
    }

    public void setMemdetid(String memdetid) {
        this.memdetid = memdetid;
    }

    public int getMintegral() {
        return mintegral;
    }

    public void setMintegral(int mintegral) {
        this.mintegral = mintegral;
    }

    public String getMlevelid() {
        return mlevelid;
    }

    public void setMlevelid(String mlevelid) {
        this.mlevelid = mlevelid;
    }

    public String getMonincome() {
        return monincome;
    }

    public void setMonincome(String monincome) {
        this.monincome = monincome;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getProvid() {
        return provid;
    }

    public void setProvid(String provid) {
        this.provid = provid;
    }

    public int getSattr() {
        return sattr;
    }

    public void setSattr(int sattr) {
        this.sattr = sattr;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getSorts() {
        return sorts;
    }

    public void setSorts(int sorts) {
        this.sorts = sorts;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public int getTotalpay() {
        return totalpay;
    }

    /**
     * Replaces the total rather than adding to it; a caller building up a total must read, add and
     * set.
     */
    public void setTotalpay(int totalpay) {
        this.totalpay = totalpay;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdateuser() {
        return updateuser;
    }

    public void setUpdateuser(String updateuser) {
        this.updateuser = updateuser;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Changing the key of an already saved object makes later updates target the row with the new
     * key, not the old one.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getWinBalance() {
        return winBalance;
    }

    /**
     * Also overwrites: adding 50 to a balance of 100 means calling setWinBalance(getWinBalance() +
     * 50), which stores 150.
     */
    public void setWinBalance(int winBalance) {
        this.winBalance = winBalance;
    }

    /**
     * Its own column, independent of memcardnum; setting one leaves the other unchanged.
     */
    @DatabaseField
    private String memcardnum2;
    @DatabaseField
    private String mobile;
    // transient: Gson leaves the password out of the profile saved for auto-login.
    @DatabaseField
    private transient String userPwd;
    /**
     * String rather than boolean, so callers compare text, and a flag that was never set reads
     * null instead of false.
     */
    @DatabaseField
    private String isAutoLogin;

    public String getMemcardnum2() {
        return memcardnum2;
    }

    public void setMemcardnum2(String memcardnum2) {
        this.memcardnum2 = memcardnum2;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Reads null on a copy restored by Java serialization, because that also skips transient
     * fields.
     */
    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getIsAutoLogin() {
        return isAutoLogin;
    }

    public void setIsAutoLogin(String isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }
}
