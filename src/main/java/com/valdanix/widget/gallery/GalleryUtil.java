/*
 * Sets up GalleryFinal for the app: a theme from the app's colors, a default feature set, an
 * XUtilsImageLoader and the folder for camera shots, all passed to GalleryFinal.init. The shorter
 * initConfig overloads fill in defaults in turn: iconColor 0, no watermark and a fixed folder
 * under the external storage root. getFunctionConfigConfigBuilder returns a builder that callers
 * can keep adjusting before build.
 */
package com.valdanix.widget.gallery;

import android.content.Context;
import android.os.Environment;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.valdanix.base.R;

import java.io.File;

public class GalleryUtil {

  public static void initConfig(Context context) {
    initConfig(context, false);
  }

  public static void initConfig(Context context, boolean isOpenWaterMaker) {
    initConfig(context, 0, isOpenWaterMaker);
  }

  public static void initConfig(Context context, int iconColor, boolean isOpenWaterMaker) {
    String address = Environment.getExternalStorageDirectory().getPath() + "/VortexPhoto";
    initConfig(context, iconColor, isOpenWaterMaker, address);
  }

  public static void initConfig(Context context, int iconColor, boolean isOpenWaterMaker,
      String address) {
    ThemeConfig theme = new ThemeConfig.Builder()
        .setTitleBarBgColor(context.getResources().getColor(R.color.cn_actionbar_bg_color))
        .setIconBack(R.mipmap.cn_common_back)
        .setTitleBarTextColor(context.getResources().getColor(R.color.cn_actionbar_menu_text_color))
        .setTitleBarIconColor(context.getResources().getColor(R.color.cn_actionbar_menu_text_color))
        .setIconFolderArrow(iconColor == 0 ? R.mipmap.cn_ic_arrow_down_white : R.mipmap
            .cn_ic_arrow_down_back).build();

    FunctionConfig functionConfig = getDefaultConfigBuild().build();
    ImageLoader imageloader = new XUtilsImageLoader();

    File file;
    try {
      file = new File(address);
      // A plain file at the folder path is deleted so the path can hold a directory; an existing
      // directory is kept, and this code does not create one. Errors are printed and ignored.
      if (file.exists() && !file.isDirectory()) file.delete();
    } catch (Exception e1) {
      e1.printStackTrace();
    }

    CoreConfig coreConfig = new CoreConfig.Builder(context, imageloader, theme)
        .setFunctionConfig(functionConfig)
        .setWaterMarker(isOpenWaterMaker)
        .setTakePhotoFolder(new File(address))
        .build();

    GalleryFinal.init(coreConfig);
  }

  public static FunctionConfig.Builder getDefaultConfigBuild() {
    return getFunctionConfigConfigBuilder(false, 0);
  }

  public static FunctionConfig.Builder getFunctionConfigConfigBuilder(boolean isMultipleSelect,
      int num) {
    FunctionConfig.Builder builder =
        new FunctionConfig.Builder().setEnableCamera(true).setEnableSelectPhoto(true)
            .setEnableEdit(false).setEnableCrop(false).setEnableRotate(false).setCropSquare(false)
            .setMutiSelect(isMultipleSelect).setEnablePreview(false);
    // The max size is set only for multi-select with a positive num: (true, 9) gives 9, while
    // (true, 0) or (false, 5) leave the library default.
    if (isMultipleSelect) {
      if (num > 0) {
        builder.setMutiSelectMaxSize(num);
      }
    }

    return builder;
  }
}
