/*
 * Process-wide singleton that picks one tracker back end on first use, starts it, and then
 * forwards start, flush and track to it unchanged. The choice is fixed once the instance exists,
 * so later changes to SharkSdk's event server setting have no effect.
 */
package com.obraren.shark.event;

import com.obraren.shark.ad.SharkSdk;
import com.obraren.shark.SharkLog;
import com.obraren.shark.event.sensors.SensorsTracker;
import com.obraren.shark.event.thinkingdata.ThinkingDataApi;

import org.json.JSONObject;

public class EventTrackerManager implements EventTracker {
    private volatile static EventTrackerManager instance = null;
    private EventTracker delegate;

    private EventTrackerManager() {
        if (SharkSdk.getEventServer() == EventServer.SENSORS) {
            // 使用神策服务采集数据
            delegate = new SensorsTracker();
            SharkLog.logDebug("AD_STATIST_LOG", "user Sensor");
        } else {
            // 使用 ThinkingData 采集数据
            try {
                // Probes for the library class first; if it cannot be loaded, NoopEventTracker
                // takes over so calls still have a target.
                Class.forName("cn.thinkingdata.android.TDConfig");
                delegate = new ThinkingDataApi();
                SharkLog.logDebug("AD_STATIST_LOG", "user Thinkingdata");
            } catch (ClassNotFoundException e) {
                delegate = new NoopEventTracker();
                SharkLog.logErrorDefault("no implementation thinkingdata sdk!!!");
            }
        }
        if (delegate != null) {
            delegate.start();
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static EventTrackerManager getInstance() {
        if (instance == null) {
            synchronized (EventTrackerManager.class) {
                if (instance == null) {
                    instance = new EventTrackerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the delegate's start again, on top of the one already done in the constructor.
     */
    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        delegate.track(eventName, properties);
    }
}
