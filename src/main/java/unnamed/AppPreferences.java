/*
 * Wraps one SharedPreferences file, opened through the inner OnlocPrefsHelper, in typed getters
 * and setters for login, enterprise, UI, sync-time, privacy, lock and location settings. Many keys
 * are prefixed with getAccountKey(), which is derived from AccountData's bound phone number, so
 * one name holds a separate value for each account. Other keys are global, or keyed by package,
 * org id, version or phone number. Setters mostly write with commit(), and a few use apply().
 * setEnterCode switches the account's current enterprise, which also changes which
 * enterprise-scoped flags are read, and broadcasts the change. getLocationRule parses a stored
 * JSON rule and, when today is inside its validity range, rewrites its daily window from a
 * matching exception entry or, failing that, from today's weekday entry.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.onloc.receiver.LocationRule;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class AppPreferences {

    /**
     * prefs starts as null and is replaced in the constructor with the helper's SharedPreferences.
     * Every accessor dereferences it, so no method works before construction. Both fields are
     * public and non-final, so reassigning one redirects later reads and writes.
     */
    public OnlocPrefsHelper prefsHelper;
    public SharedPreferences prefs = null;

    /**
     * Builds the helper for the "onloc.pref" file and keeps the SharedPreferences it hands back.
     * Every other method in the outer class reads and writes through that object.
     */
    public AppPreferences(Context context) {
        prefsHelper = new OnlocPrefsHelper(context);
        prefs = prefsHelper.getPreferences();
    }

    /**
     * The default is computed on every call, so until recordAppStartupTime has stored a value this
     * returns the current moment rather than a fixed time.
     */
    public String getAppStartupTime() {
        return prefs.getString("appStartupTime", DateUtil.formatNow("-", ":"));
    }

    /**
     * Overwrites the global "appStartupTime" key with the current time; the key is not scoped to
     * an account.
     */
    public void recordAppStartupTime() {
        Editor editor = prefs.edit();
        editor.putString("appStartupTime", DateUtil.formatNow("-", ":"));
        editor.commit();
    }

    public String getLocationDelayTime() {
        return prefs.getString("locationDelayTime", "");
    }

    /**
     * Formats the time once and both stores and returns that same string, so callers get exactly
     * the stored value without reading it back.
     */
    public String refreshLocationDelayTime() {
        String delayTime = DateUtil.formatNow("-", ":");
        Editor editor = prefs.edit();
        editor.putString("locationDelayTime", delayTime);
        editor.commit();
        return delayTime;
    }

    /**
     * Reads "<accountKey>:ConfCameraOpen"; a new account sees false until a value is written under
     * its own prefix.
     */
    public boolean isConfCameraOpen() {
        String key = "ConfCameraOpen";
        return prefs.getBoolean(getAccountKey() + ":" + key, false);
    }

    public boolean isConfMicOpen() {
        String key = "ConfMicOpen";
        return prefs.getBoolean(getAccountKey() + ":" + key, false);
    }

    public int getConfSipCodec() {
        String key = "ConfSipCodec";
        // The codec default comes from LogTags.defaultConfSipCodec, so changing that constant
        // changes what every account without a stored value gets.
        return prefs.getInt(getAccountKey() + ":" + key, LogTags.defaultConfSipCodec);
    }

    public String getAttentionTime(String orgId) {
        // Keyed by org id alone, not by account, so all accounts on the device share one attention
        // time per org.
        String key = "AttentionTime_" + orgId;
        return prefs.getString(key, "");
    }

    public void setAttentionTime(String orgId, String time) {
        String key = "AttentionTime_" + orgId;
        Editor editor = prefs.edit();
        editor.putString(key, time);
        editor.commit();
    }

    public Boolean isCreateGroup() {
        String key = "create_group";
        // Defaults to true, so group creation counts as allowed until setCreateGroup stores false.
        return prefs.getBoolean(key, true);
    }

    public void setCreateGroup(Boolean req) {
        String key = "create_group";
        Editor editor = prefs.edit();
        editor.putBoolean(key, req);
        // Uses apply() rather than commit(), so the write is queued asynchronously and the method
        // returns before it reaches disk.
        editor.apply();
    }

    public void setInstallApkFileSize(String pkg, long fileSize) {
        // One long per package name, for example "installApkFileSize_" followed by the package; a
        // package never recorded reads as 0.
        String key = "installApkFileSize_" + pkg;
        Editor editor = prefs.edit();
        editor.putLong(key, fileSize);
        editor.commit();
    }

    public long getInstallApkFileSize(String pkg) {
        String key = "installApkFileSize_" + pkg;
        return prefs.getLong(key, 0);
    }

    public Boolean isLogined() {
        String key = "logined";
        // Defaults to true when the key has never been written, so a fresh install reads as logged
        // in until setLogined(false) runs.
        return prefs.getBoolean(key, true);
    }

    public void setLogined(Boolean req) {
        String key = "logined";
        Editor editor = prefs.edit();
        editor.putBoolean(key, req);
        editor.commit();
    }

    public Boolean getUnreadTip() {
        String key = "unread_tip";
        // The tip reads true until clearUnreadTip stores false.
        return prefs.getBoolean(key, true);
    }

    public void clearUnreadTip() {
        String key = "unread_tip";
        Editor editor = prefs.edit();
        editor.putBoolean(key, false);
        // Written with apply(), so the false value is queued asynchronously.
        editor.apply();
    }

    public Boolean getUrgeTip() {
        String key = "urge_tip";
        return prefs.getBoolean(key, true);
    }

    /**
     * Same pattern as clearUnreadTip, for the separate "urge_tip" key, also written with apply().
     */
    public void clearUrgeTip() {
        String key = "urge_tip";
        Editor editor = prefs.edit();
        editor.putBoolean(key, false);
        editor.apply();
    }

    public void setFirstReg(boolean firstReg) {
        String key = "isFirstReg";
        Editor editor = prefs.edit();
        // Account-scoped flag stored under "<accountKey>:isFirstReg", defaulting to false.
        editor.putBoolean(getAccountKey() + ":" + key, firstReg);
        editor.commit();
    }

    public boolean isFirstReg() {
        String key = "isFirstReg";
        return prefs.getBoolean(getAccountKey() + ":" + key, false);
    }

    public void setEnterOpen(boolean enterOpen) {
        String key = "isEnterOpen";
        // The key embeds the current enterprise code as "<accountKey>:<enterCode>:isEnterOpen".
        // After setEnterCode switches enterprise, isEnterOpen reads the new enterprise's flag, and
        // the old one stays stored.
        String currentEnterCode = getCurrentEnterCode();
        Editor editor = prefs.edit();
        editor.putBoolean(getAccountKey() + ":" + currentEnterCode + ":" + key, enterOpen);
        editor.commit();
    }

    public boolean isEnterOpen() {
        String key = "isEnterOpen";
        String currentEnterCode = getCurrentEnterCode();
        // Must build the key the same way as setEnterOpen; since getCurrentEnterCode defaults to
        // "9999", an account with no stored code reads "<accountKey>:9999:isEnterOpen".
        return prefs.getBoolean(getAccountKey() + ":" + currentEnterCode + ":" + key, false);
    }

    public void setEnterCallOpen(boolean enterCallOpen) {
        String key = "isEnterCallOpen";
        // Scoped by account and current enterprise code in the same way as setEnterOpen.
        String currentEnterCode = getCurrentEnterCode();
        Editor editor = prefs.edit();
        editor.putBoolean(getAccountKey() + ":" + currentEnterCode + ":" + key, enterCallOpen);
        editor.commit();
    }

    public boolean isEnterCallOpen() {
        String key = "isEnterCallOpen";
        String currentEnterCode = getCurrentEnterCode();
        return prefs.getBoolean(getAccountKey() + ":" + currentEnterCode + ":" + key, false);
    }

    public void setHasShowEnterReg(boolean showEnterReg) {
        // Account-scoped; setEnterCode writes false here whenever it switches to "9999".
        String key = "hasShowEnterReg";
        Editor editor = prefs.edit();
        editor.putBoolean(getAccountKey() + ":" + key, showEnterReg);
        editor.commit();
    }

    /**
     * Shares the "enter_code" key with getCurrentEnterCode but defaults to "" instead of "9999",
     * so the two differ only when no code has been stored.
     */
    public String getEnterCode() {
        String key = "enter_code";
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public void setEnterCode(String enterCode) {
        // Because getCurrentEnterCode defaults to "9999", calling setEnterCode("9999") on an
        // account with nothing stored returns here: nothing is written, no event is reported and
        // no broadcast is sent.
        if (getCurrentEnterCode().equals(enterCode)) {
            // 企业相同，不需要切换
            return;
        }

        // Switching to "9999" resets the account's hasShowEnterReg flag before the new code is
        // saved.
        if ("9999".equals(enterCode)) {
            setHasShowEnterReg(false);
        }

        String key = "enter_code";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, enterCode);
        editor.commit();

        // Runs after commit(), so receivers of the local broadcast that call getCurrentEnterCode
        // already see the new code.
        Analytics.onEnterChanged(enterCode);
        LocalBroadcastUtil.sendBroadcast(new Intent("ONCON_MYENTER_CHANGEED"));
    }

    public String getCurrentEnterCode() {
        String key = "enter_code";
        // Defaults to "9999" when the account has no stored code. The enterprise-scoped keys above
        // are built from this value, not from getEnterCode.
        return prefs.getString(getAccountKey() + ":" + key, "9999");
    }

    public String getEnterName() {
        String key = "enter_name";
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public void setEnterName(String enterName) {
        String key = "enter_name";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, enterName);
        editor.commit();
    }

    public String getShowHomepageTab() {
        String key = "isShowHomepageTab";
        // Stored as a string and defaulting to "0", not as a boolean, so callers compare text
        // values.
        return prefs.getString(getAccountKey() + ":" + key, "0");
    }

    public void setShowHomepageTab(String isShowHomepageTab) {
        String key = "isShowHomepageTab";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, isShowHomepageTab);
        editor.commit();
    }

    public String getShowHomepageTabTime() {
        String key = "showHomepageTabTime";
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    /**
     * Despite its parameter name, this stores the given string under
     * "<accountKey>:showHomepageTabTime".
     */
    public void setShowHomepageTabTime(String isShowHomepageTab) {
        String key = "showHomepageTabTime";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, isShowHomepageTab);
        editor.commit();
    }

    public String getSkin() {
        String key = "skin";
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public void setSkin(String skin) {
        String key = "skin";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, skin);
        editor.commit();
    }

    public void setSkinTime(String skinTime) {
        String key = "skinTime";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, skinTime);
        editor.commit();
    }

    public String getStorage() {
        String key = "storage";
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public void setStorage(String storage) {
        String key = "storage";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, storage);
        editor.commit();
    }

    public long getSynContactsLastTime() {
        String key = "synContactsLastTime";
        // The account key and the name are joined with no ":" separator, unlike most per-account
        // keys here, so anything else reading this entry must build the key the same way.
        return prefs.getLong(getAccountKey() + key, 0);
    }

    public void setSynContactsLastTime(long storage) {
        String key = "synContactsLastTime";
        Editor editor = prefs.edit();
        editor.putLong(getAccountKey() + key, storage);
        editor.commit();
    }

    /**
     * Global flag, not scoped to an account.
     */
    public void setNeedLock(boolean needLock) {
        String key = "isNeedLock";
        Editor editor = prefs.edit();
        editor.putBoolean(key, needLock);
        editor.commit();
    }

    public String getEmpId() {
        String key = "emp_id";
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public void setEmpId(String storage) {
        String key = "emp_id";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, storage);
        editor.commit();
    }

    public void setWechatId(String storage) {
        // The social account ids are stored globally, not per account.
        String key = "wechat_id";
        Editor editor = prefs.edit();
        editor.putString(key, storage);
        editor.commit();
    }

    public String getQqId() {
        String key = "qq_id";
        // Unlike most string getters here, the default is null, so callers must handle a missing
        // id as null rather than "".
        return prefs.getString(key, null);
    }

    public void setQqId(String storage) {
        String key = "qq_id";
        Editor editor = prefs.edit();
        editor.putString(key, storage);
        editor.commit();
    }

    public String getWeiboSinaId() {
        String key = "weibo_sina_id";
        return prefs.getString(key, null);
    }

    public void setWeiboSinaId(String storage) {
        String key = "weibo_sina_id";
        Editor editor = prefs.edit();
        editor.putString(key, storage);
        editor.commit();
    }

    public String getWeiboTecentId() {
        String key = "weibo_tecent_id";
        return prefs.getString(key, null);
    }

    public void setWeiboTecentId(String storage) {
        String key = "weibo_tecent_id";
        Editor editor = prefs.edit();
        editor.putString(key, storage);
        editor.commit();
    }

    public void setSinaAted(String sinaAted) {
        String key = "sina_ated";
        Editor editor = prefs.edit();
        // Account-scoped strings under "<accountKey>:sina_ated", with matching keys for the two
        // Tencent variants below.
        editor.putString(getAccountKey() + ":" + key, sinaAted);
        editor.commit();
    }

    public void setTencentAted(String tencentAted) {
        String key = "tencent_ated";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, tencentAted);
        editor.commit();
    }

    public void setTencentRealAted(String tencentAted) {
        String key = "tencent_real_ated";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, tencentAted);
        editor.commit();
    }

    public String getTime() {
        String key = "time";
        return prefs.getString(key, "");
    }

    public void setTime(String time) {
        String key = "time";
        Editor editor = prefs.edit();
        editor.putString(key, time);
        editor.commit();
    }

    public String getSystemLanguage() {
        String key = "systemLanguage";
        return prefs.getString(key, "");
    }

    public void setSystemLanguage(String language) {
        String key = "systemLanguage";
        Editor editor = prefs.edit();
        editor.putString(key, language);
        editor.commit();
    }

    /**
     * 获取默认使用的语言
     */
    public String getDefaultLanguage() {
        // A stored value is always returned as is. Only the fallback depends on the language mode:
        // "en_US" in ENGLISH_ONLY mode and "Default" otherwise.
        if (LanguageConfig.languageMode.equals(LanguageConfig.LanguageMode.ENGLISH_ONLY)) {
            String key = "defaultLanguage";
            return prefs.getString(key, "en_US");
        } else {
            String key = "defaultLanguage";
            return prefs.getString(key, "Default");
        }
    }

    /**
     * 设置默认使用的语言
     */
    public void setDefaultLanguage(String language) {
        String key = "defaultLanguage";
        Editor editor = prefs.edit();
        editor.putString(key, language);
        editor.commit();
    }

    public String getTakeTime() {
        String key = "takeTime";
        return prefs.getString(key, "1");
    }

    public void setTakeTime(String takeTime) {
        String key = "takeTime";
        Editor editor = prefs.edit();
        editor.putString(key, takeTime);
        editor.commit();
    }

    /**
     * Writes any caller-supplied key as a global boolean; paired with isEnabled, which reads the
     * same raw key.
     */
    public void setFlag(String key, boolean flag) {
        Editor editor = prefs.edit();
        editor.putBoolean(key, flag);
        editor.commit();
    }

    public boolean isEnabled(String key) {
        // An unwritten key reads as true, so a feature counts as enabled until setFlag stores
        // false.
        return prefs.getBoolean(key, true);
    }

    public boolean isShowReg() {
        String key = "showReg";
        // These four getters read global keys whose defaults come from LogTags constants, so a
        // stored value wins only once something has written it.
        return prefs.getBoolean(key, LogTags.defaultShowReg);
    }

    public boolean isShowFindPwd() {
        String key = "showFindPwd";
        return prefs.getBoolean(key, LogTags.defaultShowFindPwd);
    }

    public boolean isCanChangeMobile() {
        String key = "canChangeMobile";
        return prefs.getBoolean(key, LogTags.defaultCanChangeMobile);
    }

    public boolean isManageTeam() {
        String key = "isManageTeam";
        return prefs.getBoolean(key, LogTags.defaultManageTeam);
    }

    public String getBgFileName() {
        String key = "bgFileName";
        return prefs.getString(key, "");
    }

    public void setBgFileName(String filename) {
        String key = "bgFileName";
        Editor editor = prefs.edit();
        editor.putString(key, filename);
        editor.commit();
    }

    public long getBgLastTime() {
        String key = "bgLastTime";
        // Global timestamp for the background file, 0 when never set.
        return prefs.getLong(key, 0);
    }

    public void setBgLastTime(long time) {
        String key = "bgLastTime";
        Editor editor = prefs.edit();
        editor.putLong(key, time);
        editor.commit();
    }

    public int getKeyboardHeight() {
        String key = "keyboardHeight";
        return prefs.getInt(key, 0);
    }

    public void setKeyboardHeight(int height) {
        // A height of 0 or less is ignored, so the last positive height stays stored;
        // getKeyboardHeight returns 0 only if no positive height was ever saved.
        if (height <= 0) {
            return;
        }
        String key = "keyboardHeight";
        Editor editor = prefs.edit();
        editor.putInt(key, height);
        editor.commit();
    }

    public String getSmsInviteTemplate() {
        String key = "smsInviteTemplate";
        // The invite template text and its time are stored as two separate account-scoped keys, so
        // updating one does not touch the other.
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public void setSmsInviteTemplate(String smsFreshDate) {
        String key = "smsInviteTemplate";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, smsFreshDate);
        editor.commit();
    }

    public Long getSmsInviteTemplateTime() {
        String key = "smsInviteTemplateTime";
        return prefs.getLong(getAccountKey() + ":" + key, 0);
    }

    public void setSmsInviteTemplateTime(Long smsFreshDate) {
        String key = "smsInviteTemplateTime";
        Editor editor = prefs.edit();
        editor.putLong(getAccountKey() + ":" + key, smsFreshDate);
        editor.commit();
    }

    public String getMsgRecordSwitch() {
        String key = "msg_record_switch";
        // String switch defaulting to "0" for each account.
        return prefs.getString(getAccountKey() + ":" + key, "0");
    }

    public void setMsgRecordSwitch(String msgRecordSwitch) {
        String key = "msg_record_switch";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, msgRecordSwitch);
        editor.commit();
    }

    public String getMailInviteTemplate() {
        String key = "mailInviteTemplate";
        // Mail invite template, kept as account-scoped text plus a separate timestamp, like the
        // SMS template above.
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public void setMailInviteTemplate(String mailInviteTemplate) {
        String key = "mailInviteTemplate";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, mailInviteTemplate);
        editor.commit();
    }

    public Long getMailInviteTemplateTime() {
        String key = "mailInviteTemplateTime";
        return prefs.getLong(getAccountKey() + ":" + key, 0);
    }

    public void setMailInviteTemplateTime(Long modifyTime) {
        String key = "mailInviteTemplateTime";
        Editor editor = prefs.edit();
        editor.putLong(getAccountKey() + ":" + key, modifyTime);
        editor.commit();
    }

    public void setLockShow(boolean isShow) {
        String key = "isLockShow";
        Editor editor = prefs.edit();
        editor.putBoolean(key, isShow);
        editor.commit();
    }

    public long getBeTopTime() {
        String key = "BeTopTime";
        return prefs.getLong(getAccountKey() + ":" + key, 0);
    }

    public void setBeTopTime(long time) {
        String key = "BeTopTime";
        Editor editor = prefs.edit();
        editor.putLong(getAccountKey() + ":" + key, time);
        editor.commit();
    }

    public boolean isReadPrivacy() {
        String key = "ReadPrivacy";
        // A single global flag, separate from the version-keyed flags read by hasReadPrivacy.
        return prefs.getBoolean(key, false);
    }

    public void setReadPrivacy(boolean isRead) {
        String key = "ReadPrivacy";
        Editor editor = prefs.edit();
        editor.putBoolean(key, isRead);
        editor.commit();
    }

    public boolean hasReadPrivacy(String version) {
        String key = ":HasReadPrivacy";
        // The version string is prefixed, so version "2" reads "2:HasReadPrivacy". Each version
        // keeps its own flag, and a new version starts at false.
        return prefs.getBoolean(version + key, false);
    }

    public void setHasReadPrivacy(String version, boolean isRead) {
        String key = ":HasReadPrivacy";
        Editor editor = prefs.edit();
        editor.putBoolean(version + key, isRead);
        editor.commit();
    }

    public void setShowRightNoti(boolean isShow) {
        String key = "HasShowRightNoti";
        Editor editor = prefs.edit();
        editor.putBoolean(key, isShow);
        editor.commit();
    }

    public boolean isShowRightNoti() {
        String key = "HasShowRightNoti";
        return prefs.getBoolean(key, false);
    }

    public boolean hasCheckNotiPermission() {
        String key = "hasCheckNotiPermission";
        // The key includes LogTags.notiPermissionScope, giving
        // "<accountKey>:<scope>:hasCheckNotiPermission". Changing that scope makes earlier flags
        // unreachable, so the check reads false again.
        return prefs.getBoolean(getAccountKey() + ":" + LogTags.notiPermissionScope + ":" + key, false);
    }

    public void setHasCheckNotiPermission(boolean checked) {
        String key = "hasCheckNotiPermission";
        Editor editor = prefs.edit();
        editor.putBoolean(getAccountKey() + ":" + LogTags.notiPermissionScope + ":" + key, checked);
        editor.commit();
    }

    public void setRegisterFace(boolean isRegister) {
        Editor editor = prefs.edit();
        // Uses the registerFaceKey field declared below. Field initializers run before the
        // constructor body, so it is already set when any method is called.
        editor.putBoolean(registerFaceKey, isRegister);
        editor.commit();
    }

    public boolean isRegisterFace() {
        return prefs.getBoolean(registerFaceKey, false);
    }

    /**
     * The stored key is this exact string, including its leading space. The field is public and
     * non-final, so reassigning it moves both setRegisterFace and isRegisterFace to a different
     * entry.
     */
    public String registerFaceKey = " IsRegisterFace";

    public boolean isAutoUpdate() {
        String key = "autoUpdate";
        // Defaults to true, so automatic update counts as on until disabled.
        return prefs.getBoolean(key, true);
    }

    public void setAutoUpdate(boolean autoUpdate) {
        String key = "autoUpdate";
        Editor editor = prefs.edit();
        editor.putBoolean(key, autoUpdate);
        editor.commit();
    }

    public String getFreshServiceTime() {
        String key = "freshServiceTime";
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public String getFreshPublicAccountTime() {
        String key = "freshPublicAccountTime";
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public void setFreshServiceTime(String date) {
        String key = "freshServiceTime";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, date);
        editor.commit();
    }

    public void setFreshPublicAccountTime(String date) {
        String key = "freshPublicAccountTime";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, date);
        editor.commit();
    }

    public String getFreshAllServiceTime() {
        String key = "freshAllServiceTime";
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public void setFreshAllServiceTime(String date) {
        String key = "freshAllServiceTime";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, date);
        editor.commit();
    }

    public String getFreshAppTime(String pkg_name) {
        String key = "freshAppTime";
        // The key joins the account, package and name, for example account "a" and package "p"
        // give "a_p:freshAppTime", so each account keeps a time for each app.
        return prefs.getString(getAccountKey() + "_" + pkg_name + ":" + key, "");
    }

    public void setFreshAppTime(String pkg_name, String date) {
        String key = "freshAppTime";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + "_" + pkg_name + ":" + key, date);
        editor.commit();
    }

    public String getFreshWebAppTime(String pkg_name) {
        String key = "freshWebAppTime";
        // Built the same way as getFreshAppTime, with the name "freshWebAppTime".
        return prefs.getString(getAccountKey() + "_" + pkg_name + ":" + key, "");
    }

    public void setFreshWebAppTime(String pkg_name, String date) {
        String key = "freshWebAppTime";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + "_" + pkg_name + ":" + key, date);
        editor.commit();
    }

    public String getFreshEpTopicTime() {
        String key = "freshEpTopicTime";
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public void setFreshEpTopicTime(String date) {
        String key = "freshEpTopicTime";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, date);
        editor.commit();
    }

    public String getFreshMainRecommendServiceTime() {
        String key = "freshMainRecommendServiceTime";
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public void setFreshMainRecommendServiceTime(String date) {
        String key = "freshMainRecommendServiceTime";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, date);
        editor.commit();
    }

    public String getFreshEpAdTime() {
        String key = "freshEpAdTime";
        return prefs.getString(getAccountKey() + ":" + key, "");
    }

    public void setFreshEpAdTime(String date) {
        String key = "freshEpAdTime";
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, date);
        editor.commit();
    }

    public long getFreshUserFriendTime() {
        String key = ":FreshUserFriendTime";
        // The constant starts with ":", so the stored key is "<accountKey>:FreshUserFriendTime",
        // the same layout as the other per-account keys.
        return prefs.getLong(getAccountKey() + key, 0);
    }

    public void setFreshUserFriendTime(Date date) {
        String key = ":FreshUserFriendTime";
        Editor editor = prefs.edit();
        // Stores the Date as epoch milliseconds, and the getter returns that long. A null date
        // cannot be stored.
        editor.putLong(getAccountKey() + key, date.getTime());
        editor.commit();
    }

    public long getFreshBusiCardTime() {
        String key = ":FreshBusiCardTime";
        // Reads milliseconds under "<accountKey>:FreshBusiCardTime", 0 if never written.
        return prefs.getLong(getAccountKey() + key, 0);
    }

    public int getLoginActionType() {
        String key = ":LoginActionType";
        // Defaults to 1 for an account with no stored action type.
        return prefs.getInt(getAccountKey() + key, 1);
    }

    public void setLoginActionType(int type) {
        String key = ":LoginActionType";
        Editor editor = prefs.edit();
        editor.putInt(getAccountKey() + key, type);
        editor.commit();
    }

    public long getLoginLiveTime() {
        String key = ":LoginLiveTime";
        // Values are stored in seconds, as setLoginLiveTime's parameter shows; an account with
        // nothing stored gets 43200.
        return prefs.getLong(getAccountKey() + key, 43200L);
    }

    public void setLoginLiveTime(long seconds) {
        String key = ":LoginLiveTime";
        Editor editor = prefs.edit();
        editor.putLong(getAccountKey() + key, seconds);
        editor.commit();
    }

    public long getFreshLoginLiveTime() {
        String key = ":FreshLoginLiveTime";
        return prefs.getLong(getAccountKey() + key, 0);
    }

    public void setFreshLoginLiveTime(Date date) {
        String key = ":FreshLoginLiveTime";
        Editor editor = prefs.edit();
        // Epoch milliseconds of the last refresh, kept apart from the live-time value in seconds.
        editor.putLong(getAccountKey() + key, date.getTime());
        editor.commit();
    }

    public String getValidateArea(String tel) {
        String key = "key_ValidateEArea";
        // Keyed by phone number appended with no separator, not by account, with defaults of "0"
        // here and for the type and "" for the name, licence and password fields.
        return prefs.getString(key + tel, "0");
    }

    public void setValidateArea(String validate, String tel) {
        String key = "key_ValidateEArea";
        Editor editor = prefs.edit();
        // Stores the value for that phone number; the first argument is the value and the second
        // is the phone number.
        editor.putString(key + tel, validate);
        editor.commit();
    }

    public String getValidateEType(String tel) {
        String key = "key_ValidateEType";
        return prefs.getString(key + tel, "0");
    }

    public void setValidateEType(String validate, String tel) {
        String key = "key_ValidateEType";
        Editor editor = prefs.edit();
        editor.putString(key + tel, validate);
        editor.commit();
    }

    public String getValidateEName(String tel) {
        String key = "key_ValidateEName";
        return prefs.getString(key + tel, "");
    }

    public void setValidateEName(String validate, String tel) {
        String key = "key_ValidateEName";
        Editor editor = prefs.edit();
        editor.putString(key + tel, validate);
        editor.commit();
    }

    public String getValidateELicence(String tel) {
        String key = "key_ValidateELicence";
        return prefs.getString(key + tel, "");
    }

    public void setValidateELicence(String validate, String tel) {
        String key = "key_ValidateELicence";
        Editor editor = prefs.edit();
        editor.putString(key + tel, validate);
        editor.commit();
    }

    public String getValidateEPwd(String tel) {
        String key = "key_ValidateEPwd";
        return prefs.getString(key + tel, "");
    }

    public void setValidateEPwd(String validate, String tel) {
        String key = "key_ValidateEPwd";
        Editor editor = prefs.edit();
        editor.putString(key + tel, validate);
        editor.commit();
    }

    public long getSynCompanyLastTime() {
        String key = "synCompanyLastTime";
        // Like synContactsLastTime, the account key and the name are joined with no ":" separator.
        return prefs.getLong(getAccountKey() + key, 0);
    }

    public void setSynCompanyLastTime(long storage) {
        String key = "synCompanyLastTime";
        Editor editor = prefs.edit();
        editor.putLong(getAccountKey() + key, storage);
        editor.commit();
    }

    public long getSyncOnconMeAppTime() {
        String key = "SyncOnconMeAppTime";
        // Global sync time, shared by every account.
        return prefs.getLong(key, 0);
    }

    public void setSyncOnconMeAppTime(long newSyncTime) {
        String key = "SyncOnconMeAppTime";
        Editor editor = prefs.edit();
        editor.putLong(key, newSyncTime);
        editor.commit();
    }

    public void setFcType(int type) {
        String key = "fcType";
        Editor editor = prefs.edit();
        editor.putInt(key, type);
        editor.commit();
    }

    public boolean isAutoLogin() {
        String key = "autoLogin";
        // Defaults to false, so auto login stays off until enabled.
        return prefs.getBoolean(key, false);
    }

    public void setAutoLogin(boolean autoLogin) {
        String key = "autoLogin";
        Editor editor = prefs.edit();
        editor.putBoolean(key, autoLogin);
        editor.commit();
    }

    public boolean isOpenHandLockModel() {
        String key = "isOpenHandLockModel";
        return prefs.getBoolean(key, false);
    }

    public void setOpenHandLockModel(boolean open) {
        String key = "isOpenHandLockModel";
        Editor editor = prefs.edit();
        editor.putBoolean(key, open);
        editor.commit();
    }

    public boolean isOpenDisturbModel() {
        String key = "isOpenDisturbModel";
        // Global do-not-disturb switch; the start and end times are separate string keys
        // defaulting to "".
        return prefs.getBoolean(key, false);
    }

    public void setOpenDisturbModel(boolean open) {
        String key = "isOpenDisturbModel";
        Editor editor = prefs.edit();
        editor.putBoolean(key, open);
        editor.commit();
    }

    public String getDisturbStartTime() {
        String key = "disturbStartTime";
        return prefs.getString(key, "");
    }

    public void setDisturbStartTime(String time) {
        String key = "disturbStartTime";
        Editor editor = prefs.edit();
        editor.putString(key, time);
        editor.commit();
    }

    public String getDisturbEndTime() {
        String key = "disturbEndTime";
        return prefs.getString(key, "");
    }

    public void setDisturbEndTime(String time) {
        String key = "disturbEndTime";
        Editor editor = prefs.edit();
        editor.putString(key, time);
        editor.commit();
    }

    /**
     * The daily remind window as HH:mm; "" when unset.
     */
    public String getRemindStartTime() {
        String key = "remindStartTime";
        return prefs.getString(key, "");
    }

    /**
     * Read-only here, like getRemindStartTime, returning "" when unset.
     */
    public String getRemindEndTime() {
        String key = "remindEndTime";
        return prefs.getString(key, "");
    }

    public int getHandLockType() {
        String key = "handLockType";
        // Lock type defaults to 0.
        return prefs.getInt(key, 0);
    }

    public void setHandLockType(int type) {
        String key = "handLockType";
        Editor editor = prefs.edit();
        editor.putInt(key, type);
        editor.commit();
    }

    public String getLockPattern() {
        String key = "LockPattern";
        // The stored form is TextCodec-encoded and decoded on read. Writing this key other than
        // through setLockPattern would hand raw text to decode.
        String result = prefs.getString(getAccountKey() + ":" + key, "");
        return TextCodec.decode(result);
    }

    public void setLockPattern(String pattern) {
        String key = "LockPattern";
        // Encoding happens before the write, so only the encoded form ever reaches the preferences
        // file.
        pattern = TextCodec.encode(pattern);
        Editor editor = prefs.edit();
        editor.putString(getAccountKey() + ":" + key, pattern);
        editor.commit();
    }

    public boolean isRotateAble() {
        String key = "RotateAble";
        // Account-scoped, with the fallback taken from LogTags.defaultRotateAble.
        return prefs.getBoolean(getAccountKey() + ":" + key, LogTags.defaultRotateAble);
    }

    public void setRotateAble(boolean rotateAble) {
        String key = "RotateAble";
        Editor editor = prefs.edit();
        editor.putBoolean(getAccountKey() + ":" + key, rotateAble);
        editor.commit();
    }

    public boolean isLocQryGuide() {
        String key = "locQryGuide";
        // Account-scoped guide flags, defaulting to false until each guide is marked shown.
        return prefs.getBoolean(getAccountKey() + ":" + key, false);
    }

    public void setLocQryGuide(boolean hasGuide) {
        String key = "locQryGuide";
        Editor editor = prefs.edit();
        editor.putBoolean(getAccountKey() + ":" + key, hasGuide);
        editor.commit();
    }

    public boolean isTraceQryGuide() {
        String key = "traceQryGuide";
        return prefs.getBoolean(getAccountKey() + ":" + key, false);
    }

    public void setTraceQryGuide(boolean hasGuide) {
        String key = "traceQryGuide";
        Editor editor = prefs.edit();
        editor.putBoolean(getAccountKey() + ":" + key, hasGuide);
        editor.commit();
    }

    public String getLocationRuleStr() {
        String key = "locationRuleStr";
        // A raw string under its own key, separate from the "locationRule" JSON that
        // getLocationRule parses and adjusts.
        return prefs.getString(key, "");
    }

    public void setLocationRuleStr(String locationRuleStr) {
        String key = "locationRuleStr";
        Editor editor = prefs.edit();
        editor.putString(key, locationRuleStr);
        editor.commit();
    }

    public LocationRule getLocationRule() {
        String key = "locationRule";
        LocationRule locationRule = null;
        // An empty or missing value leaves locationRule null, so callers get null when no rule is
        // stored or after setLocationRule(null) or clearLocationRule.
        String value = prefs.getString(key, "");
        if (!"".equals(value)) {
            locationRule = new LocationRule();
            locationRule.parseFromJsonStr(value);
        }
        
        // The rule is re-parsed on every call, so the daily window and interval reflect today.
        // Changes made to the returned object are not saved unless passed back to setLocationRule.
        if(locationRule != null){
            //判断规则是否在有效期内
            if(isWithinRuleTime(locationRule)){
                //应用节假日例外规则
                boolean isTakeEffect = applyExceptionRule(locationRule);
                //如果当前不在例外时间内，则应用默认每周情况，否则跳过后续处理
                if(!isTakeEffect){
                    //应用每周情况（例外时段没有覆盖时）
                    applyWeekRule(locationRule);
                }
            }
        }
        // Outside the validity range the rule is returned exactly as parsed. Inside it, an
        // exception entry for today takes priority over the weekday entry.
        return locationRule;
    }

    /**
     * Both ends are inclusive: today equal to the start or end date still counts as inside.
     */
    public final boolean isWithinRuleTime(LocationRule rule){
        boolean isWithin = true;
        //当前时
        String curTime = DateUtil.formatToday("-");
        // The dates are compared as strings, which matches calendar order only when today's string
        // and the rule's bounds share the same zero-padded layout.
        if(curTime.compareTo(rule.getRuleStartTime())<0 || curTime.compareTo(rule.getRuleEndTime())>0){
            isWithin = false;
        }
        return isWithin;
    }
    
    //应用每周策略
    public final boolean applyWeekRule(LocationRule rule){
        boolean takeeffect = false;
        // Matches today's weekday string from DateUtil against each entry's trimmed "weekday". The
        // first match copies its day start, day end and interval onto the rule and stops.
        String week = DateUtil.currentWeekday();
        // 查找当天对应的每周规则
        List<Map<String, String>> weeklyList = rule.getWeekPurchase();
        if (weeklyList != null) {
            Map<String, String> weekRule = null;
            for (int i = 0; i < weeklyList.size(); i++) {
                weekRule = weeklyList.get(i);
                // A null entry is skipped, but every non-null entry reached must carry a "weekday"
                // value, since it is converted with toString before trimming.
                if (weekRule != null && week.compareTo(weekRule.get("weekday").toString().trim()) == 0) {
                    rule.setDayStartTime(weekRule.get("dayStartTime"));
                    rule.setDayEndTime(weekRule.get("dayEndTime"));
                    rule.setInteval(weekRule.get("interval"));
                    
                    takeeffect = true;
                    break;
                }
            }
        }
        // Returns false when the list is null or no entry matches, leaving the rule's parsed times
        // unchanged.
        return takeeffect;
    }

    // 应用例外
    public final boolean applyExceptionRule(LocationRule rule) {
        boolean takeeffect = false;
        // Today's date string is compared for exact equality with each entry's trimmed
        // "exceptionTime". The first match ends the search.
        String curTime = DateUtil.formatToday("-");
        // 判断是否为例外情况
        List<Map<String, String>> excepList = rule.getExceptionRule();
        if (excepList != null) {
            Map<String, String> exceptionRule = null;
            for (int i = 0; i < excepList.size(); i++) {
                exceptionRule = excepList.get(i);
                if (exceptionRule != null
                        && curTime.compareTo(exceptionRule.get("exceptionTime").toString().trim()) == 0) {
                    // Any matching entry must carry an "exceptionType", since it is trimmed
                    // without a null check.
                    String exceptionType = exceptionRule.get("exceptionType").toString().trim();

                    // Only type "1" replaces the day window and interval. Any other type still
                    // counts as matched but keeps the parsed times, so getLocationRule then skips
                    // the weekday rule.
                    if ("1".equals(exceptionType)) {
                        rule.setDayStartTime(exceptionRule.get("dayStartTime"));
                        rule.setDayEndTime(exceptionRule.get("dayEndTime"));
                        rule.setInteval(exceptionRule.get("interval"));
                    }
                    takeeffect = true;
                    break;
                }
            }
        }
        return takeeffect;
    }

    public void setLocationRule(LocationRule locationRule) {
        String key = "locationRule";
        Editor editor = prefs.edit();
        // Storing "" rather than removing the key still makes getLocationRule return null, the
        // same result as clearLocationRule.
        if (locationRule == null) {
            editor.putString(key, ""); // 清空
            editor.commit();
        } else {
            String value = locationRule.toJsonString();
            // Logs the full serialized rule at debug level before it is written.
            Log.debug(LogTags.logTag, "LocationRule:" + value);
            editor.putString(key, value);
            editor.commit();
        }
    }

    public void clearLocationRule() {
        String key = "locationRule";
        Editor editor = prefs.edit();
        // Removes the key outright, whereas setLocationRule(null) leaves an empty string behind.
        editor.remove(key);
        editor.commit();
    }

    // Per-account key prefix built from the bound phone number
    public static String getAccountKey() {
        // Starts from the bound phone number of the AccountData singleton, so every account-scoped
        // key here changes when that number changes.
        String key = AccountData.getInstance().getBindphonenumber();
        key = StringHelper.normalize(key);
        // When LogTags.hashAccountKey is set, the normalized number is passed through
        // BytesUtil.encode. Toggling this flag makes keys stored under the other form unreachable.
        if (LogTags.hashAccountKey) {
            key = BytesUtil.encode(key.getBytes());
        }
        return key;
    }

    public String getJumpUrl() {
        String key = "jumpUrl";
        return prefs.getString(key, "");
    }

    public void setJumpUrl(String time) {
        String key = "jumpUrl";
        Editor editor = prefs.edit();
        editor.putString(key, time);
        editor.commit();
    }

    public String getJxWorkName() {
        String key = "jxWorkName";
        return prefs.getString(key, "");
    }

    public void setJxWorkName(String time) {
        String key = "jxWorkName";
        Editor editor = prefs.edit();
        editor.putString(key, time);
        editor.commit();
    }

    public void setSyncPersonalContactLastTime(String time) {
        String key = "sync_personalcontact_lasttime";
        Editor editor = prefs.edit();
        editor.putString(key, time);
        editor.commit();
    }

    /**
     * 设置支付宝用户ID
     */
    public void setAlipayUserId(String userId){
    	String key = getAccountKey();
    	// The storage key is the encoded digest of "<accountKey>:alipayUserId", so the stored name
    	// does not show the account. getAlipayUserId must derive it identically.
    	String accountKey = BytesUtil.encode(BytesUtil.digest((key+":alipayUserId").getBytes()));
    	// Only a non-empty id is encrypted with LogTags.cipherKey; null or "" is stored as given.
    	if(!TextUtils.isEmpty(userId)){
    		userId = StringCrypto.encrypt(userId,LogTags.cipherKey);
    	}    	
    	Editor editor = prefs.edit();
        editor.putString(accountKey, userId);
        editor.commit();
    }

    /**
     * 读取支付宝USERID
     */
    public String getAlipayUserId(){
    	String key = getAccountKey();
    	String accountKey = BytesUtil.encode(BytesUtil.digest((key+":alipayUserId").getBytes()));
    	String userid =  prefs.getString(accountKey, "");
    	// Decrypts only a non-empty stored value, so a missing entry returns "" without calling
    	// StringCrypto.
    	if(!TextUtils.isEmpty(userid)){
    		userid = StringCrypto.decrypt(userid,LogTags.cipherKey);
    	}
        return userid;
    }

    public int getPrefsVersion() {
        // Returns a fixed 1; it does not read the helper's version field.
        return 1;
    }

    /**
     * A non-static inner helper bound to the file "onloc.pref" at version 1, handing its
     * SharedPreferences to the enclosing class.
     */
    public class OnlocPrefsHelper extends PrefsOpenHelper {
        private static final int version = 1;

        private static final String prefsName = "onloc.pref";

        public OnlocPrefsHelper(Context ctx, String prefName, int version) {
            super(ctx, prefName, version);
        }

        public OnlocPrefsHelper(Context ctx) {
            // The single-argument constructor used by AppPreferences fills in the fixed file name
            // and version.
            this(ctx, prefsName, version);
        }

        /**
         * 创建新的preference file
         */
        @Override
        public void onCreate(SharedPreferences prefs) {
            // The only value written here is "installation" = true, with an immediate commit.
            Editor editor = prefs.edit();
            editor.putBoolean("installation", true).commit();
        }

        /**
         * upgrades an existing preferences file from one version to the next.
         */
        @Override
        public void onUpgrade(SharedPreferences prefs, int oldVersion, int newVersion) {
            // An upgrade just re-runs onCreate, so it rewrites the installation flag and leaves
            // all other stored keys as they are.
            onCreate(prefs);
            return;
        }

    }
}
