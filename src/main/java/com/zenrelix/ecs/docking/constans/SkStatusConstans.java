/*
 * Status code strings for 司库 success, partial success, processing and failure outcomes.
 */
package com.zenrelix.ecs.docking.constans;

public class SkStatusConstans {
    public static final String SUCCESS="AAAAAAA";
    public static final String PART_SUCCESS="BBBBBBB";
    public static final String PROCESSING="CCCCCCC";
    public static final String FAIL="SE02001";
}
