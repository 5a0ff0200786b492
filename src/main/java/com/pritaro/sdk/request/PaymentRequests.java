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

    public static interface LoginCallback {

        void onResult(AccountLoginResponse result, Object obj);

    }

    public static interface OrderCallback {

        void onResult(FastLoginResponse result, Object obj);

    }

    public static interface GuestCallback {

        void onResult(GuestLoginResponse result, Object obj);

    }

    public static TaskHandle loginAccount(Context context, String userName, String password,
                                          int authType, Object obj, LoginCallback cb) {
        AccountLoginTask task = new AccountLoginTask(context, userName, password, obj, authType, cb);
        TaskHandle task1 = new TaskHandle(task);
        task.execute(new Void[0]);
        return task1;
    }


    public static TaskHandle loginGuest(Context context, Object obj, GuestCallback cb) {
        GuestLoginTask task = new GuestLoginTask(context, obj, cb);
        TaskHandle task1 = new TaskHandle(task);
        task.execute(new Void[0]);
        return task1;
    }

    private static String randomString(int length) {
        String posChars = "abcdefghigklmnopkrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom r = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            sb.append(posChars.charAt(r.nextInt(posChars.length())));
        }
        return sb.toString();
    }

    public static TaskHandle loginFast(Context context, String num, String pwd, Object obj, OrderCallback cb) {
        FastLoginTask task = new FastLoginTask(context, num, pwd, obj, cb);
        TaskHandle task1 = new TaskHandle(task);
        task.execute(new Void[0]);
        return task1;
    }

    private static class GuestLoginTask extends BackgroundTask<Void, Void, GuestLoginResponse> {
        public GuestLoginTask(Context context, Object obj, GuestCallback cb) {
            ctx = context;
            data = obj;
            callback = cb;
            token = randomString(6);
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
        protected GuestLoginResponse doInBackground(Void params[]) {
            return Api.Login.guest(ctx, token, sdkList);
        }

        @Override
        protected void onPostExecute(GuestLoginResponse result) {
            super.onPostExecute(result);
            if (result != null && result.isSuccess()) {
                UserStore.UserInfo gameReq = new UserStore.UserInfo();
                gameReq.setLoginType(0);
                gameReq.setUserId(result.getUser().getId());
                gameReq.setToken(result.getToken());
                gameReq.setSessionId(result.getSessionId());
                gameReq.setUserName(result.getUser().getId());
                gameReq.setPassword(token);
                gameReq.setExtras(result.getExtras());
                if (result.getDetail() != null) {
                    gameReq.setPhone(result.getDetail().getPhone());
                    gameReq.setNickname(result.getDetail().getNickname());
                    gameReq.setEmail(result.getDetail().getEmail());
                    gameReq.setAvatar(result.getDetail().getAvatar());
                    gameReq.setGender(result.getDetail().getGender());
                }
                SdkConfig.getInstance().setUserInfo(gameReq);
                SdkConfig.getInstance().setChannelList(result.getChannelList());
                SdkConfig.getInstance().setPayConfig(result.getPayConfig());
                SdkConfig.getInstance().setServerTime(result.getServerTime());
                UserStore.getInstance(ctx).save(gameReq);
                new StatusReportTask(ctx).execute(new Void[0]);
            }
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

    private static class StatusReportTask extends BackgroundTask<Void, Void, StatusResponse> {
        public StatusReportTask(Context ctx1) {
            ctx = ctx1;
        }

        @Override
        protected StatusResponse doInBackground(Void params[]) {
            SdkConfig.Settings settings = SdkConfig.getInstance().getSettings();
            return Api.Status.query(ctx, settings.getAppKey(), (String) null);
        }

        @Override
        protected void onPostExecute(StatusResponse result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getMessage() != null) {
                    MessageStore.getInstance(ctx).add(result.getMessage(), null);
                }
                if (result.getInterval() > 0L) {
                    ReportSchedule.getInstance(ctx).add(new ReportSchedule.Entry(result.getAction(), result.getInterval()));
                }
            }
        }

        private Context ctx;
    }

    private static class FastLoginTask extends BackgroundTask<Void, Void, FastLoginResponse> {
        public FastLoginTask(Context context, String num, String pwd, Object obj, OrderCallback cb) {
            ctx = context;
            data = obj;
            callback = cb;
            password = pwd;
            userName = num;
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
            return Api.Login.fast(ctx, password, "", "", userName, "", sdkList);
        }

        @Override
        protected void onPostExecute(FastLoginResponse result) {
            super.onPostExecute(result);
            if (result != null && result.isSuccess()) {
                UserStore.UserInfo gameReq = new UserStore.UserInfo();
                gameReq.setLoginType(1);
                gameReq.setUserId(result.getUser().getId());
                gameReq.setToken(result.getToken());
                gameReq.setSessionId(result.getSessionId());
                gameReq.setUserName(userName);
                gameReq.setPassword(password);
                gameReq.setExtras(result.getExtras());
                if (result.getDetail() != null) {
                    gameReq.setPhone(result.getDetail().getPhone());
                    gameReq.setNickname(result.getDetail().getNickname());
                    gameReq.setEmail(result.getDetail().getEmail());
                    gameReq.setAvatar(result.getDetail().getAvatar());
                    gameReq.setGender(result.getDetail().getGender());
                }
                SdkConfig.getInstance().setUserInfo(gameReq);
                SdkConfig.getInstance().setChannelList(result.getChannelList());
                SdkConfig.getInstance().setPayConfig(result.getPayConfig());
                SdkConfig.getInstance().setServerTime(result.getServerTime());
                UserStore.getInstance(ctx).save(gameReq);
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
        private OrderCallback callback;
        private Object data;
    }

    private static class AccountLoginTask extends BackgroundTask<Void, Void, AccountLoginResponse> {
        public AccountLoginTask(Context context, String num, String pwd, Object obj, int type, LoginCallback cb) {
            ctx = context;
            userName = num;
            password = pwd;
            data = obj;
            authType = type;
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
            return Api.Login.account(ctx, password, userName, sdkList);
        }

        @Override
        protected void onPostExecute(AccountLoginResponse result) {
            super.onPostExecute(result);
            if (result != null && result.isSuccess()) {
                UserStore.UserInfo gameReq = new UserStore.UserInfo();
                gameReq.setLoginType(authType);
                gameReq.setUserId(result.getUser().getId());
                gameReq.setToken(result.getToken());
                gameReq.setSessionId(result.getSessionId());
                gameReq.setUserName(userName);
                gameReq.setPassword(password);
                gameReq.setExtras(result.getExtras());
                if (result.getDetail() != null) {
                    gameReq.setPhone(result.getDetail().getPhone());
                    gameReq.setNickname(result.getDetail().getNickname());
                    gameReq.setEmail(result.getDetail().getEmail());
                    gameReq.setAvatar(result.getDetail().getAvatar());
                    gameReq.setGender(result.getDetail().getGender());
                }
                SdkConfig.getInstance().setUserInfo(gameReq);
                SdkConfig.getInstance().setChannelList(result.getChannelList());
                SdkConfig.getInstance().setPayConfig(result.getPayConfig());
                SdkConfig.getInstance().setServerTime(result.getServerTime());
                UserStore.getInstance(ctx).save(gameReq);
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

    public static class TaskHandle {

        public synchronized void cancel() {
            if (task != null) {
                task.cancel(true);
                task = null;
            }
        }

        private BackgroundTask<?, ?, ?> task;

        public TaskHandle(Object obj2) {
            task = (BackgroundTask<?, ?, ?>) obj2;
        }
    }
}
