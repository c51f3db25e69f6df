/*
 * Loads the TimeLookInfo with a blocking POST that sends no parameters, using a fresh local Xutil
 * with the progress indicator off. On failure it returns a TimeLookInfo holding only the error
 * code and message. Unlike loadTmData in SystemServiceImpl, it returns the result rather than
 * caching it.
 */
package com.android.jfstulevel.service2;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.android.jfstulevel.entity.TimeLookInfo;
import com.android.jfstulevel.net.Xutil;
import com.android.jfstulevel.util.ApiEndpoints;

import org.xutils.http.HttpTask;

public class TimeLookService extends BaseService {

    public TimeLookService() {
    }

    public TimeLookService(Handler handler) {
        super(handler);
    }

    public TimeLookInfo loadTimeLookInfo() {
        Xutil xutil = new Xutil();
        xutil.setShowProgress(false);
        HttpTask<String> task = xutil.getPostTask(ApiEndpoints.getSjck(), null);
        Object result = xutil.executeSync(task, callback);

        TimeLookInfo info;
        if (hasError) {
            info = new TimeLookInfo();
            info.setCode(errorCode);
            info.setMessage(message);
        } else {
            info = JSON.parseObject(result.toString(),
                    TimeLookInfo.class);
        }

        super.resetState();
        return info;
    }
}
