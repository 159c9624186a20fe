/*
 * Guild detail holding a list of members and a list of items, each described by an inner class.
 * The outer class only exposes the two lists. Neither list has a setter or constructor, so this
 * class leaves both null, and the getters return the lists themselves rather than copies.
 */
package com.telvero.colosseum2.model;

import java.util.List;

import org.joda.time.DateTime;

public class GuildModel {
    private List<User> members;
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public List<User> getMembers() {
        return members;
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing GuildModel,
     * as in guild.new Item(). Its fields match ItemModel's stat, socket, gems and mo fields,
     * without nickname, no, count, isEquip, index and upgrade.
     */
    public class Item {
        private int code;
        private int att;
        private int acc;
        private int cri;
        private int def;
        private int eva;
        private int hp;
        private int socketCount;
        private int luckySocketCount;
        /**
         * Unlike ItemModel, nothing here turns an empty gems string into null.
         */
        private String gems;
        private String mo1;
        private String mo2;
        private String mo3;

        public int getAcc() {
            return acc;
        }

        public int getAtt() {
            return att;
        }

        public int getCode() {
            return code;
        }

        public int getCri() {
            return cri;
        }

        public int getDef() {
            return def;
        }

        public int getEva() {
            return eva;
        }

        public int getHp() {
            return hp;
        }

        public String getGems() {
            return gems;
        }

        public int getLuckySocketCount() {
            return luckySocketCount;
        }

        public String getMo1() {
            return mo1;
        }

        public String getMo2() {
            return mo2;
        }

        public String getMo3() {
            return mo3;
        }

        public int getSocketCount() {
            return socketCount;
        }
    }

    /**
     * Also a non-static inner class tied to an enclosing GuildModel. Its guildMemberGrade is an
     * int, while CharacterModel keeps guildMemberGrade as a String.
     */
    public class User {
        private String token;
        private String notice;
        private String nickname;
        private int level;
        private int minLevel;
        private int str;
        private int dex;
        private int con;
        private int guildMemberGrade;
        private DateTime lastLoginTime;

        public int getCon() {
            return con;
        }

        public int getDex() {
            return dex;
        }

        public int getGuildMemberGrade() {
            return guildMemberGrade;
        }

        public DateTime getLastLoginTime() {
            return lastLoginTime;
        }

        public int getLevel() {
            return level;
        }

        public int getMinLevel() {
            return minLevel;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNotice() {
            return notice;
        }

        public int getStr() {
            return str;
        }

        public String getToken() {
            return token;
        }
    }
}
