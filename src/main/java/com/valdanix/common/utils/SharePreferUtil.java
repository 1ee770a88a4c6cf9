/*
 * Persists login state, user and tenant profile, device settings and shift rules as Android shared
 * preferences, each through a matching getter and save or set method. Most entries live in a
 * private preference file named by the static TAG, so a setTag call changes which file every later
 * read and write uses. A few entries go to the app's default preferences instead and are
 * unaffected by setTag: the remember-password flag, photo id, phone, post name, channel and IM
 * token. Every write builds a fresh editor and commits synchronously, returning commit's success
 * flag or discarding it in the void variants. Reads fall back to a per-key default when a key is
 * absent.
 */
package com.valdanix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valdanix.base.entity.PersonalGenderMenu;

public class SharePreferUtil {

    /**
     * Key names under which values are stored; renaming any of them leaves data already saved
     * under the old name unread, since reads look up only the current key.
     */
    private static final String IS_LOGIN = "IsLogin";
    private static final String AUTO_LOGIN = "AutoLogin";
    private static final String USER_ACCOUNT = "UserAccount";
    private static final String USER_PASSWORD = "UserPassword";
    private static final String USER_NAME = "UserName";
    private static final String REMEMBER_PASSWORD = "RememberPassword";
    private static final String COMMON_USER = "CommonUser";
    private static final String SHAKE = "shake";
    private static final String SELECTPINDAO = "SelectPindao";
    private static final String RINGING = "ringing"; // 响铃
    private static final String USER_ID = "userId"; // 用户id
    private static final String STAFF_ID = "StaffId"; // 用户StaffId
    private static final String MANAGEMENT_SERVICE = "ManagementService"; // 管理服务地址
    private static final String MANAGEMENT_PEOPLE_URL = "ManagementPeopleUrl"; // 个人信息地址
    private static final String MANAGEMENT_DEPARTMENT_URL = "ManagementDepartmentUrl"; // 部门信息地址
    private static final String TENANT_ID = "TenantId"; // 租户id
    private static final String TENANT_CODE = "TenantCode"; // 租户code
    private static final String PACKAGE_NAME = "PackageName"; // 包名
    private static final String USER_ORG_ID = "UserOrgId"; // 用户组织机构id
    private static final String USER_ORG_NAME = "UserOrgName"; // 用户组织机构名称
    private static final String USER_DEPT_ID = "UserDeptId"; // 用户所在部门
    private static final String USER_DEPT_NAME = "UserDeptName"; // 用户所在部门
    private static final String DEFAULT_CITY_LAT = "cityLat"; // 用户所在城市地理纬度
    private static final String DEFAULT_CITY_LNG = "cityLng"; // 用户所在城市地理经度
    private static final String KEY_AUTO_LOGIN = "auto_login"; // 自动登录(app)
    private static final String KEY_REMEMBER_PWD = "remember_password"; // 是否记住密码
    private static final String PHOTOID = "photoId"; // 用户头像id
    private static final String PHONE = "phone"; // 手机
    private static final String POSTNAME = "PostName"; // 岗位名称
    private static final String IMTOKEN = "IMtoken"; // IMtoken
    private static final String NET_WORK_DIFFERENCE_VALUE = "NetWorkDifferenceValue";
    /**
     * These keys are public, so callers may also read or write the entries directly through
     * getSharedPreferences. The stored types must match the getters here: int for gender and the
     * two allow values, String for the rest. Otherwise the typed getter throws a
     * ClassCastException.
     */
    public static final String USER_GENDER = "UserGender"; // 用户性别
    public static final String SHIFTDATE = "shiftDate";  //排班日期
    public static final String ALLOWEARLY= "allowEarly";  //允许早到
    public static final String ALLOWLATE= "allowLate";  //允许晚到
    public static final String USER_HEAD_IMG = "userHeadImg"; //用户头像

    /**
     * Switches the preference file for all later calls that go through getEditor or
     * getSharedPreferences. Entries saved under the previous name stay in that file and are not
     * moved, so this must run before any TAG-file entry is read or written. For example, after
     * setTag("a") and saveUserId, a later setTag("b") makes getUserId return its default until the
     * id is saved again.
     */
    public static void setTag(String code) {
        TAG = code;
    }

    // 偏好文件名，可通过 setTag 切换
    private static String TAG = "default_code";

    /**
     * Returns a new editor on each call, so puts made through separate calls are committed
     * independently rather than batched.
     */
    public static SharedPreferences.Editor getEditor(Context mContext) {
        // MODE_PRIVATE is a static Context constant reached through the instance; it keeps the
        // file private to this app.
        SharedPreferences mPreferences = mContext.getSharedPreferences(TAG, mContext.MODE_PRIVATE);
        return mPreferences.edit();
    }

    public static SharedPreferences getSharedPreferences(Context mContext) {
        return mContext.getSharedPreferences(TAG, mContext.MODE_PRIVATE);
    }

    /**
     * Default-preference counterparts used here by the remember-password, photo, phone, post,
     * channel and IM-token methods; they ignore TAG.
     */
    public static SharedPreferences.Editor getDefaultEditor(Context mContext) {
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return mPreferences.edit();
    }

    public static SharedPreferences getDefaultSharedPreferences(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public static String getManagementService(Context mContext) {
        return getSharedPreferences(mContext).getString(MANAGEMENT_SERVICE, "http://");
    }

    /**
     * 部门信息url
     *
     * @return
     */
    public static String getManagementDepartmentUrl() {
        // Returns the key constant itself; no preference lookup is made, and
        // getManagementPeopleUrl below does the same.
        return MANAGEMENT_DEPARTMENT_URL;

    }

    /**
     * 人员接口
     *
     * @return
     */
    public static String getManagementPeopleUrl() {
        return MANAGEMENT_PEOPLE_URL;
    }

    /**
     * Stored as a long and defaults to 0 when never set.
     */
    public static long getNetWorkDifferenceValue(Context mContext) {
        return getSharedPreferences(mContext).getLong(NET_WORK_DIFFERENCE_VALUE, 0);
    }

    /**
     * The parameter named prompt is the value stored; commit's boolean result reports whether the
     * write reached disk.
     */
    public static boolean setNetWorkDifferenceValue(Context mContext, long prompt) {
        return getEditor(mContext).putLong(NET_WORK_DIFFERENCE_VALUE, prompt).commit();
    }

    /**
     * 是否已登录
     *
     * @return
     */
    public static boolean isLogin(Context mContext) {
        // Defaults to false, so a fresh install or a newly switched TAG file reads as logged out.
        return getSharedPreferences(mContext).getBoolean(IS_LOGIN, false);
    }

    /**
     * 保存登录
     *
     * @param isAuto
     * @return
     */
    public static boolean saveLogin(Context mContext, boolean isAuto) {
        // The argument is written as-is to the logged-in flag; passing false is how the flag is
        // cleared.
        return getEditor(mContext).putBoolean(IS_LOGIN, isAuto).commit();
    }

    /**
     * 是否已授权自动登录
     *
     * @param mContext
     * @return
     */
    public static boolean isAutoLogin(Context mContext) {
        return getSharedPreferences(mContext).getBoolean(AUTO_LOGIN, false);
    }

    /**
     * 保存授权登录
     *
     * @param mContext
     * @param isAuto
     * @return
     */
    public static boolean saveAutoLogin(Context mContext, boolean isAuto) {
        // AUTO_LOGIN is a separate key from IS_LOGIN, so saving one leaves the other unchanged.
        return getEditor(mContext).putBoolean(AUTO_LOGIN, isAuto).commit();
    }

    public static boolean isRemeberPassward(Context mContext) {
        // Stored in the TAG file under REMEMBER_PASSWORD and defaulting to true. This flag is
        // separate from the one getRemPwd reads from the default preferences, so the two can
        // disagree.
        return getSharedPreferences(mContext).getBoolean(REMEMBER_PASSWORD, true);
    }

    public static boolean saveRemeberPassward(Context mContext, boolean isRemeber) {
        return getEditor(mContext).putBoolean(REMEMBER_PASSWORD, isRemeber).commit();
    }

    /**
     * 用户账号
     *
     * @return
     */
    public static String getUserAccount(Context mContext) {
        return getSharedPreferences(mContext).getString(USER_ACCOUNT, "");
    }

    public static boolean saveUserAccount(Context mContext, String userAccount) {
        // Passing null to putString removes the key, after which getUserAccount returns its
        // default again. The same holds for every String save in this class.
        return getEditor(mContext).putString(USER_ACCOUNT, userAccount).commit();
    }

    public static String getUserPassword(Context mContext) {
        return getSharedPreferences(mContext).getString(USER_PASSWORD, "");
    }

    public static boolean saveUserPassword(Context mContext, String password) {
        return getEditor(mContext).putString(USER_PASSWORD, password).commit();
    }

    public static String getUserName(Context mContext) {
        return getSharedPreferences(mContext).getString(USER_NAME, "");
    }

    public static boolean saveUserName(Context mContext, String userName) {
        return getEditor(mContext).putString(USER_NAME, userName).commit();
    }

    public static String getUserId(Context mContext) {
        return getSharedPreferences(mContext).getString(USER_ID, "");
    }

    public static boolean saveUserId(Context mContext, String userId) {
        return getEditor(mContext).putString(USER_ID, userId).commit();
    }

    public static String getStaffId(Context mContext) {
        return getSharedPreferences(mContext).getString(STAFF_ID, "");
    }

    public static boolean saveStaffId(Context mContext, String staffId) {
        return getEditor(mContext).putString(STAFF_ID, staffId).commit();
    }

    /**
     * 获取租户id
     *
     * @param mContext
     * @return
     */
    public static String getTenantId(Context mContext) {
        return getSharedPreferences(mContext).getString(TENANT_ID, "");
    }

    /**
     * 设置租户id
     *
     * @param
     * @param tenantId
     * @return
     */
    public static boolean saveTenantId(Context mContext, String tenantId) {
        // Tenant id and tenant code are independent keys; saving one does not update the other.
        return getEditor(mContext).putString(TENANT_ID, tenantId).commit();
    }

    /**
     * 获取租户code
     *
     * @param mContext
     * @return
     */
    public static String getTenantCode(Context mContext) {
        return getSharedPreferences(mContext).getString(TENANT_CODE, "");
    }

    /**
     * 设置租户code
     *
     * @param
     * @param tenantCode
     * @return
     */
    public static boolean saveTenantCode(Context mContext, String tenantCode) {
        return getEditor(mContext).putString(TENANT_CODE, tenantCode).commit();
    }

    public static boolean isShake(Context mContext) {
        // Like isCommonUser and isRinging, this defaults to true when never saved.
        return getSharedPreferences(mContext).getBoolean(SHAKE, true);
    }

    public static boolean saveShakeStatus(Context mContext, boolean shake) {
        return getEditor(mContext).putBoolean(SHAKE, shake).commit();
    }

    public static boolean isCommonUser(Context mContext) {
        return getSharedPreferences(mContext).getBoolean(COMMON_USER, true);
    }

    public static boolean saveCommonUser(Context mContext, boolean isCommonUser) {

        return getEditor(mContext).putBoolean(COMMON_USER, isCommonUser).commit();
    }

    public static boolean isRinging(Context mContext) {
        return getSharedPreferences(mContext).getBoolean(RINGING, true);
    }

    public static boolean saveRingingStatus(Context mContext, boolean shake) {
        // The parameter is named shake but is written to the RINGING key.
        return getEditor(mContext).putBoolean(RINGING, shake).commit();
    }

    public static String getPackageName(Context mContext) {
        return getSharedPreferences(mContext).getString(PACKAGE_NAME, "");
    }

    public static boolean savePackageName(Context mContext, String mPacketName) {
        return getEditor(mContext).putString(PACKAGE_NAME, mPacketName).commit();
    }

    public static String getUserOrgId(Context mContext) {
        return getSharedPreferences(mContext).getString(USER_ORG_ID, "");
    }

    public static boolean saveUserOrgId(Context mContext, String userOrgId) {
        return getEditor(mContext).putString(USER_ORG_ID, userOrgId).commit();
    }

    public static String getUserOrgName(Context mContext) {
        return getSharedPreferences(mContext).getString(USER_ORG_NAME, "");
    }

    public static boolean saveUserOrgName(Context mContext, String userOrgName) {
        return getEditor(mContext).putString(USER_ORG_NAME, userOrgName).commit();
    }

    public static String getUserDeptId(Context mContext) {
        return getSharedPreferences(mContext).getString(USER_DEPT_ID, "");
    }

    public static boolean saveUserDeptId(Context mContext, String userDeptId) {
        return getEditor(mContext).putString(USER_DEPT_ID, userDeptId).commit();
    }

    public static String getUserDeptName(Context mContext) {
        return getSharedPreferences(mContext).getString(USER_DEPT_NAME, "");
    }

    public static boolean saveUserDeptName(Context mContext, String userDeptName) {
        return getEditor(mContext).putString(USER_DEPT_NAME, userDeptName).commit();
    }

    // 组织机构id为空时退回到部门名称
    public static String getDeptName(Context mContext) {
        // The organization name is returned whenever StringUtils.isEmptyWithNull accepts the
        // stored org id, even if that name is itself empty. The department name is used only when
        // the org id is judged empty. The choice rests on the id, not on the name: an org id "7"
        // with an empty org name yields the empty name, not the department name.
        String orgName = getUserOrgName(mContext);
        String orgId = getUserOrgId(mContext);
        if (StringUtils.isEmptyWithNull(orgId)) {
            orgName = getUserDeptName(mContext);
        }
        return orgName;
    }

    // 组织机构id为空时退回到部门id
    public static String getDeptId(Context mContext) {
        // Same fallback as getDeptName, applied to ids: the org id is kept unless
        // StringUtils.isEmptyWithNull rejects it, in which case the department id is returned.
        String orgId = getUserOrgId(mContext);
        if (StringUtils.isEmptyWithNull(orgId)) {
            orgId = getUserDeptId(mContext);
        }
        return orgId;
    }

    /**
     * 获取城市地理纬度
     *
     * @param mContext
     * @return
     */
    public static double getCityLat(Context mContext) {
        // Coordinates are stored as text (see saveCityLat) and parsed back here.
        String lat = getSharedPreferences(mContext).getString(DEFAULT_CITY_LAT, "");
        double cityLat = 0.0;
        // If the text fails the emptiness check, or cannot be parsed as a double, cityLat stays
        // 0.0, so 0.0 means both unset and unreadable. For example, stored "31.5" returns 31.5.
        // Stored "abc" makes Double.valueOf throw a NumberFormatException, which is printed and
        // swallowed, and 0.0 is returned.
        if (StringUtils.isNotEmptyWithNull(lat)) {
            try {
                cityLat = Double.valueOf(lat).doubleValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cityLat;
    }

    /**
     * 保存城市地理纬度
     *
     * @param mContext
     * @param cityLat
     * @return
     */
    public static boolean saveCityLat(Context mContext, double cityLat) {
        // String.valueOf writes the double's decimal form; for example, 121.47 is stored as
        // "121.47", which getCityLat parses back to the same value.
        return getEditor(mContext).putString(DEFAULT_CITY_LAT,
                String.valueOf(cityLat)).commit();
    }

    /**
     * 获取城市地理经度
     *
     * @param mContext
     * @return
     */
    public static double getCityLng(Context mContext) {
        // Same parsing and 0.0 fallback as getCityLat.
        String lng = getSharedPreferences(mContext).getString(DEFAULT_CITY_LNG, "");
        double cityLng = 0.0;
        if (StringUtils.isNotEmptyWithNull(lng)) {
            try {
                cityLng = Double.valueOf(lng).doubleValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cityLng;

    }

    /**
     * 保存城市地理经度
     *
     * @param mContext
     * @param cityLng
     * @return
     */
    public static boolean saveCityLng(Context mContext, double cityLng) {
        // Stored as text for the same reason as the latitude, so both coordinates round-trip
        // through Double.valueOf.
        return getEditor(mContext).putString(DEFAULT_CITY_LNG,
                String.valueOf(cityLng)).commit();
    }

    /**
     * 保存是否记住密码状态
     *
     * @param mContext
     * @param flag
     */
    public static void saveRemPwd(Context mContext, boolean flag) {
        // Goes to the default preferences, not the TAG file, so setTag does not affect it;
        // commit's result is dropped.
        getDefaultEditor(mContext).putBoolean(KEY_REMEMBER_PWD, flag).commit();
    }

    /**
     * 是否记住密码
     *
     * @param mContext
     * @return
     */
    public static boolean getRemPwd(Context mContext) {
        // Defaults to true, matching isRemeberPassward's default even though the two flags are
        // stored separately.
        return getDefaultSharedPreferences(mContext).getBoolean(KEY_REMEMBER_PWD, true);
    }

    /**
     * 保存用户头像id
     *
     * @param mContext
     * @param photoId
     */
    public static void savePhotoId(Context mContext, String photoId) {
        // Like the phone, post, channel and IM-token entries below, this is kept in the default
        // preferences and shared across every TAG value.
        getDefaultEditor(mContext).putString(PHOTOID, photoId).commit();
    }

    /**
     * 获取用户头像id
     *
     * @param mContext
     * @return
     */
    public static String getPhotoId(Context mContext) {
        return getDefaultSharedPreferences(mContext).getString(PHOTOID, "");

    }

    /**
     * 保存用户手机
     *
     * @param mContext
     * @param phone
     */
    public static void savePhone(Context mContext, String phone) {
        getDefaultEditor(mContext).putString(PHONE, phone).commit();
    }

    /**
     * 获取用户手机
     *
     * @param mContext
     * @return
     */
    public static String getPhone(Context mContext) {
        return getDefaultSharedPreferences(mContext).getString(PHONE, "");

    }

    /**
     * 保存用户岗位名称
     *
     * @param mContext
     * @param partyPostName
     */
    public static void savePostName(Context mContext, String partyPostName) {
        getDefaultEditor(mContext).putString(POSTNAME, partyPostName).commit();
    }

    /**
     * 获取用户岗位名称
     *
     * @param mContext
     * @return
     */
    public static String getPostName(Context mContext) {
        return getDefaultSharedPreferences(mContext).getString(POSTNAME, "");
    }

    /**
     * 保存频道
     *
     * @param mContext
     * @param SelectPindao
     */
    public static void saveSelectPindao(Context mContext, String SelectPindao) {
        getDefaultEditor(mContext).putString(SELECTPINDAO, SelectPindao).commit();
    }

    /**
     * 获取频道
     *
     * @param mContext
     * @return
     */
    public static String getSelectPindao(Context mContext) {
        return getDefaultSharedPreferences(mContext).getString(SELECTPINDAO, "");
    }

    public static int getGender(Context mContext) {
        // When no gender has been saved, the default is the type field of PersonalGenderMenu.Man.
        return getSharedPreferences(mContext).getInt(USER_GENDER, PersonalGenderMenu.Man.type);
    }

    public static boolean saveGender(Context mContext, int gender) {

        return getEditor(mContext).putInt(USER_GENDER, gender).commit();
    }

    /**
     * 保存IMtoken
     *
     * @param mContext
     * @param IMtoken
     */
    public static void saveIMtoken(Context mContext, String IMtoken) {
        getDefaultEditor(mContext).putString(IMTOKEN, IMtoken).commit();
    }

    /**
     * 获取IMtoken
     *
     * @param mContext
     * @return
     */
    public static String getIMtoken(Context mContext) {
        return getDefaultSharedPreferences(mContext).getString(IMTOKEN, "");
    }

    /**
     * Stored as an int; both allow values default to 0 when unset.
     */
    public static boolean setAllowEarly(Context mContext, int early) {
        return getEditor(mContext).putInt(ALLOWEARLY, early).commit();
    }

    public static int getAllowEarly(Context mContext) {
        return getSharedPreferences(mContext).getInt(ALLOWEARLY, 0);

    }

    public static boolean setAllowLate(Context mContext, int late) {
        return getEditor(mContext).putInt(ALLOWLATE, late).commit();
    }

    public static int getAllowLate(Context mContext) {
        return getSharedPreferences(mContext).getInt(ALLOWLATE, 0);

    }

    /**
     * The shift date is kept as whatever string the caller passes; no format is checked.
     */
    public static boolean setShiftDate(Context mContext, String shiftDate) {
        return getEditor(mContext).putString(SHIFTDATE, shiftDate).commit();
    }

    public static String getShiftDate(Context mContext) {
        return getSharedPreferences(mContext).getString(SHIFTDATE, "");
    }

    /**
     * 获取用户头像
     *
     * @param mContext
     * @return
     */
    public static String getUserHeadImg(Context mContext) {
        return getSharedPreferences(mContext).getString(USER_HEAD_IMG, "");
    }

    /**
     * 用户头像
     *
     * @return
     */
    public static boolean saveUserHeadImg(Context mContext, String prompt) {
        // Writes USER_HEAD_IMG in the TAG file, independent of the photo id kept in the default
        // preferences.
        return getEditor(mContext).putString(USER_HEAD_IMG, prompt).commit();
    }
}
