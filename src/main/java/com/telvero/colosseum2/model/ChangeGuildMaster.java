/*
 * Immutable record of a guild leadership change. It holds the guild name, the original nickname
 * and the nickname to change to, all set in the constructor and only read afterwards.
 */
package com.telvero.colosseum2.model;

public class ChangeGuildMaster {
    private String guildName;
    private String originalNickname;
    private String changeNickname;

    public ChangeGuildMaster(String guildName, String originalNickname, String changeNickname) {
        this.guildName = guildName;
        this.originalNickname = originalNickname;
        this.changeNickname = changeNickname;
    }

    public String getChangeNickname() {
        return changeNickname;
    }

    public String getGuildName() {
        return guildName;
    }

    public String getOriginalNickname() {
        return originalNickname;
    }
}
