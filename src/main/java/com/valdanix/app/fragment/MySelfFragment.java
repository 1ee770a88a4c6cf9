/*
 * Runs the user's profile page: it shows name, department, phone, version and avatar from shared
 * preferences and routes taps through the xUtils @Event handler. For updates, reqGetVersionInfo
 * asks the server for the latest version, showInstallDialog confirms, uploadApk downloads the
 * package, hasSameSigner compares it with the installed app, and openFile starts the installer.
 * For the avatar, a GalleryFinal photo is saved, cropped and shrunk by processImage, then
 * reqUploadUserHead posts it as Base64, stores the returned id and reloads it through
 * initHeadView. Views injected in onCreateView must exist before onActivityCreated reads them.
 */
package com.valdanix.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.valdanix.app.entity.DownLoadInfo;
import com.valdanix.app.splash.LoginActivity;
import com.valdanix.app.view.DialogNoticeView;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.base.czhw.R;
import com.valdanix.base.fragment.BaseFragment;
import com.valdanix.base.fragment.CnBaseFragment;
import com.valdanix.common.utils.AppUtils;
import com.valdanix.common.utils.BitmapUtil;
import com.valdanix.common.utils.ConvertUtil;
import com.valdanix.common.utils.DensityUtils;
import com.valdanix.common.utils.FileUtils;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.utils.UUIDGenerator;
import com.valdanix.common.utils.ViewMeasureUtils;
import com.valdanix.common.xutil.BitmapUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.common.xutil.ViewUtil;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.factory.CnDialogFactory;
import com.valdanix.log.VorLog;
import com.valdanix.maintenanceregist.bean.RequestUrlConfig;
import com.valdanix.manager.NoticeManager;
import com.valdanix.vc.UpdatePasswordActivity;
import com.valdanix.vc.constants.BaseConfig;
import com.valdanix.widget.dialog.base.OnDialogClickListener;
import com.valdanix.widget.gallery.GalleryManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MySelfFragment extends CnBaseFragment {
    /**
     * Set only when the server reports a higher versionCode, and uploadApk reads it, so a download
     * must follow a successful version check.
     */
    private DownLoadInfo mDownLoadInfo;
    /**
     * Static pool of two download threads, shared by all instances of this fragment.
     */
    private static final Executor sDownloadExecutor = new PriorityExecutor(2, true);
    /**
     * Injected fields stay null until ViewUtil.inject runs in onCreateView.
     */
    @ViewInject(R.id.iv_short_name)
    private ImageView iv_short_name;
    @ViewInject(com.valdanix.vb.R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_dept)
    private TextView tv_dept;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_version_info)
    private TextView tv_version_info;
    @ViewInject(R.id.rl_new_message)
    private View rl_new_message;
    @ViewInject(R.id.rl_update_tree)
    private View rl_update_tree;
    @ViewInject(R.id.clv_line)
    private View clv_line;

    /**
     * The notice view is built in onActivityCreated, while its dialog is only created on the first
     * tap of the message row.
     */
    private DialogNoticeView mDialogNoticeView;
    private AlertDialog mNoticeAlertDialog;

    /**
     * Shared by selectPhotoImg and takePhoto. It saves a copy of the first chosen photo, opens a
     * 64 by 64 crop on that copy, and the crop's own callback shrinks and uploads the result.
     */
    private GalleryFinal.OnHandlerResultCallback mOnHandlerResultCallback = new GalleryFinal.OnHandlerResultCallback() {
        @Override
        public void onHandlerSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            //裁剪照片
            String filePath = BitmapUtil.saveImage(mContext, resultList.get(0).getPhotoPath());
            // An empty saved path stops the flow with a toast before any crop is opened.
            if (StringUtils.isEmptyWithNull(filePath)) {
                showToast("图片处理失败");
            } else {
                if (resultList != null && resultList.size() > 0) {
                    GalleryManager.openCrop(0, GalleryManager.getCropFunctionConfig(mContext,
                            64, 64),
                            filePath, new GalleryFinal.OnHandlerResultCallback() {
                                @Override
                                public void onHandlerSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                    if (resultList != null && resultList.size() > 0) {
                                        //图片处理
                                        String imagePath = processImage(resultList.get(0).getPhotoPath());
                                        //上传指定图片
                                        if (StringUtils.isEmpty(imagePath)) {
                                            showToast("图片拍照失败！");
                                        } else {
                                            // The upload starts only after both the save and the
                                            // crop have succeeded.
                                            reqUploadUserHead(imagePath);
                                        }
                                    }
                                }

                                @Override
                                public void onHandlerFailure(int requestCode, String errorMsg) {
                                    showToast(errorMsg);
                                }
                            });
                } else {
                    showToast("未选择图片");
                }
            }
        }

        @Override
        public void onHandlerFailure(int requestCode, String errorMsg) {
            showToast(errorMsg);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_myself, container, false);
        // Binds the @ViewInject fields and the @Event handler to this view; it must run before
        // onActivityCreated touches any field.
        ViewUtil.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String versionInfo = "V " + AppUtils.getVersionName(mContext);
        tv_version_info.setText(versionInfo);
        tv_name.setText(SharePreferUtil.getUserName(mContext));
        tv_dept.setText(ConvertUtil.convertDefaultString(SharePreferUtil.getDeptName(mContext), ""));
        tv_phone.setText(ConvertUtil.convertDefaultString(SharePreferUtil.getPhone(mContext), ""));
        // The department and phone rows get their visibility from whether their text is empty, so
        // blank preferences leave no gap.
        ViewMeasureUtils.initViewVisibilityWithGone(tv_dept, StringUtils.isNotEmptyWithNull(tv_dept.getText().toString()));
        ViewMeasureUtils.initViewVisibilityWithGone(tv_phone, StringUtils.isNotEmptyWithNull(tv_phone.getText().toString()));
        initHeadView();

        // The message-settings row, its divider and the tree-update row are hidden, and GONE views
        // cannot be tapped.
        rl_new_message.setVisibility(View.GONE);
        clv_line.setVisibility(View.GONE);
        rl_update_tree.setVisibility(View.GONE);

        // Choosing in the notice view dismisses the dialog and re-initialises NoticeManager with
        // the application, but only once the dialog exists.
        mDialogNoticeView = new DialogNoticeView(mContext, new DialogNoticeView.OnOperationCallback() {
            @Override
            public void choose() {
                if (mNoticeAlertDialog != null) {
                    mNoticeAlertDialog.dismiss();
                    NoticeManager.getInstance().initConfig(CnBaseApplication.getInstance());
                }
            }
        });
    }

    /**
     * An empty stored avatar id shows the default image. Otherwise the image is loaded from the
     * address that RequestUrlConfig builds from that id, center-cropped and circular.
     */
    private void initHeadView() {
        String userHead = SharePreferUtil.getUserHeadImg(mContext);
        if (StringUtils.isEmpty(userHead)) {
            iv_short_name.setImageResource(R.mipmap.ic_default_head_img);
        } else {
            VorLog.i("头像图片地址:" + RequestUrlConfig.getWebImageUrl(userHead));
            BitmapUtils.display(iv_short_name, RequestUrlConfig.getWebImageUrl(userHead),
                    BitmapUtils.optionsBuilder.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                            .setCircular(true).build());
        }
    }

    @Event({R.id.rl_new_message, R.id.rl_update_pwd, R.id.rl_update_version,
            R.id.rl_update_tree, R.id.btn_exit, R.id.iv_short_name, R.id.tv_name, R.id.ic_select_head})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_new_message:
                //设置新消息提醒
                if (mNoticeAlertDialog == null) {
                    mNoticeAlertDialog = CnDialogFactory.createCustomDialog(mContext, "设置新消息通知", "", mDialogNoticeView.getView(), null);
                } else {
                    mNoticeAlertDialog.show();
                }
                break;
            case R.id.rl_update_pwd:
                startActivity(UpdatePasswordActivity.class);
                break;
            case R.id.rl_update_version:
                reqGetVersionInfo();
                break;
            // Logout removes the push alias, clears the login and auto-login flags, opens the
            // login screen and then exits through mMainOperation.
            case R.id.btn_exit:
                JPushInterface.deleteAlias(mContext, 0);
                SharePreferUtil.saveLogin(mContext, false);
                SharePreferUtil.saveAutoLogin(mContext, false);
                startActivity(LoginActivity.class);
                mMainOperation.exitApp();
                break;
            default:
                break;
        }
    }

    private void reqGetVersionInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "czhw_app");
        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/app/v1/checkApp/getLatestVersion", params, new RequestCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress view shown here is hidden again in both onSuccess and onFailed.
                mMainOperation.showRequestView();
            }

            @Override
            public void onSuccess(JSONObject json) {
                // An update is offered only when the data's versionCode is strictly greater than
                // the installed one; server 12 against installed 12 takes the else branch and
                // restores the label.
                if (json.has("data")
                        && json.optJSONObject("data").optInt("versionCode") > AppUtils.getVersionCode(mContext)) {
                    // Gson fills DownLoadInfo's public fields by matching names in the data
                    // object.
                    mDownLoadInfo = new Gson().fromJson(json.optJSONObject("data").toString(), DownLoadInfo.class);
                    tv_version_info.setText(mDownLoadInfo.versionName);
                    showInstallDialog();
                } else {
                    String info = "当前为最新版本";
                    showToast(info);
                    String versionInfo = "V " + AppUtils.getVersionName(mContext);
                    tv_version_info.setText(versionInfo);
                }
                mMainOperation.hideRequestView();
            }

            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
                // Code 1 is reported as no newer version, and any other code shows the server's
                // error text.
                if (code == 1) {
                    showToast("没有更新版本");
                } else {
                    showToast(error);
                }
                mMainOperation.hideRequestView();
            }

        });
    }

    private void showInstallDialog() {
        // Confirming starts the download; the text argument is not used.
        CnDialogFactory.createSimpleDialog(mContext, "是否下载安装最新apk", new OnDialogClickListener() {
            @Override
            public void onConfirmClick(String editTexts) {
                uploadApk();
            }
        });

    }

    public void uploadApk() {

        // The package is saved in the file directory under getApkName, e.g. V12_1.2release.apk.
        final String saveUrl = FileUtils.getFileDir() + File.separator + mDownLoadInfo.getApkName();

        File file = new File(saveUrl);
        // deleteOnExit only schedules removal for a normal JVM exit and deletes nothing now.
        file.deleteOnExit();

        // 构建线程池, 如果不想自定义Executor, 则無需调用setExecutor
        final Executor executor = sDownloadExecutor;

        RequestParams params = new RequestParams(BaseConfig.getDownLoadUrl(mDownLoadInfo.url));

        // Auto-resume continues a partial file, and with auto-rename off the download keeps the
        // name in saveUrl.
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(saveUrl);
        params.setExecutor(executor);
        // Cancel-fast lets a cancelled request stop at once rather than after the current chunk.
        params.setCancelFast(true); // 是否可以被立即停止.

        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                VorLog.i("wrx1342", "---onWaiting---");
            }

            @Override
            public void onStarted() {
                VorLog.i("wrx1342", "---onStarted---");
                // The progress view is changed through runOnUiThread because this callback may not
                // run on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MySelfFragment.this.mMainOperation.showRequestView("下载最新包");
                    }
                });
            }

            @Override
            public void onLoading(long total, long current, boolean b) {
            }

            @Override
            public void onSuccess(File file) {
                Activity activity = getActivity();
                // The file is opened only if it has the same package name and the same signature
                // set as the installed app; otherwise it is deleted and a toast shown.
                if (hasSameSigner(activity, file)) {
                    openFile(activity, file);
                } else {
                    file.delete();
                    showToast("安装包校验失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                VorLog.i("wrx1342", "---onError---" + throwable.getMessage());
                showToast(throwable.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                VorLog.i("wrx1342", "---onCancelled---");
            }

            @Override
            public void onFinished() {
                VorLog.i("wrx1342", "---onFinished---");
                Activity activity = getActivity();
                // Once the fragment is detached there is no activity to post to, so hiding the
                // progress view is skipped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MySelfFragment.this.mMainOperation.hideRequestView();
                    }
                });
            }
        });
    }

    /**
     * Returns false for null input, an unreadable archive, an archive without signatures, a
     * different package name, or a failed lookup of the installed package. It compares the two
     * signature lists as sets, so order does not matter: {A} against {A} is true, {A,B} against
     * {A} is false.
     */
    private static boolean hasSameSigner(Context context, File apk) {
        if (context == null || apk == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the APK with ACTION_VIEW and the package-archive MIME type, then finishes the calling
     * activity.
     */
    public static void openFile(Activity activity, File file) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // NEW_TASK runs the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24, file URIs may not leave the app, so a FileProvider content URI with a read
        // grant is used. Its authority is the package name plus .FileProvider and must match a
        // provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(activity, activity.getApplication().getPackageName() + ".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        activity.startActivity(intent);
        activity.finish();
    }

    private void selectPhotoImg() {
        GalleryFinal.openGallerySinglePassCamera(0, mOnHandlerResultCallback);
    }

    private void takePhoto() {
        GalleryFinal.openCameraPassPhotoAlbum(0, mOnHandlerResultCallback);
    }

    /**
     * The camera result handled under request code 1 is read from this fixed path.
     */
    private File mSdcardTempFile = new File(FileUtils.getImgDir() + "/upload.jpg");

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10 only reloads the avatar. Requests 1 (camera temp file) and 2 (picked image
        // URI) are both saved through BitmapUtil.saveImage and then uploaded.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            initHeadView();
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            String fileName = null;
            switch (requestCode) {
                case 1:
                    fileName = BitmapUtil.saveImage(mContext, mSdcardTempFile.getAbsolutePath());
                    break;
                case 2:
                    Uri imageFileUri = data.getData();
                    fileName = BitmapUtil.saveImage(mContext, getPicPathFromUri(imageFileUri, getActivity()));
                    break;
            }
            if (StringUtils.isEmpty(fileName)) {
                showToast("图片拍照失败！");
            } else {
                reqUploadUserHead(fileName);
            }
        }

    }

    public static String getPicPathFromUri(Uri uri, Activity activity) {
        String value = uri.getPath();
        if (value.startsWith("/external")) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity
                    .managedQuery(uri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            value = cursor.getString(column_index);
        }
        return value;
    }

    private void reqUploadUserHead(String fileName) {
        String imgStr = FileUtils.getImageBase64Str(fileName);
        // The last segment after splitting on the separator becomes the file name, e.g.
        // /sdcard/img/ab.jpg gives ab.jpg.
        String[] file = fileName.split(File.separator);
        Map<String, Object> params = new HashMap<>();
        // The request carries the user id, the bare file name and the Base64 image text.
        params.put("userId", SharePreferUtil.getUserId(mContext));
        params.put("fileName", file[file.length - 1]);
        params.put("imgStr", imgStr);
        HttpUtil.post("http://192.168.1.207:18082/cloud/management/rest/np/user/uploadUserPhoto2.edit", params, new BaseFragment.MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                showToast("头像修改成功");
                // The id in the response's data field replaces the stored avatar id, and
                // initHeadView then loads the image from it.
                String photoId = json.optString("data");
                SharePreferUtil.saveUserHeadImg(mContext, photoId);
                initHeadView();

            }

            @Override
            public void onFailed(int code, String error) {
                showToast(error);
            }

        });
    }

    /**
     * 保存图片
     *
     * @return 返回图片的path
     */
    private String processImage(String filepath) {
        // Scales the image to a 64dp square converted to pixels, e.g. 128 pixels at density 2.0,
        // and writes it as a JPEG at quality 70 under a UUID name.
        Bitmap bitmap = BitmapUtil.scaleImage(filepath, DensityUtils.dp2px(mContext,
                64), DensityUtils.dp2px(mContext, 64));
        String imgId = UUIDGenerator.getUUID();
        String picPath = FileUtils.getImgDir() + "/" + imgId + ".jpg";
        File file = new File(picPath);
        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(file);
            try {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream)) {
                    outStream.flush();
                }
            } finally {
                // The finally block closes the stream even if compress throws.
                outStream.close();
            }
            ContentResolver cr = mContext.getContentResolver();
            // A copy is also added to the MediaStore gallery, and the bitmap is recycled only
            // after this insert, which still reads it.
            MediaStore.Images.Media.insertImage(cr, bitmap, imgId, "");
            bitmap.recycle();
            return picPath;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        // Either caught IO exception falls through to an empty string, which callers treat as
        // failure.
        return "";
    }
}
