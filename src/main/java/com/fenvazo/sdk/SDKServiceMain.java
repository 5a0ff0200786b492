package com.fenvazo.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class SDKServiceMain extends Service
{
    @Override
    public final IBinder onBind(final Intent intent)
    {
        return null;
    }
}
