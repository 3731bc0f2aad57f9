/*
 * Holds one account record: seven string fields for the account id, name, password, user type,
 * token, display name and login time, plus an int isBlackGoldUser. It is a plain holder with a
 * default constructor; no field is validated and login_time is kept as text.
 */
package com.taldalia.game.bean;

public class SelectPhone {

    private String account_id;
    private String name;
    private String password;
    private String user_type;
    private String token;
    private String show_name;
    private String login_time;
    /**
     * int rather than boolean, so it defaults to 0 and callers decide which values count as set.
     */
    private int isBlackGoldUser;

    public String getAccount_id() {
        return account_id;
    }

    public int getIsBlackGoldUser() {
        return isBlackGoldUser;
    }

    public String getLogin_time() {
        return login_time;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getToken() {
        return token;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setIsBlackGoldUser(int isBlackGoldUser) {
        this.isBlackGoldUser = isBlackGoldUser;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    @Override
    public String toString() {
        // Prints the seven string fields, password and token included as stored; isBlackGoldUser
        // is not part of the output.
        return "SelectPhone{" +
                "account_id='" + account_id + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", user_type='" + user_type + '\'' +
                ", token='" + token + '\'' +
                ", show_name='" + show_name + '\'' +
                ", login_time='" + login_time + '\'' +
                '}';
    }
}
