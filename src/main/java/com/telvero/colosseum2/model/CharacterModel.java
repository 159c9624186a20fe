/*
 * Snapshot of one player's account and character state: stats, currencies, consumable counts, Joda
 * DateTime timestamps, and lists of items and titles. The constructor fills 32 fields in one
 * positional call. The other fields have no setter here, so objects built through the constructor
 * return Java defaults for them. No method changes a field after construction, but the two lists
 * are held by reference.
 */
package com.telvero.colosseum2.model;

import java.util.List;

import org.joda.time.DateTime;

public class CharacterModel {
    /**
     * The constructor does not set this field and there is no setter, so it is null for objects
     * built with the constructor. The same holds for guildMemberGrade, guildName, token, mode,
     * blockTime, blockReason, lastBattleFieldDie and mineReward.
     */
    private DateTime utcServerTime;
    private String email;
    private String nickname;
    private String guildMemberGrade;
    private String guildName;
    /**
     * Level, exp, gold, the three stats, ap, the stage values and expBoost are long, unlike the
     * int counters, so they can hold values beyond int range.
     */
    private long level;
    private long exp;
    private long gold;
    private long ap;
    private long str;
    private long dex;
    private long con;
    private long stageNow;
    private long stageMax;
    private long expBoost;
    /**
     * This and the other DateTime fields are Joda-Time values, which are immutable, so sharing one
     * between objects cannot change this object's state.
     */
    private DateTime lastPvpReward;
    private int pvpRemaining;
    private int sp;
    /**
     * The constructor never sets this field, so it stays 0, as do mailCount, guildRank, mineRank
     * and myPvpRank; the booleans autoClick, removead and vip stay false.
     */
    private int invenSlot;
    private int restoration;
    private int resurrection;
    private DateTime lastLoginTime;
    /**
     * Stored exactly as passed in and returned by getItems without a copy, so changes made to the
     * list by the caller or by a reader show up in this object too; titles works the same way.
     */
    private List<ItemModel> items;
    private String token;
    private int gem;
    private int medal;
    private String mode;
    private int blizzard;
    private int mailCount;
    private int guildRank;
    private int mineRank;
    private int exp3Boost;
    private boolean autoClick;
    private boolean removead;
    private int encourage;
    private int recall;
    private DateTime blockTime;
    private String blockReason;
    private int myPvpRank;
    private DateTime lastRaid;
    private DateTime lastWorldBoss1;
    private DateTime lastWorldBoss2;
    private int adsRemaining;
    private DateTime lastAds;
    private boolean vip;
    private List<TitleModel> titles;
    private DateTime lastStatuewar;
    private DateTime lastBattleFieldDie;
    private DateTime mineReward;

    /**
     * Arguments are positional and many share a type, so swapping two of them still compiles. The
     * order also differs from the field order: lastRaid through lastLoginTime come right after
     * pvpRemaining, and resurrection comes before restoration. A null list or DateTime is stored
     * as it is.
     */
    public CharacterModel(String email, String nickname, long level, long exp, long gold, long str, long dex, long con, long ap, long stageNow, long stageMax, long expBoost, DateTime lastPvpReward, int pvpRemaining, DateTime lastRaid, DateTime lastWorldBoss1, DateTime lastWorldBoss2, DateTime lastLoginTime, int sp, int resurrection, int restoration, int encourage, int blizzard, int recall, int medal, int exp3Boost, List<ItemModel> items, int gem, int adsRemaining, DateTime lastAds, List<TitleModel> titles, DateTime lastStatuewar) {
        this.email = email;
        this.nickname = nickname;
        this.level = level;
        this.exp = exp;
        this.gold = gold;
        this.str = str;
        this.dex = dex;
        this.con = con;
        this.ap = ap;
        this.stageNow = stageNow;
        this.stageMax = stageMax;
        this.expBoost = expBoost;
        this.lastPvpReward = lastPvpReward;
        this.pvpRemaining = pvpRemaining;
        this.lastRaid = lastRaid;
        this.lastWorldBoss1 = lastWorldBoss1;
        this.lastWorldBoss2 = lastWorldBoss2;
        this.lastLoginTime = lastLoginTime;
        this.sp = sp;
        this.resurrection = resurrection;
        this.restoration = restoration;
        this.encourage = encourage;
        this.blizzard = blizzard;
        this.recall = recall;
        this.medal = medal;
        this.exp3Boost = exp3Boost;
        this.items = items;
        this.gem = gem;
        this.adsRemaining = adsRemaining;
        this.lastAds = lastAds;
        this.titles = titles;
        this.lastStatuewar = lastStatuewar;
    }

    public int getAdsRemaining() {
        return adsRemaining;
    }

    public long getAp() {
        return ap;
    }

    public int getBlizzard() {
        return blizzard;
    }

    public String getBlockReason() {
        return blockReason;
    }

    public DateTime getBlockTime() {
        return blockTime;
    }

    public long getCon() {
        return con;
    }

    public long getDex() {
        return dex;
    }

    public String getEmail() {
        return email;
    }

    public int getEncourage() {
        return encourage;
    }

    public long getExp() {
        return exp;
    }

    public int getExp3Boost() {
        return exp3Boost;
    }

    public long getExpBoost() {
        return expBoost;
    }

    public int getGem() {
        return gem;
    }

    public long getGold() {
        return gold;
    }

    public String getGuildMemberGrade() {
        return guildMemberGrade;
    }

    public String getGuildName() {
        return guildName;
    }

    public int getGuildRank() {
        return guildRank;
    }

    public int getInvenSlot() {
        return invenSlot;
    }

    public List<ItemModel> getItems() {
        return items;
    }

    public DateTime getLastAds() {
        return lastAds;
    }

    public DateTime getLastBattleFieldDie() {
        return lastBattleFieldDie;
    }

    public DateTime getLastLoginTime() {
        return lastLoginTime;
    }

    public DateTime getLastPvpReward() {
        return lastPvpReward;
    }

    public DateTime getLastRaid() {
        return lastRaid;
    }

    public DateTime getLastStatuewar() {
        return lastStatuewar;
    }

    public DateTime getLastWorldBoss1() {
        return lastWorldBoss1;
    }

    public DateTime getLastWorldBoss2() {
        return lastWorldBoss2;
    }

    public long getLevel() {
        return level;
    }

    public int getMailCount() {
        return mailCount;
    }

    public int getMedal() {
        return medal;
    }

    public int getMineRank() {
        return mineRank;
    }

    public DateTime getMineReward() {
        return mineReward;
    }

    public String getMode() {
        return mode;
    }

    public int getMyPvpRank() {
        return myPvpRank;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPvpRemaining() {
        return pvpRemaining;
    }

    public int getRecall() {
        return recall;
    }

    public int getRestoration() {
        return restoration;
    }

    public int getResurrection() {
        return resurrection;
    }

    public int getSp() {
        return sp;
    }

    public long getStageMax() {
        return stageMax;
    }

    public long getStageNow() {
        return stageNow;
    }

    public long getStr() {
        return str;
    }

    public List<TitleModel> getTitles() {
        return titles;
    }

    public String getToken() {
        return token;
    }

    public DateTime getUtcServerTime() {
        return utcServerTime;
    }

    public boolean isAutoClick() {
        return autoClick;
    }

    public boolean isRemovead() {
        return removead;
    }

    public boolean isVip() {
        return vip;
    }
}
