/*
 * Gson fills these fields by name from the login reply's JSON. There are only getters, so the
 * object is read-only once parsed. Fields missing from the reply stay at their defaults. After a
 * failed call every field is at its default: success is false and user and detail are null.
 * Callers should therefore check isSuccess before reading the rest.
 */
package com.pritaro.sdk.protocol;

import java.util.List;
import java.util.Map;

/**
 * What every login answers: the user, the session, and the server's channel list, pay config and time.
 */
public class LoginResponse {
    private boolean success;
    private User user;
    private String token;
    private String sessionId;
    private String extras;
    /**
     * Null when the reply has no detail object, so its getters need a null check first.
     */
    private Detail detail;
    private List<String> channelList;
    private Map<String, String> payConfig;
    private long serverTime;

    public boolean isSuccess() {
        return success;
    }

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExtras() {
        return extras;
    }

    public Detail getDetail() {
        return detail;
    }

    public List<String> getChannelList() {
        return channelList;
    }

    public Map<String, String> getPayConfig() {
        return payConfig;
    }

    public long getServerTime() {
        return serverTime;
    }

    public static final class User {
        private String id;

        public String getId() {
            return id;
        }
    }

    public static final class Detail {
        private String phone;
        private String nickname;
        private String email;
        private String avatar;
        private int gender;

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEmail() {
            return email;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }
    }
}
