/* Stand-in for the Easemob demo's User (the app's modified copy is not available here): a chat contact with the Youke nickname and avatar. */
package com.easemob.chatuidemo.domain;

public class User {
    private String username;
    private String nick;
    private String header;
    private String avatar;
    private String youkeKnickName;

    public User() {
    }

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getYoukeKnickName() {
        return youkeKnickName;
    }

    public void setYoukeKnickName(String youkeKnickName) {
        this.youkeKnickName = youkeKnickName;
    }
}
