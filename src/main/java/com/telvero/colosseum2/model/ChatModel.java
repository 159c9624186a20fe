/*
 * Immutable chat line. The constructor sets the channel type, the sender's level, nickname, guild,
 * rank and title number, the message text and a view type, and the class offers only getters.
 */
package com.telvero.colosseum2.model;

public class ChatModel {
    private ChatType type;
    private int level;
    private String nickname;
    private String message;
    private String guild;
    private int rank;
    private int viewType;
    private int title;

    /**
     * Values are stored without checks, so a null type or message passes straight through to the
     * getters.
     */
    public ChatModel(ChatType type, int level, String nickname, String message, String guild, int rank, int viewType, int title) {
        this.type = type;
        this.level = level;
        this.nickname = nickname;
        this.message = message;
        this.guild = guild;
        this.rank = rank;
        this.viewType = viewType;
        this.title = title;
    }

    public String getGuild() {
        return guild;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRank() {
        return rank;
    }

    public int getTitle() {
        return title;
    }

    public ChatType getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }
}
