/*
 * Runs the account, fast and guest login flows. Each public method builds a task that captures its
 * inputs and the names of the third-party SDKs from SdkConfig, starts the task and returns a
 * handle. The task calls Api.Login in doInBackground. On success, onPostExecute copies the
 * response into a UserStore.UserInfo, publishes it to SdkConfig together with the channel list,
 * pay config and server time, persists it through UserStore, and starts a StatusReportTask. The
 * caller's callback then always fires with the raw response, which may be null or unsuccessful,
 * plus the caller's own object.
 */
package com.pritaro.sdk.request;

import android.content.Context;

import com.pritaro.sdk.config.SdkConfig;
import com.pritaro.sdk.protocol.AccountLoginResponse;
import com.pritaro.sdk.protocol.Api;
import com.pritaro.sdk.protocol.FastLoginResponse;
import com.pritaro.sdk.protocol.GuestLoginResponse;
import com.pritaro.sdk.protocol.status.StatusResponse;
import com.pritaro.sdk.storage.local.MessageStore;
import com.pritaro.sdk.storage.local.ReportSchedule;
import com.pritaro.sdk.task.BackgroundTask;
import com.pritaro.sdk.third.ThirdSDK;
import com.pritaro.sdk.user.UserStore;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;

/**
 * Login requests run as background tasks; each returns a {@link TaskHandle} that can cancel it.
 */
public class PaymentRequests {

    /**
     * Receives the account login response, which may be null or unsuccessful, together with the
     * object given to loginAccount.
     */
    public static interface LoginCallback {

        void onResult(AccountLoginResponse result, Object obj);

    }

    /**
     * Same contract as LoginCallback, but for fast login responses.
     */
    public static interface FastLoginCallback {

        void onResult(FastLoginResponse result, Object obj);

    }

    /**
     * Same contract as LoginCallback, but for guest login responses.
     */
    public static interface GuestCallback {

        void onResult(GuestLoginResponse result, Object obj);

    }

    /**
     * On success, authType is saved as the user's login type; obj is never sent to the server and
     * is only handed back to cb.
     */
    public static TaskHandle loginAccount(Context context, String userName, String password,
                                          int authType, Object obj, LoginCallback cb) {
        AccountLoginTask task = new AccountLoginTask(context, userName, password, obj, authType, cb);
        TaskHandle handle = new TaskHandle(task);
        // Starts the task with no parameters; the outcome is delivered only through cb, never
        // through the returned handle.
        task.execute(new Void[0]);
        return handle;
    }


    /**
     * Guest login takes no credentials; the task generates a random token that serves as the
     * stored password.
     */
    public static TaskHandle loginGuest(Context context, Object obj, GuestCallback cb) {
        GuestLoginTask task = new GuestLoginTask(context, obj, cb);
        TaskHandle handle = new TaskHandle(task);
        task.execute(new Void[0]);
        return handle;
    }

    /**
     * Picks each of the length characters uniformly from the 62 positions of posChars using
     * SecureRandom; a length of 6 gives a six-character token, and a length of 0 or less gives an
     * empty string.
     */
    private static String randomString(int length) {
        String posChars = "abcdefghigklmnopkrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom r = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            sb.append(posChars.charAt(r.nextInt(posChars.length())));
        }
        return sb.toString();
    }

    public static TaskHandle loginFast(Context context, String userName, String password, Object obj, FastLoginCallback cb) {
        FastLoginTask task = new FastLoginTask(context, userName, password, obj, cb);
        TaskHandle handle = new TaskHandle(task);
        task.execute(new Void[0]);
        return handle;
    }

    /**
     * Guest flow: the saved login type is fixed at 0, and the server-assigned user id also serves
     * as the stored user name.
     */
    private static class GuestLoginTask extends BackgroundTask<Void, Void, GuestLoginResponse> {
        public GuestLoginTask(Context context, Object obj, GuestCallback cb) {
            ctx = context;
            data = obj;
            callback = cb;
            // The token is generated once per task, so the value sent to the server and the value
            // saved as the password are the same.
            token = randomString(6);
            // sdkList is filled only when third-party SDKs are configured; otherwise it stays null
            // and null is passed to the API.
            List<ThirdSDK> sdks = SdkConfig.getThirdSdks(0);
            if (sdks != null && sdks.size() > 0) {
                sdkList = new String[sdks.size()];
                // Copies each SDK name into the array in list order, using a manual index
                // alongside the iterator.
                Iterator<ThirdSDK> iterator = sdks.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    sdkList[i] = iterator.next().getName();
                    i++;
                }
            }
        }

        @Override
        protected GuestLoginResponse doInBackground(Void params[]) {
            // Sends the random token together with the configured SDK names; the response drives
            // all the state updates below.
            return Api.Login.guest(ctx, token, sdkList);
        }

        @Override
        protected void onPostExecute(GuestLoginResponse result) {
            super.onPostExecute(result);
            // Only a non-null, successful response changes stored state; failures skip straight to
            // the callback.
            if (result != null && result.isSuccess()) {
                UserStore.UserInfo userInfo = new UserStore.UserInfo();
                userInfo.setLoginType(0);
                userInfo.setUserId(result.getUser().getId());
                userInfo.setToken(result.getToken());
                userInfo.setSessionId(result.getSessionId());
                userInfo.setUserName(result.getUser().getId());
                userInfo.setPassword(token);
                userInfo.setExtras(result.getExtras());
                // Profile fields are copied only when the response includes detail; otherwise they
                // stay unset on the saved user.
                if (result.getDetail() != null) {
                    userInfo.setPhone(result.getDetail().getPhone());
                    userInfo.setNickname(result.getDetail().getNickname());
                    userInfo.setEmail(result.getDetail().getEmail());
                    userInfo.setAvatar(result.getDetail().getAvatar());
                    userInfo.setGender(result.getDetail().getGender());
                }
                // Updates the in-memory config first, then persists the user, then queues a status
                // report.
                SdkConfig.getInstance().setUserInfo(userInfo);
                SdkConfig.getInstance().setChannelList(result.getChannelList());
                SdkConfig.getInstance().setPayConfig(result.getPayConfig());
                SdkConfig.getInstance().setServerTime(result.getServerTime());
                UserStore.getInstance(ctx).save(userInfo);
                new StatusReportTask(ctx).execute(new Void[0]);
            }
            // Fires for failures too, so cb must handle a null or unsuccessful result.
            if (callback != null) {
                callback.onResult(result, data);
            }
        }

        private Context ctx;
        private String token;
        private String sdkList[];
        private GuestCallback callback;
        private Object data;
    }

    /**
     * Queries server status with the configured app key, then stores any returned message and
     * schedules a report when the server supplies a positive interval.
     */
    private static class StatusReportTask extends BackgroundTask<Void, Void, StatusResponse> {
        public StatusReportTask(Context context) {
            ctx = context;
        }

        @Override
        protected StatusResponse doInBackground(Void params[]) {
            SdkConfig.Settings settings = SdkConfig.getInstance().getSettings();
            // Reads the settings when the task runs rather than when it is constructed.
            return Api.Status.query(ctx, settings.getAppKey(), null);
        }

        @Override
        protected void onPostExecute(StatusResponse result) {
            super.onPostExecute(result);
            if (result != null) {
                // A null message is skipped; a non-null one is added to MessageStore with a null
                // second argument.
                if (result.getMessage() != null) {
                    MessageStore.getInstance(ctx).add(result.getMessage(), null);
                }
                // An interval of 0 or less schedules nothing; an interval of 60 adds an Entry that
                // pairs the returned action with 60.
                if (result.getInterval() > 0L) {
                    ReportSchedule.getInstance(ctx).add(new ReportSchedule.Entry(result.getAction(), result.getInterval()));
                }
            }
        }

        private Context ctx;
    }

    /**
     * Fast flow: on success, saves login type 1 and the user name and password supplied by the
     * caller.
     */
    private static class FastLoginTask extends BackgroundTask<Void, Void, FastLoginResponse> {
        public FastLoginTask(Context context, String userName, String password, Object obj, FastLoginCallback cb) {
            ctx = context;
            data = obj;
            callback = cb;
            this.password = password;
            this.userName = userName;
            List<ThirdSDK> sdks = SdkConfig.getThirdSdks(0);
            if (sdks != null && sdks.size() > 0) {
                sdkList = new String[sdks.size()];
                Iterator<ThirdSDK> iterator = sdks.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    sdkList[i] = iterator.next().getName();
                    i++;
                }
            }
        }

        @Override
        protected FastLoginResponse doInBackground(Void params[]) {
            // Empty strings fill the parameters that fast login does not use; the password comes
            // first and the user name fifth.
            return Api.Login.fast(ctx, password, "", "", userName, "", sdkList);
        }

        @Override
        protected void onPostExecute(FastLoginResponse result) {
            super.onPostExecute(result);
            if (result != null && result.isSuccess()) {
                UserStore.UserInfo userInfo = new UserStore.UserInfo();
                // Fixed login type 1 sets fast logins apart from guest (0) and from the
                // caller-chosen account types.
                userInfo.setLoginType(1);
                userInfo.setUserId(result.getUser().getId());
                userInfo.setToken(result.getToken());
                userInfo.setSessionId(result.getSessionId());
                userInfo.setUserName(userName);
                userInfo.setPassword(password);
                userInfo.setExtras(result.getExtras());
                if (result.getDetail() != null) {
                    userInfo.setPhone(result.getDetail().getPhone());
                    userInfo.setNickname(result.getDetail().getNickname());
                    userInfo.setEmail(result.getDetail().getEmail());
                    userInfo.setAvatar(result.getDetail().getAvatar());
                    userInfo.setGender(result.getDetail().getGender());
                }
                SdkConfig.getInstance().setUserInfo(userInfo);
                SdkConfig.getInstance().setChannelList(result.getChannelList());
                SdkConfig.getInstance().setPayConfig(result.getPayConfig());
                SdkConfig.getInstance().setServerTime(result.getServerTime());
                UserStore.getInstance(ctx).save(userInfo);
                new StatusReportTask(ctx).execute(new Void[0]);
            }
            if (callback != null) {
                callback.onResult(result, data);
            }
        }

        private Context ctx;
        private String userName;
        private String password;
        private String sdkList[];
        private FastLoginCallback callback;
        private Object data;
    }

    /**
     * Account flow: same as the fast flow, except the saved login type is the caller's authType
     * and the call goes to Api.Login.account.
     */
    private static class AccountLoginTask extends BackgroundTask<Void, Void, AccountLoginResponse> {
        public AccountLoginTask(Context context, String userName, String password, Object obj, int authType, LoginCallback cb) {
            ctx = context;
            this.userName = userName;
            this.password = password;
            data = obj;
            this.authType = authType;
            callback = cb;
            List<ThirdSDK> sdks = SdkConfig.getThirdSdks(0);
            if (sdks != null && sdks.size() > 0) {
                sdkList = new String[sdks.size()];
                Iterator<ThirdSDK> iterator = sdks.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    sdkList[i] = iterator.next().getName();
                    i++;
                }
            }
        }

        @Override
        protected AccountLoginResponse doInBackground(Void params[]) {
            // The password comes before the user name in this call, the reverse of the
            // constructor's order.
            return Api.Login.account(ctx, password, userName, sdkList);
        }

        @Override
        protected void onPostExecute(AccountLoginResponse result) {
            super.onPostExecute(result);
            if (result != null && result.isSuccess()) {
                UserStore.UserInfo userInfo = new UserStore.UserInfo();
                // The caller's authType is saved unchanged, so the stored login type depends
                // entirely on what loginAccount received.
                userInfo.setLoginType(authType);
                userInfo.setUserId(result.getUser().getId());
                userInfo.setToken(result.getToken());
                userInfo.setSessionId(result.getSessionId());
                userInfo.setUserName(userName);
                userInfo.setPassword(password);
                userInfo.setExtras(result.getExtras());
                if (result.getDetail() != null) {
                    userInfo.setPhone(result.getDetail().getPhone());
                    userInfo.setNickname(result.getDetail().getNickname());
                    userInfo.setEmail(result.getDetail().getEmail());
                    userInfo.setAvatar(result.getDetail().getAvatar());
                    userInfo.setGender(result.getDetail().getGender());
                }
                SdkConfig.getInstance().setUserInfo(userInfo);
                SdkConfig.getInstance().setChannelList(result.getChannelList());
                SdkConfig.getInstance().setPayConfig(result.getPayConfig());
                SdkConfig.getInstance().setServerTime(result.getServerTime());
                UserStore.getInstance(ctx).save(userInfo);
                new StatusReportTask(ctx).execute(new Void[0]);
            }
            if (callback != null) {
                callback.onResult(result, data);
            }
        }

        private Context ctx;
        private String userName;
        private String password;
        private int authType;
        private String sdkList[];
        private LoginCallback callback;
        private Object data;
    }

    /**
     * Wraps one started task so callers can cancel it without knowing its result type.
     */
    public static class TaskHandle {

        /**
         * Synchronized so that concurrent cancels issue at most one task.cancel(true); the
         * reference is then cleared, which turns later calls into no-ops and releases the task.
         */
        public synchronized void cancel() {
            if (task != null) {
                task.cancel(true);
                task = null;
            }
        }

        /**
         * Set only by the constructor and null after the first cancel.
         */
        private BackgroundTask<?, ?, ?> task;

        public TaskHandle(BackgroundTask<?, ?, ?> task) {
            this.task = task;
        }
    }
}
