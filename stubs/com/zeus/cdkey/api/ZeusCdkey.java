package com.zeus.cdkey.api;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Zeus SDK's gift codes, not the real SDK: each non-empty code is redeemed once.
 */
public class ZeusCdkey {
    private static final ZeusCdkey instance = new ZeusCdkey();

    private final Set<String> usedCodes = new HashSet<>();

    public static ZeusCdkey getInstance() {
        return instance;
    }

    public void useCdKey(String code, String extra, OnUseCdKeyListener listener) {
        if (code.isEmpty()) {
            listener.onFailed(1, "empty code");
        } else if (!usedCodes.add(code)) {
            listener.onFailed(2, "code already used: " + code);
        } else {
            listener.onSuccess("gift-" + usedCodes.size());
        }
    }
}
