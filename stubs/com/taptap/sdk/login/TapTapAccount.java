/* Stand-in for the TapTap SDK, which no registry here serves: not the real service. */
package com.taptap.sdk.login;

/** A TapTap user: the open id (this game's), the union id (the maker's games') and the name. */
public class TapTapAccount {
    private final String openId;
    private final String unionId;
    private final String name;

    public TapTapAccount(String openId, String unionId, String name) {
        this.openId = openId;
        this.unionId = unionId;
        this.name = name;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getName() {
        return name;
    }
}
