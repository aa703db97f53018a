/*
 * Shared networking helper: a lazily created singleton builds one Retrofit client with a 15-second
 * connect timeout and connection retry, exposed through the static retrofit field. Each request
 * method enqueues a Call<String> asynchronously, derives a type by removing the base URL from the
 * request URL, parses the body only to read errCode, and hands type, code and the full body to a
 * listener. httpRequest1 uses the registered OnResponseListener, the two-argument httpRequest uses
 * the registered OnObjectResponseListener, and the three-argument one uses its own argument.
 * writeResponseBodyToDisk copies a downloaded body to a file.
 */
package com.raldelin.standard.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.raldelin.standard.listener.OnDownloadListener;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.listener.OnResponseListener;
import com.raldelin.standard.listener.OnTwoCanResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Description : 请求后台工具类
 *
 * 网络请求框架 retrofit2+okhttp3
 *
 * 返回类型接口类：OnResponseListener
 *
 * 在App配置中初始化一次即可 NetUtil.getInstance();
 */
public class NetUtil {

    /**
     * These fields are public and shared by every user of the singleton; each setter replaces the
     * previous listener. The two-argument request methods read the field only when a reply
     * arrives, so the reply goes to whichever listener is registered at that moment. The callbacks
     * call the listener directly, so register the matching one before sending.
     */
    public OnResponseListener responseListener;
    public OnObjectResponseListener objectresponseListener;
    public OnTwoCanResponseListener onTwoCanResponseListener;
    public OnDownloadListener downloadListener;
    /**
     * Null until getInstance first runs; this class assigns it only there.
     */
    public static Retrofit retrofit;
    private static NetUtil mInstance;
    /**
     * In milliseconds, so 15000 is a 15-second connect timeout; read and write timeouts keep
     * OkHttp's defaults.
     */
    private static final int TIMEOUT = 15000; //连接超时时间限制
    private static final int TIMEOUT_UPLOAD = 3 * 60 * 60 * 1000; //上传超时时间限制

    //基础请求地址（系统属性 standard.server 可指向另一台服务器，见 Constant）
    private static final String basicUrl = System.getProperty("standard.server", "https://learning.example/");

    //请求入口
    public static NetUtil getInstance() {
        // Only the first call builds the client and Retrofit; later calls return the same
        // instance.
        if (mInstance == null) {
            mInstance = new NetUtil();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
            builder.retryOnConnectionFailure(true);
            OkHttpClient okHttpClient = builder.build();
            // Retrofit tries converters in the order they were added, so the scalars converter
            // handles String bodies and Gson handles only types the scalars converter cannot.
            retrofit = new Retrofit.Builder()
                    .baseUrl(basicUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())//转成普通的string
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return mInstance;
    }
    //请求方法
    public void httpRequest1(final Context context, Call<String> call) {
        // With the base URL removed, the login call yields
        // interface/jsonajax.aspx?servletName=login; listeners use this type to tell replies
        // apart.
        final String type = call.request().url().toString().replace(basicUrl, "");
        Log.e("type",type);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e("xtfxtft",String.valueOf(response.body()));
                    // Retrofit leaves body null for a non-2xx status, so the user sees a toast and
                    // no listener is called.
                    if (response.body() != null) {
                        // Parsing here only reads fields; malformed JSON ends in onFail with an
                        // empty message.
                        JSONObject jsonObject = new JSONObject(response.body());
                        Log.e("xdsgvf",response.body().toString());
                        Log.e("json数据返回------>", response.body());

                        // data is used only by the logs below; the listener gets the whole body
                        // and has to parse it again.
                        JSONObject data = jsonObject.optJSONObject("data");
                        // optString gives an empty string when errCode is missing.
                        String code = jsonObject.optString("errCode");

                        Log.e("xxxxx",type);
                        Log.e("xxxxx",code);
                        Log.e("xxxxx",String.valueOf(data));

                        responseListener.onSuccess(type,code,response.body().toString());
                    } else {
                        Toast.makeText(context,"返回数据为空",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    responseListener.onFail("");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Runs for network failures and timeouts; the Throwable's message may be null.
                responseListener.onFail(t.getMessage());
            }
        });

    }
    /**
     * Same flow as httpRequest1, but it reports to objectresponseListener.
     */
    public void httpRequest(final Context context, Call<String> call) {
        final String type = call.request().url().toString().replace(basicUrl, "");
        Log.e("type",type);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e("xtfxtft",String.valueOf(response.body()));
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        Log.e("xdsgvf",response.body().toString());
                        Log.e("json数据返回------>", response.body());

                        JSONObject data = jsonObject.optJSONObject("data");
                        String code = jsonObject.optString("errCode");

                        Log.e("xxxxx",type);
                        Log.e("xxxxx",code);
                        Log.e("xxxxx",String.valueOf(data));

                        objectresponseListener.onSuccess(type,code,response.body().toString());
                    } else {
                        Toast.makeText(context,"返回数据为空",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    objectresponseListener.onFail("");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                objectresponseListener.onFail(t.getMessage());
            }
        });
    }

    /**
     * Same flow as httpRequest, but results go to the listener given with the call, so a reply
     * reaches the one that sent it even when another listener was registered since.
     */
    public void httpRequest(final Context context, Call<String> call, final OnObjectResponseListener listener) {
        final String type = call.request().url().toString().replace(basicUrl, "");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.body() != null) {
                        // Reads only errCode and writes no logs.
                        String code = new JSONObject(response.body()).optString("errCode");
                        listener.onSuccess(type, code, response.body());
                    } else {
                        Toast.makeText(context,"返回数据为空",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    listener.onFail("");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onFail(t.getMessage());
            }
        });
    }

    public void setOnResponseListener(OnResponseListener responseListener){
        this.responseListener = responseListener;
    }
    public void setObjectOnResponseListener(OnObjectResponseListener responseListener){
        this.objectresponseListener = responseListener;
    }
    public void setOnTwoCanResponseListener(OnTwoCanResponseListener responseListener) {
        this.onTwoCanResponseListener = responseListener;
    }
    public void setOnDownloadListener(OnDownloadListener downloadListener){
        this.downloadListener = downloadListener;
    }


    //通过文件路径获取RequestBody
    public RequestBody getRequestBodyByPath(String picPath) {
        // Wraps the file lazily as multipart/form-data; the file is read only when the request
        // body is written, so a missing path fails then and not here.
        return RequestBody.create(MediaType.parse("multipart/form-data"), new File(picPath));
    }

    //功能：下载文件
    public boolean writeResponseBodyToDisk(ResponseBody body, String savePath) {
        // Stays false unless the whole stream is copied and flushed; any exception leaves it
        // false, possibly after part of the file was written.
        boolean success = false;

        InputStream is = null;
        OutputStream os = null;

        try {
            // Copies in 4 KB chunks and blocks the calling thread until the body is fully read.
            byte[] fileReader = new byte[4096];

            is = body.byteStream();
            // Opening the output truncates any existing file at savePath.
            os = new FileOutputStream(new File(savePath));

            while (true) {
                int read = is.read(fileReader);

                // read returns -1 at the end of the stream; a zero-length read just loops again.
                if (read == -1) {
                    break;
                }

                os.write(fileReader, 0, read);
            }

            os.flush();

            success = true;
        } catch (Exception e) {
            // 写入失败时返回 false
        } finally {
            // Closes the output before the input.
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return success;
    }
}
