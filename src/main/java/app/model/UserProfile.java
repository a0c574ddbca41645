/*
 * Models a user account and profile as a bean, with static helpers for derived answers. These
 * cover BMI and its band, the birthday as epoch millis, how many sign-in accounts are bound,
 * profile completeness, role flags and keyword search. The helpers take the profile as an argument
 * and read its fields directly or through getters. getUsername substitutes a prefix-plus-hashed-id
 * name when the stored name is blank. getRealUserName and hasUserName reject any name starting
 * with that prefix, so a substitute is never taken for a real name. Height and weight are kept as
 * strings and parsed each time they are used.
 */
package app.model;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.talrizo.core.app.annotation.DbProperties;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.PinyinUtil;
import com.talrizo.core.util.ViewUtils;

import java.text.SimpleDateFormat;

public class UserProfile extends BaseModel {

    /**
     * Prefix of the substitute names built by getUsername. getRealUserName and hasUserName treat
     * any stored name that starts with it as not set.
     */
    private static final String FAKE_NAME_PREFIX = "用户_";

    /**
     * Option lists for the three training fields. TRAIN_GOALS holds the same strings as
     * TRAIN_GOALS_FAT_LOOS, TRAIN_GOALS_MUSCLE_BUILDER and TRAIN_GOALS_BODY_FORM, but not
     * TRAIN_GOALS_FAT_LOOS_OLD or TRAIN_GOALS_YOGA.
     */
    public static final String[] TRAIN_GOALS = new String[]{"减脂", "增肌", "塑形"};
    public static final String[] TRAIN_BASE = new String[]{"小白，从未训练", "初学者", "进级者", "运动达人"};
    public static final String[] TRAIN_FREQUENCY = new String[]{"很少锻炼", "每周1-2次", "每周3-4次", "每周5-7次", "非常活跃和高强度"};

    public static final String TRAIN_GOALS_FAT_LOOS_OLD = "减肥";
    public static final String TRAIN_GOALS_FAT_LOOS = "减脂";
    public static final String TRAIN_GOALS_MUSCLE_BUILDER = "增肌";
    public static final String TRAIN_GOALS_BODY_FORM = "塑形";
    public static final String TRAIN_GOALS_YOGA = "瑜伽";

    /**
     * Only 1 and 2 count as a set gender. The field defaults to 0, which getProfileIntegrity
     * counts as missing and which both isMale and isFemale reject.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public static final int USER_INDENTIFIER_COACH = 1;
    public static final int USER_INDENTIFIER_OLD_FRIEND = 1;

    /**
     * Parameter names for profile values. Most match a field below, but REQUEST_KEY_AGE has no
     * field in this class.
     */
    public static final String REQUEST_KEY_USER_NAME = "username";
    public static final String REQUEST_KEY_AVATAR = "avatar";
    public static final String REQUEST_KEY_BIRTH = "birth";
    public static final String REQUEST_KEY_AGE = "age";
    public static final String REQUEST_KEY_ADCODE = "s_adcode";
    public static final String REQUEST_KEY_GENDER = "gender";
    public static final String REQUEST_KEY_SIGN = "sign";
    public static final String REQUEST_KEY_HEIGHT = "height";
    public static final String REQUEST_KEY_WEIGHT = "weight";
    public static final String REQUEST_KEY_TRAIN_GOAL = "train_goal";
    public static final String REQUEST_KEY_TRAIN_BASE = "train_base";
    public static final String REQUEST_KEY_TRAIN_FREQUENCY = "train_frequency";

    /**
     * Height is divided by 100 before squaring, so it is taken in centimetres. Example: weight
     * "70" and height "175" give 70 / (1.75 × 1.75) ≈ 22.86. If either string fails to parse, both
     * values end at 0, and any value that is not above zero makes the result 0.
     */
    public static final float calculateBmi(UserProfile userProfile) {
        float height = 0;
        float weight = 0;
        try {
            weight = Float.parseFloat(userProfile.getWeight());
            height = Float.parseFloat(userProfile.getHeight()) / 100f;
        } catch (Exception e) {
            // unparsable height leaves it at zero
            height = 0;
        }
        return userProfile != null && weight > 0 && height > 0 ? weight / (height * height) : 0;
    }

    /**
     * True only when at least two of the five bindings are present. With only the mobile bound, c
     * is 1 and the result is false.
     */
    public static final boolean enableUnbind(UserProfile userProfile) {
        int c = 0;
        if (isMobileBind(userProfile)) c++;
        if (isEmailBind(userProfile)) c++;
        if (isWeiboBind(userProfile)) c++;
        if (isWeixinBind(userProfile)) c++;
        if (isQQBind(userProfile)) c++;
        return c > 1;
    }

    /**
     * Formats epoch millis as yyyy-MM-dd with Android's DateFormat, in the device's default time
     * zone. setBirthDay stores the string this returns.
     */
    public static final String formatBirthDay(long value) {
        return DateFormat.format("yyyy-MM-dd", value).toString();
    }

    /**
     * Parses birth back to epoch millis at midnight in the default time zone, so a round trip
     * through setBirthDay drops the time of day. A null, blank or unparsable birth gives -1.
     */
    public static final long getBirthDay(final UserProfile userProfile) {
        if (userProfile.birth != null && userProfile.birth.trim().length() > 0) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").parse(userProfile.birth).getTime();
            } catch (Exception e) {
                return -1;
            }
        } else return -1;
    }

    /**
     * Bands a BMI by the cut-offs 18.5, 24 and 28. For example, 17 gives 1, 22.86 gives 2, 26
     * gives 3, and 28 or above gives 4. The 0 that calculateBmi returns for missing data falls in
     * band 1.
     */
    public static final int getBmiLevel(float bmi) {
        if (bmi < 18.5) return 1;
        if (bmi < 24) return 2;
        if (bmi < 28) return 3;
        return 4;
    }

    /**
     * Counts which of 11 checks pass: ten non-empty strings, plus a gender of 1 or 2. It returns
     * the share that fails as a whole percentage, rounded down by integer division. Example: 8
     * passing gives (11 − 8) × 100 / 11 = 27; all 11 give 0 and none give 100. The username check
     * always passes, because getUsername never returns an empty string.
     */
    public static final int getProfileIntegrity(UserProfile userProfile) {
        int c = 0;
        if (!TextUtils.isEmpty(userProfile.getUsername())) c++;
        if (!TextUtils.isEmpty(userProfile.getAvatar())) c++;
        if (!TextUtils.isEmpty(userProfile.getBirth())) c++;
        if (!TextUtils.isEmpty(userProfile.getAdcode())) c++;
        if (!TextUtils.isEmpty(userProfile.getSign())) c++;
        if (!TextUtils.isEmpty(userProfile.getHeight())) c++;
        if (!TextUtils.isEmpty(userProfile.getWeight())) c++;
        if (!TextUtils.isEmpty(userProfile.getTrainGoal())) c++;
        if (!TextUtils.isEmpty(userProfile.getTrainBase())) c++;
        if (!TextUtils.isEmpty(userProfile.getTrainFrequency())) c++;
        if (userProfile.getGender() == GENDER_FEMALE || userProfile.getGender() == GENDER_MALE) c++;
        return (11 - c) * 100 / 11;
    }

    /**
     * Reads the raw field rather than getUsername. A null name or one starting with the prefix
     * yields an empty string, while a blank name is returned unchanged.
     */
    public static final String getRealUserName(final UserProfile userProfile) {
        return userProfile.username != null && !userProfile.username.startsWith(FAKE_NAME_PREFIX) ? userProfile.username : "";
    }

    /**
     * Parses the height string. A null or non-numeric value is logged and gives 0.
     */
    public static final float getHeight(UserProfile userProfile) {
        try {
            return Float.parseFloat(userProfile.getHeight());
        } catch (Exception e) {
            ViewUtils.logError("height", e);
            return 0;
        }
    }

    /**
     * Same as getHeight, applied to the weight string.
     */
    public static final float getWeight(UserProfile userProfile) {
        try {
            return Float.parseFloat(userProfile.getWeight());
        } catch (Exception e) {
            ViewUtils.logError("weight", e);
            return 0;
        }
    }

    /**
     * Stricter than getRealUserName because it also rejects blank names. trim only removes
     * characters up to U+0020, so a name made of full-width spaces still counts here.
     */
    public static final boolean hasUserName(final UserProfile userProfile) {
        return userProfile.username != null && userProfile.username.trim().length() > 0 && !userProfile.username.startsWith(FAKE_NAME_PREFIX);
    }

    /**
     * Only an admin value of 1 counts; any other value, or a null profile, gives false.
     */
    public static final boolean isAdmin(UserProfile userProfile) {
        return userProfile != null && userProfile.admin == 1;
    }

    /**
     * coach must be exactly USER_INDENTIFIER_COACH; a null coach gives false.
     */
    public static final boolean isCoach(final UserProfile userProfile) {
        return userProfile != null && userProfile.getCoach() != null && userProfile.getCoach().intValue() == USER_INDENTIFIER_COACH;
    }

    public static final boolean isEmailBind(final UserProfile userProfile) {
        return userProfile != null && userProfile.getEmail() != null && userProfile.getEmail().trim().length() > 0;
    }

    public static final boolean isFemale(final UserProfile userProfile) {
        return userProfile != null && userProfile.getGender() == GENDER_FEMALE;
    }

    /**
     * firstTimeLogin is checked for null first, so comparing it with 1 never unboxes a null.
     */
    public static final boolean isFirstLogin(UserProfile userProfile) {
        return userProfile != null && userProfile.firstTimeLogin != null && userProfile.firstTimeLogin == 1;
    }

    public static final boolean isMale(final UserProfile userProfile) {
        return userProfile != null && userProfile.getGender() == GENDER_MALE;
    }

    /**
     * Matches at once when mobile equals the keywords exactly. Otherwise a non-empty username
     * decides, through PinyinUtil.pinyinContains. It reads the raw username field, so a profile
     * with no stored name never matches on the substitute that getUsername builds.
     */
    public static final boolean isMatchKeywords(UserProfile profile, String keywords) {
        if (profile == null) return false;
        if (profile.mobile != null && profile.mobile.length() > 0 && profile.mobile.equals(keywords))
            return true;
        if (profile.username != null && profile.username.length() > 0)
            return PinyinUtil.pinyinContains(keywords, profile.username);
        return false;
    }

    /**
     * Each bind check counts an account as bound when its id string is non-null and not blank
     * after trimming. enableUnbind adds these results up.
     */
    public static final boolean isMobileBind(final UserProfile userProfile) {
        return userProfile != null && userProfile.getMobile() != null && userProfile.getMobile().trim().length() > 0;
    }

    public static final boolean isOldFriend(final UserProfile userProfile) {
        return userProfile != null && userProfile.getOldFriend() != null && userProfile.getOldFriend().intValue() == USER_INDENTIFIER_OLD_FRIEND;
    }

    public static final boolean isQQBind(final UserProfile userProfile) {
        return userProfile.getQqId() != null && userProfile.getQqId().trim().length() > 0;
    }

    public static final boolean isWeiboBind(final UserProfile userProfile) {
        return userProfile != null && userProfile.getSinaId() != null && userProfile.getSinaId().trim().length() > 0;
    }

    public static final boolean isWeixinBind(final UserProfile userProfile) {
        return userProfile != null && userProfile.getWxId() != null && userProfile.getWxId().trim().length() > 0;
    }

    /**
     * Flags a Weixin binding whose wxUnionId is null, blank or the same string as wxOpenId. It is
     * false whenever wxId itself is blank.
     */
    public static final boolean isWeixinBindError(final UserProfile userProfile) {
        return isWeixinBind(userProfile) && (userProfile.getWxUnionId() == null || userProfile.getWxUnionId().trim().length() == 0 || userProfile.getWxUnionId().equals(userProfile.getWxOpenId()));
    }

    /**
     * Stores only the date part of value, as the yyyy-MM-dd birth string; getBirthDay reads it
     * back.
     */
    public static final void setBirthDay(UserProfile userProfile, long value) {
        userProfile.setBirth(formatBirthDay(value));
    }

    /**
     * 邮箱
     **/
    private String email;
    /**
     * 电话
     **/
    private String mobile;

    /**
     * 管理员：1 普通用户：0
     **/
    private int admin;

    /**
     * DbProperties maps this field to the column _id. getUsername also hashes it to build the
     * substitute name.
     */
    @DbProperties(columnName = "_id")
    private long id;
    private long createTime;

    /**
     * DbProperties marks this field with needIndex. The getter may return a substitute name, while
     * the static helpers read this raw value.
     */
    @DbProperties(needIndex = true)
    private String username;
    private String avatar;
    private int gender;
    private String sign;

    /**
     * 行政区域
     **/
    private String adcode;

    /**
     * 生日 yyyy-MM-dd
     **/
    private String birth;
    /**
     * 身高
     **/
    private String height;
    /**
     * 体重
     **/
    private String weight;
    /**
     * 训练目标：减肥、增肌、塑形
     **/
    private String trainGoal;

    /**
     * 训练基础：小白，从未训练、初学者、进级者、运动达人
     **/
    private String trainBase;

    /**
     * 一周锻炼频率：
     * 很少锻炼
     * 每周1-2次
     * 每周3-4次
     * 每周5-7次
     * 非常活跃和高强度
     **/
    private String trainFrequency;
    /**
     * 教练：1
     **/
    private Integer coach;
    /**
     * 旧好友：1
     **/
    private Integer oldFriend;

    /**
     * qqId, sinaId and wxId are the values isQQBind, isWeiboBind and isWeixinBind test. No helper
     * here reads the name fields.
     */
    private String qqId;
    private String qqName;
    private String sinaId;
    private String sinaName;

    private String password;
    private String encryptedUserId;

    private String token;
    private String wxId;
    private String wxName;
    private String wxUnionId;
    private String wxOpenId;

    private int status;
    /**
     * Boxed so that it can be null. isFirstLogin treats only 1 as true.
     */
    private Integer firstTimeLogin;

    /**
     * A stored flag only: the name helpers go by the prefix and never read it.
     */
    private boolean fake;

    public String getAdcode() {
        return adcode;
    }

    public int getAdmin() {
        return admin;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirth() {
        return birth;
    }

    public Integer getCoach() {
        return coach;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public String getEncryptedUserId() {
        return encryptedUserId;
    }

    public Integer getFirstTimeLogin() {
        return firstTimeLogin;
    }

    public int getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getOldFriend() {
        return oldFriend;
    }

    public String getPassword() {
        return password;
    }

    public String getQqId() {
        return qqId;
    }

    public String getQqName() {
        return qqName;
    }

    public String getSign() {
        return sign;
    }

    public String getSinaId() {
        return sinaId;
    }

    public String getSinaName() {
        return sinaName;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getTrainBase() {
        return trainBase;
    }

    public String getTrainFrequency() {
        return trainFrequency;
    }

    public String getTrainGoal() {
        return trainGoal;
    }

    /**
     * 如果用户名为空或空串，则生成用户****
     **/
    public String getUsername() {
        if (this.username == null || this.username.trim().length() == 0 || this.username.replace("　", "").replace(" ", "").length() == 0) { // 防止用户填写空格
            // The substitute is the prefix plus AppUtil.hashId of id. It is never written back to
            // username, so each call builds it again.
            return FAKE_NAME_PREFIX + AppUtil.hashId(this.id);
        }
        return this.username;
    }

    public String getWeight() {
        return weight;
    }

    public String getWxId() {
        return wxId;
    }

    public String getWxName() {
        return wxName;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public boolean isFake() {
        return fake;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCoach(Integer coach) {
        this.coach = coach;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEncryptedUserId(String encryptedUserId) {
        this.encryptedUserId = encryptedUserId;
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    public void setFirstTimeLogin(Integer firstTimeLogin) {
        this.firstTimeLogin = firstTimeLogin;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOldFriend(Integer oldFriend) {
        this.oldFriend = oldFriend;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSinaId(String sinaId) {
        this.sinaId = sinaId;
    }

    public void setSinaName(String sinaName) {
        this.sinaName = sinaName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrainBase(String trainBase) {
        this.trainBase = trainBase;
    }

    public void setTrainFrequency(String trainFrequency) {
        this.trainFrequency = trainFrequency;
    }

    public void setTrainGoal(String trainGoal) {
        this.trainGoal = trainGoal;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }
}
