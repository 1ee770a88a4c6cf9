/*
 * Exercises two UtilManager-related helpers under Robolectric. The first stores rows in the
 * emptied app database and reads them back by query and in full. The second writes real JPEG
 * files, runs the gallery's select-and-crop path and checks the size of the picture it returns.
 * Native graphics mode makes the bitmaps real, so encoding and decoding produce actual pixels.
 */
package com.valdanix.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.valdanix.common.utils.DensityUtils;
import com.valdanix.gps.bean.HistoryTraceCondition;
import com.valdanix.widget.gallery.GalleryManager;
import com.valdanix.widget.gallery.OnSelectPhotoListener;

import com.valdanix.testing.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xutils.DbManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilManagerTest {

    @Test
    public void appDatabaseSavesAndReadsRows() throws Exception {
        // The table is emptied first, so the count below sees only the two rows saved here.
        DbManager db = Stub.database();
        db.save(new HistoryTraceCondition("2020-05-01", "苏D12345", "c1"));
        db.save(new HistoryTraceCondition("2020-05-02", "苏D67890", "c2"));
        // The query matches on carCode, and findFirst returns the single matching row, whose carId
        // is c2.
        HistoryTraceCondition found = db.selector(HistoryTraceCondition.class).where("carCode", "=", "苏D67890").findFirst();
        assertEquals("c2", found.carId);
        assertEquals(2, db.findAll(HistoryTraceCondition.class).size());
    }

    /** Native graphics decode real files (as on the start command's screens). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPhotoIsCroppedToTheAskedSize() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The gallery helper depends on this photo-select setup, so it must run before
        // selectAndCropPhotoPhth.
        UtilManager.init().initPhotoSelect(app, 0, false);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Three 300 by 200 pictures are written, and the red channel takes the values 0, 40 and
        // 80, so no two files are identical.
        for (int i = 0; i < 3; i++) {
            Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(40 * i, 120, 160));
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "p" + i + ".jpg"))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Both callbacks add to this list, so get(0) holds either the cropped path or an error
        // message.
        List<String> cropped = new ArrayList<>();
        GalleryManager.selectAndCropPhotoPhth(app, 0, 64, 64, new OnSelectPhotoListener() {
            @Override
            public void onSelectSuccess(int requestCode, List<PhotoInfo> resultList) {
                cropped.add(resultList.get(0).getPhotoPath());
            }

            @Override
            public void onSelectFailed(int requestCode, String errorMsg) {
                cropped.add(errorMsg);
            }
        });
        // If the failure callback ran, the message is decoded as a path, no bitmap comes back and
        // the size checks error out.
        Bitmap result = BitmapFactory.decodeFile(cropped.get(0));
        // The asked 64 is a dp value, so the expected pixel size goes through dp2px with the app's
        // density.
        assertEquals(DensityUtils.dp2px(app, 64), result.getWidth());
        assertEquals(DensityUtils.dp2px(app, 64), result.getHeight());
    }
}
