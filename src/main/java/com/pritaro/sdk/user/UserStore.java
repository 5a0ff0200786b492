/*
 * Saves the signed-in user as one JSON string in its own preferences file, replacing whatever was
 * saved before. UserInfo is a setter-only holder: callers fill its fields from a login reply and
 * pass it to save, and Gson writes each field under its own name. Each getInstance call builds a
 * new store over the same preferences, so any instance gives the same result.
 */
package com.pritaro.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the signed-in user in the app's SharedPreferences ("pritaro_user", key "user", as JSON).
 */
public final class UserStore {

    private final SharedPreferences prefs;

    private UserStore(Context context) {
        // Opened on the application context that getInstance passes in, so the store never holds
        // on to an Activity.
        prefs = context.getSharedPreferences("pritaro_user", Context.MODE_PRIVATE);
    }

    public static UserStore getInstance(Context context) {
        return new UserStore(context.getApplicationContext());
    }

    public void save(UserInfo info) {
        // apply returns at once and writes to disk later; a second save replaces the first under
        // the same key.
        prefs.edit().putString("user", new Gson().toJson(info)).apply();
    }

    /**
     * Fields that are never set stay null or 0. Gson leaves null String fields out of the saved
     * JSON, while the two ints are always written.
     */
    public static final class UserInfo {
        private int loginType;
        private String userId;
        private String token;
        private String sessionId;
        private String userName;
        private String password;
        private String extras;
        private String phone;
        private String nickname;
        private String email;
        private String avatar;
        private int gender;

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setExtras(String extras) {
            this.extras = extras;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }
    }
}
