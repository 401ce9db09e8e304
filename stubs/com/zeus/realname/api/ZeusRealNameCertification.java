package com.zeus.realname.api;

/**
 * Stand-in for the Zeus SDK's real-name certification, not the real SDK: it certifies nobody, so
 * every age is 0.
 */
public class ZeusRealNameCertification {
    private static final ZeusRealNameCertification instance = new ZeusRealNameCertification();

    public static ZeusRealNameCertification getInstance() {
        return instance;
    }

    public int getAge() {
        return 0;
    }
}
