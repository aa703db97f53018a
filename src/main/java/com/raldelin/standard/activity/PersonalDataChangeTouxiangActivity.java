/*
 * Lets the user replace their avatar. A camera or album pick arrives in onActivityResult as a
 * bitmap, album images being downsampled toward MAX_SIZE by decode, and save writes it as a JPEG
 * file. selectAvatar then records that file as avatarPath and shows the bitmap as a preview. Save
 * works only once avatarPath is set: uploadAvatar reads the file, posts it Base64-encoded with the
 * ReviseUrseInfo servlet name, and on errCode "0" stores the returned address under pic in
 * userInfo and finishes with result code 1. The userId extra is used both in the file name and in
 * the request.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.LoginResultDomain;
import com.raldelin.standard.utils.SelectAvatarInterface;
import com.raldelin.standard.utils.touxiang.MyConstant;
import com.raldelin.standard.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 更换头像：从个人资料打开（userId、headUrl）。拍照或从相册选一张图，缩小后存到 MyConstant.PhotoDir，
 * 预览（selectAvatar）；保存时上传（ReviseUrseInfo 的 stupic），成功后把服务器返回的头像地址存进
 * "userInfo" 的 pic，以结果码 1 返回。
 */
public class PersonalDataChangeTouxiangActivity extends Activity implements View.OnClickListener, SelectAvatarInterface {

    /**
     * Request codes tell the two pickers apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    /** 头像边长上限（像素） */
    private static final int MAX_SIZE = 400;

    private ImageView ivFanhui;
    private CircleImageView civTouxiang;
    private TextView tvTakePhoto;
    private TextView tvChoosePhoto;
    private TextView tvBaocun;

    private String userId;
    /**
     * Current avatar address. It is shown until a new image is picked and is not sent on save.
     */
    private String headUrl;
    /** 选好的头像文件，未选时为 null */
    private String avatarPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data_change_touxiang);
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        civTouxiang = (CircleImageView) findViewById(R.id.civ_touxiang);
        tvTakePhoto = (TextView) findViewById(R.id.tv_take_photo);
        tvChoosePhoto = (TextView) findViewById(R.id.tv_choose_photo);
        tvBaocun = (TextView) findViewById(R.id.tv_baocun);
        Intent i = getIntent();
        userId = i.getStringExtra("userId");
        headUrl = i.getStringExtra("headUrl");
        // Shows the existing avatar. A later selectAvatar replaces it with the local preview.
        ImageLoader.getInstance().displayImage(headUrl, civTouxiang);
        ivFanhui.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        tvChoosePhoto.setOnClickListener(this);
        tvBaocun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_take_photo:
                // No output file is passed, so the camera app returns only a small thumbnail
                // bitmap in the result extras.
                startPicker(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                break;
            case R.id.tv_choose_photo:
                Intent album = new Intent(Intent.ACTION_PICK);
                album.setType("image/*");
                startPicker(album, REQUEST_ALBUM);
                break;
            case R.id.tv_baocun:
                // Saving before any successful pick only shows a prompt, because avatarPath is set
                // only by selectAvatar.
                if (avatarPath == null) {
                    Toast.makeText(this, "请先选择头像", Toast.LENGTH_SHORT).show();
                } else {
                    uploadAvatar(avatarPath);
                }
                break;
        }
    }

    /**
     * startActivityForResult throws when no app handles the intent. The catch turns that into a
     * toast instead of a crash.
     */
    private void startPicker(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机或相册", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result leaves the current preview and avatarPath
        // unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        // A request code without its expected payload leaves bitmap null and ends in the
        // unreadable-image toast.
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // 不指定输出文件时，相机把缩略图放在 "data" 里
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            bitmap = decode(data.getData());
        }
        if (bitmap == null) {
            Toast.makeText(this, "图片无法读取", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bitmap is written to a file first because the upload reads its bytes from
        // avatarPath, not from the bitmap.
        String path = save(bitmap);
        if (path == null) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview uses the bitmap already in memory, not a reload of the saved file.
        selectAvatar(path, new BitmapDrawable(getResources(), bitmap));
    }

    /** 读相册图片，边长缩到 MAX_SIZE 以内 */
    private Bitmap decode(Uri uri) {
        try {
            // First pass reads only the dimensions. With inJustDecodeBounds, decodeStream returns
            // no pixels, so the stream is closed and reopened for the real decode.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            // The sample size doubles until the longer side divided by it fits MAX_SIZE. For a
            // 3000x2000 image: 3000, 1500, 750, then 375, so sample is 8 and the result is about
            // 375x250. Unknown bounds (-1) keep sample at 1.
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure opening or decoding the uri returns null, which onActivityResult reports
            // as unreadable.
            return null;
        }
    }

    /** 存成 JPEG：先放 MyConstant.PhotoDir，不能写时放应用缓存目录 */
    private String save(Bitmap bitmap) {
        // The name combines userId and the current millisecond, giving
        // touxiang_<userId>_<millis>.jpg, so each pick writes a new file.
        String name = "touxiang_" + userId + "_" + System.currentTimeMillis() + ".jpg";
        // Directories are tried in order. The cache directory is the fallback when the photo
        // directory cannot be created or written.
        File[] dirs = {new File(MyConstant.PhotoDir), getCacheDir()};
        for (File dir : dirs) {
            try {
                // An existing directory is used as is. Otherwise mkdirs must succeed, or the next
                // directory is tried.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    continue;
                }
                File file = new File(dir, name);
                FileOutputStream out = new FileOutputStream(file);
                // The image is written as a quality-90 JPEG. A false return or an empty file
                // counts as failure and moves on to the next directory.
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                if (written && file.length() > 0) {
                    return file.getAbsolutePath();
                }
            } catch (Exception e) {
                // 换下一个目录
            }
        }
        // Reached when neither directory accepted the file. onActivityResult then shows the
        // save-failure toast.
        return null;
    }

    @Override
    public void selectAvatar(String path, Drawable drawable) {
        // This path is what uploadAvatar later reads. It is not checked for existence here.
        avatarPath = path;
        civTouxiang.setImageDrawable(drawable);
    }

    //上传头像
    public void uploadAvatar(String path) {
        // The whole file is read into memory and encoded as one Base64 string without line breaks
        // (NO_WRAP). It is sent as an ordinary form field.
        String base64;
        try {
            File file = new File(path);
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1 at end of file.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            base64 = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // A missing or unreadable file aborts before any request is sent.
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The servlet name travels in the form body with the post to Constant.url2. picname
        // carries only the saved file's name, not its path.
        params.put("servletName", "ReviseUrseInfo");
        params.put("userId", userId);
        params.put("picname", new File(path).getName());
        params.put("stupic", base64);
        client.post(Constant.url2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    // The reply is parsed as a login result, and the new address is read from
                    // data, then dtUserInfo, then STU_PIC.
                    LoginResultDomain result = new Gson().fromJson(content, LoginResultDomain.class);
                    // errCode must be exactly "0". A missing errCode throws inside the try and is
                    // reported as a data error.
                    if (result.getErrCode().equals("0")) {
                        String pic = result.getData().getDtUserInfo().getSTU_PIC();
                        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                        // commit stores the new address synchronously before the result is
                        // returned.
                        sp.edit().putString("pic", pic).commit();
                        Toast.makeText(PersonalDataChangeTouxiangActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        // Result code 1 is the only success signal. The intent carries no data,
                        // since the address is in the pic preference.
                        setResult(1, new Intent());
                        finish();
                    } else {
                        Toast.makeText(PersonalDataChangeTouxiangActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(PersonalDataChangeTouxiangActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A network failure leaves avatarPath set, so tapping save again retries the same
                // file.
                Toast.makeText(PersonalDataChangeTouxiangActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
