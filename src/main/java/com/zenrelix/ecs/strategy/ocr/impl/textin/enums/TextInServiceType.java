/*
 * Maps lowercase service-type codes to Chinese category labels. getNameByCode returns null when no
 * constant matches, unlike the sibling enums that return an EMPTY constant.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.enums;

/**
 * textin枚举类
 */
public enum TextInServiceType {
	COMMUNICATION("communication", "通讯"),
	DAILY("daily", "日用"),
	DIGITAL_APPLIANCE("digital_appliance", "数码电器"),
	EDUCATION("education", "教育"),
	FOODSTUFF("foodstuff", "食品"),
	LODGING("lodging", "住宿"),
	MEDICAL_TREATMENT("medical_treatment", "医疗"),
	OFFICE("office", "办公"),
	POST("post", "邮寄"),
	RAIMENT("raiment", "服饰"),
	RENT_DECORATION("rent_decoration", "房租装饰"),
	REPAST("repast", "餐饮"),
	SERVICE("service", "服务"),
	TRAFFIC("traffic", "交通"),
	VEHICLE("vehicle", "用车"),
	OTHER("other", "其他");

    private final String code;
    private final String description;

	TextInServiceType(String code, String description) {
        this.code = code;
        this.description = description;
    }

	/**
	 * A linear scan with exact, case-sensitive matching. For example, "lodging" gives 住宿, while
	 * "Lodging" or null gives null.
	 */
	public static String getNameByCode(String code) {
        for (TextInServiceType serviceType : TextInServiceType.values()) {
            if (serviceType.getCode().equals(code)) {
                return serviceType.getDescription();
            }
        }
        return null; // 如果没有找到，返回 null
    }
	public String getCode() {
        return code;
    }

	public String getDescription() {
        return description;
    }
}
