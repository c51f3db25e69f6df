/*
 * Fetches the public notice list, and one notice's details, with blocking POSTs, and turns
 * failures into entities that carry the error code and message. Each call uses a fresh local Xutil
 * instead of the inherited one. It still records errors through the shared callback and clears
 * them with resetState.
 */
package com.android.jfstulevel.service2;

import android.os.Handler;

import com.android.jfstulevel.entity.PublicInfo;
import com.android.jfstulevel.net.Xutil;
import com.android.jfstulevel.net.request.ParamTokenRequest;
import com.android.jfstulevel.net.request.RequestParams2;
import com.android.jfstulevel.util.ApiEndpoints;
import com.common.core.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpTask;

public class PublicInfoService extends BaseService {
    public PublicInfoService() {
    }

    public PublicInfoService(Handler handler) {
        super(handler);
    }

    public List<PublicInfo> findList(RequestParams2 params) {
        Xutil xutil = new Xutil();
        HttpTask<String> task = xutil.getPostTask(ApiEndpoints.getGgxx(), params);
        Object result = xutil.executeSync(task, callback);

        List<PublicInfo> list = null;
        if (hasError) {
            PublicInfo errorInfo = new PublicInfo();
            errorInfo.setCode(errorCode);
            errorInfo.setMessage(message);

            // On failure the list holds exactly one PublicInfo carrying the error, so callers must
            // check its code rather than treat a one-element list as a single notice.
            list = new ArrayList<PublicInfo>();
            list.add(errorInfo);
        } else {
            list = JsonUtils.parseJsonForList(
                    result.toString(), PublicInfo.class);
        }

        super.resetState();
        return list;
    }

    public PublicInfo getDetails(String param) {
        ParamTokenRequest params = new ParamTokenRequest();
        // The given param is sent without a token.
        params.setParam(param);
        params.addParameters();

        Xutil xutil = new Xutil();
        HttpTask<String> task = xutil.getPostTask(ApiEndpoints.getGgxq(),params);
        Object result = xutil.executeSync(task, callback);

        PublicInfo info;
        if (hasError) {
            info = new PublicInfo();
            info.setCode(errorCode);
            info.setMessage(message);
        } else {
            info = JsonUtils.parseJson(result.toString(), PublicInfo.class);
        }

        super.resetState();
        return info;
    }
}
