package com.zenrelix.ecs.docking.constans;

public class SkStatusConstans {
    public static final String SUCCEE="AAAAAAA";
    public static final String PART_SUCCEE="BBBBBBB";
    public static final String PROCESSING="CCCCCCC";
    public static final String FAIL="SE02001";
}
