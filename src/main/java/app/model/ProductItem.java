/*
 * Describes a purchasable product and decides which price applies to it. The static helpers
 * compare the item's limitType, limitPrice and the limitCouponStart/limitCouponEnd window against
 * the system clock in milliseconds. Because of that, the same item can report a different fixed
 * price at different moments. All other fields are stored and returned unchanged by plain
 * accessors.
 */
package app.model;

import java.math.BigDecimal;

public class ProductItem extends BaseModel {
	/**
	 * Category ids are public static non-final Long fields. Any code can reassign them, and
	 * comparing one to the primitive categoryId unboxes it.
	 */
	public static Long CATEGORY_ID_MEMBER = 1L;
	public static Long CATEGORY_ID_PROGRAM = 2L;
	public static Long CATEGORY_ID_TV_MEMBER = 3L;
	public static Long CATEGORY_ID_MI_TV_MEMBER = 4L;
	public static Long CATEGORY_ID_QIANXUN_TV_MEMBER = 5L;
	public static Long CATEGORY_ID_TPS = 10L;
	public static Long CATEGORY_ID_JSDX_TV_MEMBER = 12L;
	public static Long CATEGORY_ID_HAIXIN_TV_MEMBER = 13L;
	public static Long CATEGORY_ID_DOUBLE_11_TV_MEMBER = 14L;
	public static Long CATEGORY_ID_AMAZON_MEMBER = 15L;
	public static Long CATEGORY_ID_JFTV_MEMBER = 50L;
	public static Long CATEGORY_ID_AUTO_MONTH_MEMBER_TCL = 97l;
	public static Long CATEGORY_ID_AUTO_MONTH_MEMBER_ALI = 98l;
	
	/**
	 * These are the values for limitType. Only LIMIT_TYPE_LIMIT affects pricing, through isLimit,
	 * and LIMIT_TYPE_RECOMMEND drives isRecommend. A fresh item has limitType 0, which matches
	 * none of the three.
	 */
	public static final int LIMIT_TYPE_LIMIT = 2; // 直接限时打折促销
	public static final int LIMIT_TYPE_RECOMMEND = 1; // 推荐
	public static final int LIMIT_TYPE_SUB_MONTH = 99; // 自动包月推荐

	private long categoryId;
	private long id;
	private String name;
	private int status;
	private BigDecimal price;
	private int addMemberTimeMonth;
	private int addMemberTimeDay;
	private int addTpTimeMonth;
	private int addTpTimeDay;
	private String extra;
	private String appleProductId;
	private String amazonProductId;
	private String qianXunProductId;
	private Integer programId;
	private Integer stock;
	private Integer sold;
	
	private Integer tpId;
	private String promotionDesc;
	private Integer addMemberTimeMonth4Cal;
	private String giveaway;
	private String letvPayImg;
	private int limitType;
	private BigDecimal limitPrice;
	/**
	 * These are the epoch-millisecond bounds of the discount window, which isLimit compares with
	 * System.currentTimeMillis. A value of 0 leaves that side of the window open.
	 */
	private long limitCouponStart;
	private long limitCouponEnd;
	
	/**
	 * Returns limitPrice while isLimit holds, otherwise price. pi must be non-null: isLimit
	 * accepts null, but the fallback then calls getPrice on it. Example: price 30, limitType 2,
	 * limitPrice 19.9 and both bounds 0 gives 19.9.
	 */
	public static final BigDecimal getPriceFixed(ProductItem pi) {
		return isLimit(pi) ? pi.getLimitPrice() : pi.getPrice();
	}
	
	/**
	 * True only for a LIMIT_TYPE_LIMIT item with a non-null limitPrice whose window contains the
	 * current time. A null item and every other limitType give false.
	 */
	public static final boolean isLimit(ProductItem pi) {
		if (pi == null)
			return false;
		if (pi.getLimitType() == LIMIT_TYPE_LIMIT && pi.getLimitPrice() != null) {
			long time = System.currentTimeMillis();

			// A start of 0 means there is no start bound. A start later than now means the
			// discount has not begun yet.
			if (pi.getLimitCouponStart() != 0 && pi.getLimitCouponStart() > time)
				return false;

			// An end of 0 means the discount never ends. Otherwise the end instant itself still
			// counts: with end 1000, now 1000 gives true and now 1001 falls through to false.
			if (pi.getLimitCouponEnd() == 0 || pi.getLimitCouponEnd() >= time)
				return true;
		}
		return false;
	}

	/**
	 * Checks only limitType. Unlike isLimit, it ignores limitPrice and the time window.
	 */
	public static final boolean isRecommend(ProductItem pi) {
		if (pi == null)
			return false;
		if (pi.getLimitType() == LIMIT_TYPE_RECOMMEND) {
			return true;
		}		
		return false;
	}
	
	public int getAddMemberTimeDay() {
		return addMemberTimeDay;
	}

	public int getAddMemberTimeMonth() {
		return addMemberTimeMonth;
	}
	
	public Integer getAddMemberTimeMonth4Cal() {
		return addMemberTimeMonth4Cal;
	}
	
	public int getAddTpTimeDay() {
		return addTpTimeDay;
	}
	
	public int getAddTpTimeMonth() {
		return addTpTimeMonth;
	}

	public String getAmazonProductId() {
		return amazonProductId;
	}

	public String getAppleProductId() {
		return appleProductId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getExtra() {
		return extra;
	}

	public String getGiveaway() {
		return giveaway;
	}

	public long getId() {
		return id;
	}
	
	public String getLetvPayImg() {
		return letvPayImg;
	}

	public long getLimitCouponEnd() {
		return limitCouponEnd;
	}
	
	public long getLimitCouponStart() {
		return limitCouponStart;
	}
	
	public BigDecimal getLimitPrice() {
		return limitPrice;
	}
	
	public int getLimitType() {
		return limitType;
	}
	
	public String getName() {
		return name;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public Integer getProgramId() {
		return programId;
	}
	
	public String getPromotionDesc() {
		return promotionDesc;
	}

	public String getQianXunProductId() {
		return qianXunProductId;
	}

	public Integer getSold() {
		return sold;
	}

	public int getStatus() {
		return status;
	}
	
	public Integer getStock() {
		return stock;
	}
	
	public Integer getTpId() {
		return tpId;
	}

	public void setAddMemberTimeDay(int addMemberTimeDay) {
		this.addMemberTimeDay = addMemberTimeDay;
	}

	public void setAddMemberTimeMonth(int addMemberTimeMonth) {
		this.addMemberTimeMonth = addMemberTimeMonth;
	}

	public void setAddMemberTimeMonth4Cal(Integer addMemberTimeMonth4Cal) {
		this.addMemberTimeMonth4Cal = addMemberTimeMonth4Cal;
	}

	public void setAddTpTimeDay(int addTpTimeDay) {
		this.addTpTimeDay = addTpTimeDay;
	}

	public void setAddTpTimeMonth(int addTpTimeMonth) {
		this.addTpTimeMonth = addTpTimeMonth;
	}

	public void setAmazonProductId(String amazonProductId) {
		this.amazonProductId = amazonProductId;
	}

	public void setAppleProductId(String appleProductId) {
		this.appleProductId = appleProductId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setGiveaway(String giveaway) {
		this.giveaway = giveaway;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLetvPayImg(String letvPayImg) {
		this.letvPayImg = letvPayImg;
	}

	public void setLimitCouponEnd(long limitCouponEnd) {
		this.limitCouponEnd = limitCouponEnd;
	}

	public void setLimitCouponStart(long limitCouponStart) {
		this.limitCouponStart = limitCouponStart;
	}

	public void setLimitPrice(BigDecimal limitPrice) {
		this.limitPrice = limitPrice;
	}

	public void setLimitType(int limitType) {
		this.limitType = limitType;
	}
	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	
	public void setProgramId(Integer programId) {
		this.programId = programId;
    }
	public void setPromotionDesc(String promotionDesc) {
		this.promotionDesc = promotionDesc;
	}

	public void setQianXunProductId(String qianXunProductId) {
		this.qianXunProductId = qianXunProductId;
	}

	public void setSold(Integer sold) {
		this.sold = sold;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setStock(Integer stock) {
		this.stock = stock;
	}
	
	public void setTpId(Integer tpId) {
		this.tpId = tpId;
	}
	
}
