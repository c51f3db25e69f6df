/*
 * Wraps the xUtils HTTP client: buildParams records the url and copies this instance's header,
 * timeout, charset, retry and cancel settings into a new RequestParams, then applyParams adds the
 * caller's parameters. Async calls wrap the caller's ResultCallback via createCallback, which
 * shows a loading dialog in the owning BaseActivity and, when jsonFirst is set, routes the body
 * through parseResponse. parseResponse reads the body as a BaseNetBean and reports either the
 * bean's result or a LocalException carrying a numeric code. Sync helpers reuse that parsing and
 * error mapping on the calling thread. Setters only affect requests built after they are called.
 */
package com.android.jfstulevel.net;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.jfstulevel.entity.BaseNetBean;
import com.android.jfstulevel.net.request.RequestParams2;
import com.android.jfstulevel.net.exception.LocalException;
import com.android.jfstulevel.ui.activity.BaseActivity;
import com.android.jfstulevel.util.AppHelper;
import com.android.jfstulevel.util.DialogFactory;
import com.common.core.util.Logger;
import com.common.ui.dialog.FragmentDialogBaseSupport;
import com.common.ui.dialog.FragmentProgressDialogRoundSupport;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.HttpTask;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *
 * 请求服务器工具类封装
 */
public class Xutil{

    /**
     * Host for loading dialogs and notices; whenever it is non-null it must be a BaseActivity,
     * since showLoading, hideLoading and showNotice cast it.
     */
    private Context context;
    private int maxRetryCount = 2;//最大重试次数
    private int timeoutMillis = 15 * 1000;//超时时间 15s
    private String charset = "UTF-8";//请求字符编码
    private Map<String, String> headers;//请求头Header
    private boolean asJsonContent = false;//上传字符串为JSON格式
    private boolean cancelFast = false;//快速取消功能
    /**
     * Created lazily by showLoading when null; a dialog supplied through setDialog must be a
     * FragmentProgressDialogRoundSupport because showLoading casts it.
     */
    private FragmentDialogBaseSupport dialog = null;//加载条
    private String dialogText = "正在加载";//加载条文本
    private boolean showProgress = true;// 是否显示，默认显示
    private boolean printToast = false;//是否打印接口描述，默认不打印
    private boolean forbidFallback = true;//是否强制侧滑取消请求，默认强制侧滑取消
    private Executor executor;//任务处理线程
    /**
     * Last task made by createTask, kept so cancel can stop it; each new task replaces it.
     */
    private HttpTask httpTask;
    /**
     * Static, so it is shared by all Xutil instances and holds whichever url buildParams recorded
     * last; log lines and callback headers read it.
     */
    private static String url;

    /**
     * Handle of the most recent async Post, Get, UploadFile or Download call; each call overwrites
     * it, so cancel reaches only the latest one.
     */
    private  Callback.Cancelable cancelable = null;
    public Xutil() {
        this(null);
    }

    /**
     * A null context falls back to AppHelper.getActivityInstance(); whatever results is later cast
     * to BaseActivity.
     */
    public Xutil(Context context) {
        if (context == null) {
            this.context = AppHelper.getActivityInstance();
        } else {
            this.context = context;
        }
    }

    /**
     * 设置重试次数
     * @param maxRetryCount
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    /**
     * 设置请求超时时间
     * @param timeoutMillis
     */
    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * 设置请求字符编码
     * @param charset
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * 设置请求头
     * @param headers
     */
    public void setHeader(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * 是否为JSON格式提交
     * @param asJsonContent
     */
    public void setAsJson(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    /**
     * 是否优化CPU占用的取消操作，默认为false
     * note:如果将加异常处理，可能需要捕获Callback.CancelledException
     * @param cancelFast
     */
    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    /**
     * 获取加载条
     * @return
     */
    public DialogFragment getDialog() {
        // Returns null until setDialog is called or a first showLoading with showProgress on
        // creates one.
        return dialog;
    }

    /**
     * 设置加载条
     * @param dialog
     */
    public void setDialog(FragmentDialogBaseSupport dialog) {
        this.dialog = dialog;
    }

    /**
     * 设置加载条文字描述
     * @param dialogText
     */
    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    /**
     * 是否显示前端加载条，默认为true
     * @param showProgress
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * 是否提示接口返回信息，默认为false
     * @param printToast
     */
    public void setPrintToast(boolean printToast) {
        this.printToast = printToast;
    }

    /**
     * 是否强制侧滑取消请求，默认为true
     * @param forbidFallback
     */
    public void setForbidFallback(boolean forbidFallback) {
        this.forbidFallback = forbidFallback;
    }

    /**
     * 设置线程池
     * @param executor
     */
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }


    /**
     * 尝试取消请求任务
     */
    public void cancel(){
        // Nothing is cancelled unless cancelFast is on; with it off this method does nothing,
        // including when the loading dialog is swiped away.
        if (cancelFast){//cancelFast == true
            // Each handle is nulled after cancelling, so a repeated call skips it, and isCancelled
            // skips a handle that is already cancelled.
            if (cancelable != null && !cancelable.isCancelled()){
                cancelable.cancel();
                cancelable = null;
                Logger.i("取消任务: "+ url);
            }
            if (httpTask != null && !httpTask.isCancelled()){
                httpTask.cancel();
                httpTask = null;
                Logger.i("取消任务: "+ url);
            }
        }
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    private static final String TAG = Xutil.class.getSimpleName();
    static final String logTag = TAG + "Xutil<---->";//日志TAG

    /**
     * 创建请求参数
     * @param url 地址
     * @return
     */
    private RequestParams buildParams(String url) {
        // Must run before createCallback is built, so that callback's log header and
        // parseResponse's log name this request's url.
        recordUrl( url);
        RequestParams params = new RequestParams(url);
        applyHeaders(params);
        params.setExecutor(executor);
        // Only the connect timeout comes from timeoutMillis, 15000 ms unless setTimeout changed
        // it.
        params.setConnectTimeout(timeoutMillis);//设置默认超时时间
        params.setAsJsonContent(asJsonContent);
        params.setCharset(charset);
        params.setMaxRetryCount(maxRetryCount);
        params.setCancelFast(cancelFast);
        Logger.i(logTag + "配置请求基础参数,timeout="+timeoutMillis +" ,asJson="+asJsonContent+""
                +" ,charset="+charset +" ,maxRetryCount="+ maxRetryCount +" ,cancelFast="+cancelFast);
        return params;
    }

    private void applyHeaders(RequestParams params) {
        if (params != null) {
            // Caller headers replace the default entirely: once a map is set, no Content-Type is
            // added unless the map contains one.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    params.addHeader(key, value);
                    Logger.i(logTag + "设置请求Header,key="+ key +" ,value="+ value);
                }
            } else {
                // Without caller headers each request gets a JSON Content-Type header, including
                // GET and upload requests.
                params.addHeader("Content-Type", "application/json");
                Logger.i(logTag + "设置请求Header,key=Content-Type ,value=application/json");
            }
        }
    }

    /**
     * 填充请求参数
     * @param params
     * @param queryMap
     * @param method
     */
    private void applyParams(RequestParams params,Map<String, Object> queryMap,XMethod method) {
        // A null or empty queryMap adds nothing; the method is still logged.
        if (params != null && queryMap != null && !queryMap.isEmpty()) {
            for (Map.Entry<String, Object> entry : queryMap.entrySet()) {
                Object value = entry.getValue();
                String key =  entry.getKey();
                // POST and UPLOAD both add body parameters; GET adds query-string entries and
                // calls toString on each value, so GET values must be non-null.
                switch (method) {
                    case POST:
                        params.addParameter(key, value);
                        break;
                    case GET:
                        params.addQueryStringParameter(key, value.toString());
                        break;
                    case UPLOAD:
                        params.addParameter(key, value);
                        break;
                }
            }
        }
        Logger.i(logTag + "当前请求方式,HttpMethod="+ method.toString());
    }

    /**
     * Chooses how applyParams places each parameter; UPLOAD is handled like POST there, and the
     * multipart flag set in UploadFile is what sets it apart.
     */
    public enum XMethod {
        POST,GET,UPLOAD
    }

    /**
     *
     * @param url 地址
     * @param entity 请求参数
     * @param jsonFirst 是否需要Json预解析
     * @param xc 回调对象
     * @param <T>
     * @return
     */
    public <T> Callback.Cancelable Post(String url, RequestParams2 entity,boolean jsonFirst ,ResultCallback xc) {
        // The loading dialog and xc.onStart run inside createCallback, before x.http().post sends
        // anything.
        RequestParams params = buildParams(url);
        applyParams(params, entity == null ? null : entity.getParameters(),
                XMethod.POST);
        cancelable = x.http().post(params, createCallback(xc,jsonFirst));
        return cancelable;

    }

    /**
     * Defaults jsonFirst to true, so the body is parsed as a BaseNetBean before xc sees it.
     */
    public <T> Callback.Cancelable Post(String url, RequestParams2 entity,ResultCallback xc) {
        return Post(url, entity,true ,xc);
    }

    /**
     * Same flow as Post, but the parameters go into the query string.
     */
    public <T> Callback.Cancelable Get(String url, RequestParams2 entity,boolean jsonFirst ,ResultCallback xc) {
        RequestParams params = buildParams(url);
        applyParams(params, entity == null ? null : entity.getParameters(),
                XMethod.GET);
        cancelable = x.http().get(params, createCallback(xc,jsonFirst));
        return cancelable;
    }

    public <T> Callback.Cancelable Get(String url, RequestParams2 entity,ResultCallback xc) {
        return Get(url, entity,true ,xc);
    }

    /**
     * Sent as POST like Post; multipart decides whether xUtils encodes the parameters as a
     * multipart body.
     */
    public <T> Callback.Cancelable UploadFile(String url, RequestParams2 entity,boolean multipart,boolean jsonFirst ,ResultCallback xc) {
        RequestParams params = buildParams(url);
        params.setMultipart(multipart);
        applyParams(params, entity == null ? null : entity.getParameters(),
                XMethod.UPLOAD);
        // Uses the same callback wrapping as Post.
        cancelable = x.http().post(params, createCallback(xc,jsonFirst));
        return cancelable;
    }

    public <T> Callback.Cancelable UploadFile(String url, RequestParams2 entity,boolean multipart,ResultCallback xc) {
        return UploadFile(url, entity,multipart,true ,xc);
    }

    /**
     * Defaults multipart and jsonFirst both to true.
     */
    public <T> Callback.Cancelable UploadFile(String url, RequestParams2 entity,ResultCallback xc) {
        return UploadFile(url, entity,true,xc);
    }

    /**
     * Bypasses createCallback: no loading dialog, no JSON parsing and no ResultCallback, so
     * progress and result go straight to xc. Caller parameters are not applied, only the base
     * settings.
     */
    public <T> Callback.Cancelable Download(String url, String path,boolean autoResume,boolean autoRename, Callback.ProgressCallback<T> xc) {
            RequestParams params = buildParams(url);
            params.setAutoResume(autoResume);
            params.setAutoRename(autoRename);
            params.setSaveFilePath(path);
        cancelable = x.http().get(params, xc);
        return cancelable;
    }

    /**
     * autoResume defaults to true.
     */
    public <T> Callback.Cancelable Download(String url, String path,boolean autoRename,Callback.ProgressCallback<T> xc) {
        return Download(url, path,true,autoRename,xc);
    }

    /**
     *
     * @param url 地址
     * @param method POST GET
     * @param parameters 请求参数
     * @param clazz 返回的结果类
     * @param <T> 返回的结果类型
     * @return
     */
    private <T> HttpTask<T> createTask(String url,HttpMethod method,Map<String, Object> parameters, Class<T> clazz) {
        // Only POST places parameters in the body; every other HttpMethod, such as PUT, is filled
        // as GET query parameters.
        RequestParams params = buildParams(url);//Xutils构建参数
        params.setMethod(method);
        applyParams(params, parameters, method == HttpMethod.POST ? XMethod.POST : XMethod.GET);//填充请求参数

        // The typed callback only supplies clazz as the load type; the task is built but not
        // started, and is stored in httpTask so cancel can reach it.
        TypedResultCallback<T> xc = new TypedResultCallback<T>(clazz);
        httpTask = new HttpTask<T>(params,null,xc);
        return httpTask;
    }

    /**
     * 获取post方式的HttpTask
     * @param url
     * @param <T> 请求结果的类
     * @return
     */
    public <T> HttpTask<T> getPostTask(String url, RequestParams2 parameters, Class<T> clazz) {
        // A null parameters wrapper becomes a null map, which applyParams treats as no parameters.
        return createTask(url,HttpMethod.POST, parameters == null ? null : parameters.getParameters(), clazz);
    }

    /**
     * 获取get方式的HttpTask
     * @param url
     * @param <T> 请求结果的类
     * @return
     */
    public <T> HttpTask<T> getGetTask(String url, RequestParams2 parameters,Class<T> clazz) {
        return createTask(url,HttpMethod.GET,parameters == null ? null : parameters.getParameters(), clazz);
    }

    /**
     * 获取post方式的HttpTask
     * @param url
     * @return 请求结果的类为String.class
     */
    public  HttpTask<String> getPostTask(String url,RequestParams2 parameters) {
        // The String result type lets executeSync(task, xc) run the body through parseResponse.
        return createTask(url,HttpMethod.POST, parameters == null ? null : parameters.getParameters(), String.class);
    }

    /**
     * 获取get方式的HttpTask
     * @param url
     * @return 请求结果的类为String.class
     */
    public  HttpTask<String> getGetTask(String url, RequestParams2 parameters) {
        return createTask(url,HttpMethod.GET,parameters == null ? null : parameters.getParameters(),String.class);
    }

    /**
     * 用于同步请求HttpTask
     * @param task
     * @param <T>
     * @return
     * @throws Throwable
     *
     */
    public <T> T executeSync(HttpTask<T> task) throws Throwable {
        // Blocks the calling thread until the task finishes and rethrows its failure.
        return x.task().startSync(task);
    }

    /**
     * Returns what parseResponse returns, or null when the request throws; a thrown failure is
     * mapped to a coded LocalException by handleException.
     */
    public Object executeSync(HttpTask<String> task,ResultCallback xc) {
        Object obj = null;
        try {
            // Parsing runs inside the try, so anything escaping parseResponse is also routed
            // through handleException.
            String resultJson = executeSync(task);
            obj = parseResponse(resultJson,xc);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            handleException(throwable,xc);
        }
        return  obj;
    }

    /**
     *
     * @param url
     * @param parameters 请求参数的封装
     * @param clazz 返回的结果类
     * @param <T>
     * @return
     * @throws Throwable
     */
    public <T> T postSync(String url,RequestParams2 parameters,Class<T> clazz) throws Throwable {
        RequestParams params = buildParams(url);//创建请求参数对象
        params.setMethod(HttpMethod.POST);//设置请求方式
        applyParams(params, parameters == null ? null : parameters.getParameters(), XMethod.POST);
        // Runs synchronously and converts the body into clazz.
        return x.http().postSync(params, clazz);//网络同步响应
    }

    /**
     * A thrown failure makes this return an empty string, whereas executeSync(task, xc) returns
     * null in that case.
     */
    public  Object postSync(String url,RequestParams2 parameters,ResultCallback xc) {
        Object obj = null;
        try {
            String resultJson = postSync(url, parameters,String.class);
            obj = parseResponse(resultJson,xc);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            handleException(throwable,xc);
            obj = "";
        }
        return  obj;
    }


    public <T> T getSync(String url,RequestParams2 parameters,Class<T> clazz) throws Throwable {
        RequestParams params = buildParams(url);
        params.setMethod(HttpMethod.GET);
        applyParams(params, parameters == null ? null : parameters.getParameters(), XMethod.GET);
        return x.http().getSync(params, clazz);
    }

    /**
     * Same flow as the callback form of postSync: the parsed result on success, an empty string if
     * the request throws.
     */
    public  Object getSync(String url,RequestParams2 parameters,ResultCallback xc) {
        Object obj = null;
        try {
            String resultJson = getSync(url,parameters,String.class);
            obj = parseResponse(resultJson,xc);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            handleException(throwable,xc);
            obj = "";
        }
        return  obj;
    }

    /**
     * 创建回调处理
     * @param xc 回调对象
     * @param jsonFirst 是否需要预执行JSON格式化
     * @return
     */
    private Callback.CommonCallback<String> createCallback(final ResultCallback xc,final boolean jsonFirst) {
        // Runs when the callback is created, on the caller's thread and before the request is
        // handed to xUtils, so the dialog and onStart come before any result.
        showLoading();
        if (xc != null) {
            xc.onStart();
        }

        return new Callback.CommonCallback<String>() {
            // Captured once when the callback is made, so it names the url recorded for this
            // request even if later requests change the static url.
            String header = String.format("调用接口[%s]", url);
            StringBuilder log = new StringBuilder(header);
            @Override
            public void onSuccess(String result) {
                hideLoading();
                log.append("成功,返回结果:");
                log.append(String.valueOf(result));
                Logger.d(logTag + log.toString());
                // With jsonFirst off, the raw body string goes to xc.onSuccess with an empty
                // message and no checks, even when it is empty.
                if (jsonFirst){
                    handleResponse(result,xc);
                }else{
                    if (xc != null) {
                        xc.onSuccess(result,"");
                    }
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                hideLoading();
                log.append("失败,异常信息:");
                log.append(e.getMessage());
                Logger.d(logTag + log.toString());
                // Transport failures are mapped to -1107, -1108 or -1101 by handleException and
                // are never parsed as JSON.
                handleException(e,xc);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation is passed through unmapped and does not reach onError.
                hideLoading();
                if (xc != null) {
                    xc.onCancelled(cex);
                }
            }

            @Override
            public void onFinished() {
                hideLoading();
                if (xc != null) {
                    xc.onFinished();
                }
            }
        };
    }


    //----JSON解析开始----------------------------------------------------------------------------

    /**
     * 通用型请求回调处理逻辑
     * 使用fastjson解析返回值
     * @param result
     * @param xc
     */
    private void handleResponse(String result,ResultCallback xc) {
        // An empty or null body reports -1102 here, so parseResponse only sees non-empty text on
        // this path.
        if (!TextUtils.isEmpty(result)) {
            // 解析返回结果
            parseResponse(result, xc);
        } else {
            notifyError(-1102, "response == null!", xc);
        }
    }

    /**
     * 解析JSON
     * @param result
     * @param xc
     * @return
     */
    private Object parseResponse(String result,ResultCallback xc) {
        Logger.i(String.format(logTag + "开始解析接口[%s]返回Json结果.", url));
        // Null or empty input reports -1102 and returns null; this check matters for the sync and
        // parseJsonFirst paths, which skip handleResponse.
        if (result == null || result.isEmpty()){
            notifyError(-1102, "response is null!",xc);
        }else{
            Object respObj = null;
            // Codes: -1101 for an unsuccessful response without a code, -1102 for an empty body,
            // -1103 for success with an empty result, -1104 for a parse failure. For example,
            // isSuccess true with a result whose toString is empty gives -1103 carrying
            // returnMessage, or "response.result is null" when that message is empty.
            try {
                // 判断请求是否成功执行
                BaseNetBean baseData = JSON.parseObject(result, BaseNetBean.class);
                String returnMessage = baseData.getReturnMessage();
                if (baseData.getIsSuccess()) {
                    respObj = baseData.getResult();
                    if (respObj == null || respObj.toString().isEmpty()) {
                        notifyError(-1103, TextUtils.isEmpty(returnMessage) ? "response.result is null" : returnMessage , xc);
                        return respObj;
                    }else{
                        // On success xc.onSuccess runs before showNotice, and the result is also
                        // returned for sync callers.
                        if (xc != null) {
                            xc.onSuccess(respObj,returnMessage);
                        }
                        showNotice(returnMessage);// 给用户进行提示
                        return respObj;
                    }
                }else{
                    String errorCode = baseData.getErrorCode();
                    // An empty errorCode becomes "-1101"; a non-numeric one makes Integer.valueOf
                    // throw, which the catch below reports as -1104 instead.
                    errorCode = TextUtils.isEmpty(errorCode)? String.valueOf(-1101) : errorCode;
                    notifyError(Integer.valueOf(errorCode), returnMessage,xc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(-1104, String.format("数据解析第一阶段出错(%s)", e.getMessage()), xc);
                return respObj;
            }
        }
        // Reached after the empty-body and unsuccessful cases, so both return null.
        return null;
    }

    //----JSON解析结束----------------------------------------------------------------------------

    void showLoading() {
        // With showProgress off nothing is shown, and hideLoading does nothing either.
        if (showProgress) {
            if (dialog == null) {
                dialog = DialogFactory.createLoadingDialog(dialogText);
            }
            ((FragmentProgressDialogRoundSupport) dialog)
                    .setForbidFallback(forbidFallback);
            ((FragmentProgressDialogRoundSupport) dialog)
                    .setFallbackListener(new FragmentProgressDialogRoundSupport.FallbackListener() {

                        // Swiping the dialog away cancels only while it is still showing, and
                        // cancel itself acts only when cancelFast is on.
                        @Override
                        public void onFallback() {
                            // 侧滑Dialog时则取消请求
                            if (progressShowing) {
                                Xutil.this.cancel();
                                progressShowing = false;
                            }
                        }
                    });
            // The dialog is hosted by the activity, so context must be a BaseActivity.
            if (context != null) {
                ((BaseActivity) context).showDialog(dialog);
            }
            progressShowing = true;
        }
    }

    /**
     * True from showLoading until the first hideLoading or swipe-cancel; it guards against a
     * second dismiss or cancel.
     */
    private boolean progressShowing = false;

    /**
     * Only dismisses the loading dialog that showLoading put up, once: onFinished comes after the
     * result may already have shown another dialog.
     */
    void hideLoading() {
        if (context != null) {
            if (showProgress && progressShowing) {
                ((BaseActivity) context).dismissDialog();
                progressShowing = false;
            }
        }
    }

    void showNotice(final String message) {
        // Notices appear only when printToast is on; the message is posted to the UI thread
        // because parseResponse can run on whatever thread called a sync method.
        if (context != null && printToast) {
            BaseActivity activity = (BaseActivity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips empty messages and the text null in any letter case.
                    if (!TextUtils.isEmpty(message)
                            && !message.toLowerCase().equals("null")) {
                        activity.showNotice(message);
                    }
                }
            });
        }
    }

    /**
     * Logs every error even when xc is null; the code travels as a string inside LocalException.
     */
    void notifyError(int errCode, String errResult,ResultCallback xc) {
        if (xc != null) {
            LocalException ex = new LocalException(errResult);
            ex.setCode(String.valueOf(errCode));
            xc.onError(ex);
        }
        Logger.e(logTag + errResult + ", ErrCode: " + errCode);
    }
    /**
     * 异常处理
     *
     * @param thr
     */
    void handleException(Throwable thr,ResultCallback xc) {
        // HttpException maps to -1107, SocketTimeoutException to -1108, and anything else to -1101
        // with the throwable's message; a null throwable gives -1101 with a fixed text.
        if (thr != null) {
            if (thr instanceof HttpException) {
                notifyError(-1107, thr.getMessage(),xc);
            } else if (thr instanceof SocketTimeoutException) {
                notifyError(-1108, thr.getMessage(),xc);
            } else {
                notifyError(-1101,thr.getMessage(), xc);
            }
        } else {
            notifyError(-1101, "未知错误", xc);
        }
    }


    /**
     * only as util
     * @param result
     * @return
     */
    public Object parseJsonFirst(String result) {
        // Parses without a callback, so outcomes are only logged and visible through the return
        // value: the bean's result, or null or an empty-valued result on failure.
        return parseResponse(result, null);
    }

    /**
     * only as util
     * @param result
     * @return
     */
    public Object parseJsonFirstContainsErrCallback(String result, ResultCallback rc) {
        // A null rc is allowed and only logged; parsing still runs.
        if (rc == null) {
            Logger.d(logTag + "XCallback==null,JSON解析出错将无法回调处理.");
        }
        return parseResponse(result, rc);
    }

    void recordUrl(String url) {
        // An empty url is only logged, not rejected, and is still recorded.
        if (TextUtils.isEmpty(url)) {
            Logger.d(logTag + "请求地址为空!");
        }
        // Writes the static field, so every instance's getUrl and log lines now show this url.
        this.url = url;
    }

    /**
     * Returns the url last recorded by any instance, not necessarily by this one.
     */
    public String getUrl() {
        return url;
    }
}
