/*
 * Maps each sex between its display text, its numeric code and its position; declaration order
 * fixes the ordinal that SexSelectWindow uses as the wheel row.
 */
package com.seldetix.pikerview.sex;

/**
 * 性别：显示文字和提交给后台的编号（男 1，女 2，其他 0）。
 */
public enum SexEnum {
    MALE("男", 1),
    FEMALE("女", 2),
    OTHER("其他", 0);

    private final String sex;
    private final int index;

    SexEnum(String sex, int index) {
        this.sex = sex;
        this.index = index;
    }

    public String getSex() {
        return sex;
    }

    public int getIndex() {
        return index;
    }

    /** The constant shown as this text; OTHER for any other text. */
    public static SexEnum getSexEnum(String sex) {
        for (SexEnum value : values()) {
            // equals is called on the constant's text, so a null argument simply matches nothing.
            if (value.sex.equals(sex)) {
                return value;
            }
        }
        return OTHER;
    }

    /** The constant of this code; OTHER for null or an unknown code. */
    public static SexEnum valueOf(Integer index) {
        for (SexEnum value : values()) {
            // The null test comes first, so unboxing never meets null; valueOf(2) gives FEMALE and
            // valueOf(5) gives OTHER.
            if (index != null && value.index == index) {
                return value;
            }
        }
        return OTHER;
    }
}
