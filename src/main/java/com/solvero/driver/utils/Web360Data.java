/*
 * Holds one record of text attributes in a plain mutable object. Each attribute lives in a private
 * field that outside code reads and writes only through its public getter and setter, with no
 * validation, conversion or derived values. Every attribute is a String except two: alert, an
 * array of strings, and free_pkg, a nested Free_pkg object. No constructor is declared, so
 * instances come from the implicit no-argument constructor with every field null, and callers fill
 * them by calling setters in any order. toString joins most fields into one bracketed line.
 */
package com.solvero.driver.utils;

/**
 * Does nothing beyond storage. equals and hashCode are inherited from Object, so two instances
 * holding the same values compare unequal and hash differently, and a set or map keyed on them
 * works by identity.
 */
public class Web360Data {
    /**
     * Field names keep their underscore spelling, and each accessor name is the field name with
     * its first letter capitalised. Bean-style tools derive the property name market_name from
     * getMarket_name, so renaming an accessor changes the property name those tools see even if
     * the field keeps its name.
     */
    private String market_name;

    private String apk_md5;

    private String apkid;

    private String all_market_name;

    private String trumb;

    private String uses_permission;

    private String type;

    private String is_authority;

    /**
     * Stored as text like every scalar field here, and nothing parses it. If it holds digits,
     * sorting or comparing it as a string puts "10" before "9", so ordering or arithmetic needs a
     * conversion first that also handles null and non-digit text.
     */
    private String version_code;

    private String iscommunity;

    private String soft_free_disp;

    private String manual_ad;

    private String is_ad;

    private String update_info;

    private String all_soft_size;

    private String all_signature_md5;

    private String is_safe;

    private String logo_url;

    private String os;

    /**
     * The only array field. It starts as null rather than an empty array, so readers must check
     * for null before taking its length or iterating.
     */
    private String[] alert;

    private String is_inscreen_ad;

    private String all_down_url;

    private String all_market_id;

    private String size;

    private String logo_url_160;

    private String is_offerwall;

    private String update_time;

    private String is_charge;

    private String category_level1_ids;

    private String single_word;

    private String download_times;

    private String is_black;

    /**
     * The only field typed as another class of the program. It holds a reference, so the Free_pkg
     * object passed to setFree_pkg stays shared with whoever else holds it.
     */
    private Free_pkg free_pkg;

    private String version_name;

    private String is_online;

    private String short_word;

    private String signature_md5;

    private String corp;

    private String lang;

    private String down_url;

    private String id;

    private String is_push_ad;

    private String needapkdata;

    private String name;

    private String box_label;

    private String public_time;

    private String promote_info;

    private String corp_have_other_apps;

    private String origin;

    private String baike_name;

    private String os_version;

    private String all_market_icon;

    private String market_id;

    private String category_level2_ids;

    private String cocosplay;

    private String list_tag;

    private String thrumb_small_clearest;

    private String price_info;

    private String thrumb_small;

    private String rating;

    private String thrumb_small_clear;

    private String brief;

    /**
     * Like every getter in this class, returns the field exactly as stored. An attribute that was
     * never set comes back as null; nothing substitutes an empty string or a default.
     */
    public String getMarket_name() {
        return market_name;
    }

    /**
     * Like every setter in this class, overwrites the previous value outright, including with null
     * or an empty string. It returns void, so setter calls cannot be chained.
     */
    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getApk_md5() {
        return apk_md5;
    }

    public void setApk_md5(String apk_md5) {
        this.apk_md5 = apk_md5;
    }

    public String getApkid() {
        return apkid;
    }

    public void setApkid(String apkid) {
        this.apkid = apkid;
    }

    public String getAll_market_name() {
        return all_market_name;
    }

    public void setAll_market_name(String all_market_name) {
        this.all_market_name = all_market_name;
    }

    public String getTrumb() {
        return trumb;
    }

    public void setTrumb(String trumb) {
        this.trumb = trumb;
    }

    public String getUses_permission() {
        return uses_permission;
    }

    public void setUses_permission(String uses_permission) {
        this.uses_permission = uses_permission;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_authority() {
        return is_authority;
    }

    public void setIs_authority(String is_authority) {
        this.is_authority = is_authority;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getIscommunity() {
        return iscommunity;
    }

    public void setIscommunity(String iscommunity) {
        this.iscommunity = iscommunity;
    }

    public String getSoft_free_disp() {
        return soft_free_disp;
    }

    public void setSoft_free_disp(String soft_free_disp) {
        this.soft_free_disp = soft_free_disp;
    }

    public String getManual_ad() {
        return manual_ad;
    }

    public void setManual_ad(String manual_ad) {
        this.manual_ad = manual_ad;
    }

    public String getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(String is_ad) {
        this.is_ad = is_ad;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public String getAll_soft_size() {
        return all_soft_size;
    }

    public void setAll_soft_size(String all_soft_size) {
        this.all_soft_size = all_soft_size;
    }

    public String getAll_signature_md5() {
        return all_signature_md5;
    }

    public void setAll_signature_md5(String all_signature_md5) {
        this.all_signature_md5 = all_signature_md5;
    }

    public String getIs_safe() {
        return is_safe;
    }

    public void setIs_safe(String is_safe) {
        this.is_safe = is_safe;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * Returns the stored array itself, not a copy. Writing into the returned array changes this
     * object's alert contents for every later reader.
     */
    public String[] getAlert() {
        return alert;
    }

    /**
     * Keeps the caller's array reference, so later writes the caller makes to that array show up
     * through getAlert. Passing null puts the field back to its starting state.
     */
    public void setAlert(String[] alert) {
        this.alert = alert;
    }

    public String getIs_inscreen_ad() {
        return is_inscreen_ad;
    }

    public void setIs_inscreen_ad(String is_inscreen_ad) {
        this.is_inscreen_ad = is_inscreen_ad;
    }

    public String getAll_down_url() {
        return all_down_url;
    }

    public void setAll_down_url(String all_down_url) {
        this.all_down_url = all_down_url;
    }

    public String getAll_market_id() {
        return all_market_id;
    }

    public void setAll_market_id(String all_market_id) {
        this.all_market_id = all_market_id;
    }

    public String getSize() {
        return size;
    }

    /**
     * size and all_soft_size are independent fields with no link in code; setting one leaves the
     * other unchanged.
     */
    public void setSize(String size) {
        this.size = size;
    }

    public String getLogo_url_160() {
        return logo_url_160;
    }

    public void setLogo_url_160(String logo_url_160) {
        this.logo_url_160 = logo_url_160;
    }

    public String getIs_offerwall() {
        return is_offerwall;
    }

    public void setIs_offerwall(String is_offerwall) {
        this.is_offerwall = is_offerwall;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getIs_charge() {
        return is_charge;
    }

    public void setIs_charge(String is_charge) {
        this.is_charge = is_charge;
    }

    public String getCategory_level1_ids() {
        return category_level1_ids;
    }

    public void setCategory_level1_ids(String category_level1_ids) {
        this.category_level1_ids = category_level1_ids;
    }

    public String getSingle_word() {
        return single_word;
    }

    public void setSingle_word(String single_word) {
        this.single_word = single_word;
    }

    public String getDownload_times() {
        return download_times;
    }

    public void setDownload_times(String download_times) {
        this.download_times = download_times;
    }

    public String getIs_black() {
        return is_black;
    }

    public void setIs_black(String is_black) {
        this.is_black = is_black;
    }

    /**
     * Returns null until setFree_pkg has been called with an object, so chained calls on the
     * result need a null check first.
     */
    public Free_pkg getFree_pkg() {
        return free_pkg;
    }

    public void setFree_pkg(Free_pkg free_pkg) {
        this.free_pkg = free_pkg;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public String getShort_word() {
        return short_word;
    }

    public void setShort_word(String short_word) {
        this.short_word = short_word;
    }

    public String getSignature_md5() {
        return signature_md5;
    }

    public void setSignature_md5(String signature_md5) {
        this.signature_md5 = signature_md5;
    }

    public String getCorp() {
        return corp;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * down_url and all_down_url are kept separately, as are signature_md5 and all_signature_md5
     * and market_id and all_market_id. Writing one field of a pair never updates the other.
     */
    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_push_ad() {
        return is_push_ad;
    }

    public void setIs_push_ad(String is_push_ad) {
        this.is_push_ad = is_push_ad;
    }

    public String getNeedapkdata() {
        return needapkdata;
    }

    public void setNeedapkdata(String needapkdata) {
        this.needapkdata = needapkdata;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBox_label() {
        return box_label;
    }

    public void setBox_label(String box_label) {
        this.box_label = box_label;
    }

    public String getPublic_time() {
        return public_time;
    }

    public void setPublic_time(String public_time) {
        this.public_time = public_time;
    }

    public String getPromote_info() {
        return promote_info;
    }

    public void setPromote_info(String promote_info) {
        this.promote_info = promote_info;
    }

    public String getCorp_have_other_apps() {
        return corp_have_other_apps;
    }

    public void setCorp_have_other_apps(String corp_have_other_apps) {
        this.corp_have_other_apps = corp_have_other_apps;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * The logo_url, logo_url_160 and logo_512 fields are also unrelated in code, so each must be
     * set on its own.
     */
    public String getBaike_name() {
        return baike_name;
    }

    public void setBaike_name(String baike_name) {
        this.baike_name = baike_name;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getAll_market_icon() {
        return all_market_icon;
    }

    public void setAll_market_icon(String all_market_icon) {
        this.all_market_icon = all_market_icon;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getCategory_level2_ids() {
        return category_level2_ids;
    }

    public void setCategory_level2_ids(String category_level2_ids) {
        this.category_level2_ids = category_level2_ids;
    }

    public String getCocosplay() {
        return cocosplay;
    }

    public void setCocosplay(String cocosplay) {
        this.cocosplay = cocosplay;
    }

    public String getList_tag() {
        return list_tag;
    }

    public void setList_tag(String list_tag) {
        this.list_tag = list_tag;
    }

    public String getThrumb_small_clearest() {
        return thrumb_small_clearest;
    }

    public void setThrumb_small_clearest(String thrumb_small_clearest) {
        this.thrumb_small_clearest = thrumb_small_clearest;
    }

    public String getPrice_info() {
        return price_info;
    }

    public void setPrice_info(String price_info) {
        this.price_info = price_info;
    }

    public String getThrumb_small() {
        return thrumb_small;
    }

    public void setThrumb_small(String thrumb_small) {
        this.thrumb_small = thrumb_small;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getThrumb_small_clear() {
        return thrumb_small_clear;
    }

    public void setThrumb_small_clear(String thrumb_small_clear) {
        this.thrumb_small_clear = thrumb_small_clear;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Builds the text by plain string concatenation under the fixed label ClassPojo, not the
     * class's own name. A null field appears as the word null. alert prints as the array's type
     * and identity hash rather than its elements, and free_pkg prints through its own toString, or
     * as null.
     */
    @Override
    public String toString() {
        // Fields appear in declaration order, from market_name through brief, separated by ", ".
        // logo_512 is not part of this string, so its value never shows here. For an object where
        // only name was set, the output begins "ClassPojo [market_name = null, apk_md5 = null,"
        // and continues that way until it reaches "name = " followed by the stored value.
        return "ClassPojo [market_name = " + market_name + ", apk_md5 = " + apk_md5 + ", apkid = " + apkid + ", all_market_name = " + all_market_name + ", trumb = " + trumb + ", uses_permission = " + uses_permission + ", type = " + type + ", is_authority = " + is_authority + ", version_code = " + version_code + ", iscommunity = " + iscommunity + ", soft_free_disp = " + soft_free_disp + ", manual_ad = " + manual_ad + ", is_ad = " + is_ad + ", update_info = " + update_info + ", all_soft_size = " + all_soft_size + ", all_signature_md5 = " + all_signature_md5 + ", is_safe = " + is_safe + ", logo_url = " + logo_url + ", os = " + os + ", alert = " + alert + ", is_inscreen_ad = " + is_inscreen_ad + ", all_down_url = " + all_down_url + ", all_market_id = " + all_market_id + ", size = " + size + ", logo_url_160 = " + logo_url_160 + ", is_offerwall = " + is_offerwall + ", update_time = " + update_time + ", is_charge = " + is_charge + ", category_level1_ids = " + category_level1_ids + ", single_word = " + single_word + ", download_times = " + download_times + ", is_black = " + is_black + ", free_pkg = " + free_pkg + ", version_name = " + version_name + ", is_online = " + is_online + ", short_word = " + short_word + ", signature_md5 = " + signature_md5 + ", corp = " + corp + ", lang = " + lang + ", down_url = " + down_url + ", id = " + id + ", is_push_ad = " + is_push_ad + ", needapkdata = " + needapkdata + ", name = " + name + ", box_label = " + box_label + ", public_time = " + public_time + ", promote_info = " + promote_info + ", corp_have_other_apps = " + corp_have_other_apps + ", origin = " + origin + ", baike_name = " + baike_name + ", os_version = " + os_version + ", all_market_icon = " + all_market_icon + ", market_id = " + market_id + ", category_level2_ids = " + category_level2_ids + ", cocosplay = " + cocosplay + ", list_tag = " + list_tag + ", thrumb_small_clearest = " + thrumb_small_clearest + ", price_info = " + price_info + ", thrumb_small = " + thrumb_small + ", rating = " + rating + ", thrumb_small_clear = " + thrumb_small_clear + ", brief = " + brief + "]";
    }

    /**
     * Reads a field declared at the bottom of the class. Java lets a method use a field declared
     * later in the source, and the field starts as null like the others.
     */
    public String getLogo_512() {
        return logo_512;
    }

    /**
     * The value stored here can be read back only through getLogo_512, because toString leaves
     * this field out.
     */
    public void setLogo_512(String logo_512) {
        this.logo_512 = logo_512;
    }

    /**
     * Declared after all the methods, yet it behaves like any other instance field. It gets its
     * default null before the constructor body runs, whatever its position in the source.
     */
    private String logo_512;

}
