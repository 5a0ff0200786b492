/*
 * Starts the payment shell when the app is created, and stops its services on release. initialize
 * has to be called before releaseFramework, because release stops services only through the
 * application that initialize kept.
 */
package com.fenvazo.framework;

import android.app.Application;
import android.content.Intent;

import com.fenvazo.framework.internal.FrameworkClientManager;
import com.fenvazo.sdk.SDKPayManager;
import com.fenvazo.sdk.SDKPayService;

/**
 * The app's application: starts the payment shell, and stops its services on release.
 */
public class FrameworkHostApplication extends Application
{
    /**
     * Set only by initialize, not by onCreate, so releaseFramework does nothing unless initialize
     * ran first.
     */
    private static Application application;

    @Override
    public void onCreate()
    {
        super.onCreate();
        SDKPayManager.initWithApplication(this);
    }

    public static void initialize(final Application app)
    {
        FrameworkHostApplication.application=app;
    }

    public static void releaseFramework()
    {
        final Application app=FrameworkHostApplication.application;
        if(app!=null)
        {
            app.stopService(new Intent(app,SDKPayService.class));
            app.stopService(new Intent(app,FrameworkClientManager.getHostDelegateService()));
            // Cleared after the stops, so a second release does nothing.
            FrameworkHostApplication.application=null;
        }
    }
}
