/*
 * Shows photos as a square grid of thumbnails with an optional trailing "add" tile, and handles
 * adding, deleting, capturing and saving those photos. The data list mPhotoDataList is the source
 * of truth, and child views are built from it and cached in mViewGroupMap, keyed by photo id or by
 * KEY_ADD_VIEW. Until the first onMeasure has run, added photos are only stored; that pass creates
 * their views, and getMeasureHeight then places every tile into mViewPositionMap. Tapping the add
 * tile leads through a permission request and takePhoto into a GalleryFinal screen, whose callback
 * feeds addPhotoViewList. Deletion goes through a confirm dialog into deletePhotoView, and
 * saveLocalPhotoToDb persists local photos and can start an upload service.
 */
package com.valdanix.widget.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.MapPoint;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.toast.ToastFactory;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdanix.base.R;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.base.view.BaseViewGroup;
import com.valdanix.base.view.entity.ViewGroupPosition;
import com.valdanix.common.utils.DensityUtils;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.xutil.BitmapUtils;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.common.xutil.callback.DownloadCallback;
import com.valdanix.factory.CnDialogFactory;
import com.valdanix.log.VorLog;
import com.valdanix.widget.dialog.base.OnDialogClickListener;
import com.valdanix.widget.gallery.GalleryManager;
import com.valdanix.widget.gallery.GalleryUtil;
import com.valdanix.widget.gallery.OnSelectPhotoListener;
import com.valdanix.widget.photo.entity.PhotoDataCollection;
import com.valdanix.widget.photo.entity.PhotoModel;
import com.valdanix.widget.photo.entity.PhotoViewHolder;
import com.valdanix.widget.photo.entity.PhotoViewSelectModelEnum;
import com.valdanix.widget.photo.entity.PhotoViewShowModelEnum;
import com.valdanix.widget.photo.listener.OnGalleryOperationListener;
import com.valdanix.widget.photo.listener.OnPhotoAddListener;
import com.valdanix.widget.photo.listener.OnPhotoCountChangedListener;
import com.valdanix.widget.photo.listener.OnPhotoDeleteListener;
import com.valdanix.widget.photo.listener.OnPhotoDownloadListener;
import com.valdanix.widget.photo.listener.OnPhotoImageLoadListener;
import com.valdanix.widget.photo.listener.OnPhotoItemClickListener;
import com.valdanix.widget.photo.listener.OnPhotoSelectListener;
import com.valdanix.widget.photo.listener.PhotoViewOperationImp;
import com.valdanix.widget.photo.manager.PhotoGalleryManager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;

/**
 * 图片展示控件
 */
public class PhotoLayoutView extends BaseViewGroup implements PhotoViewOperationImp {

    // 图片数据
    private List<PhotoModel> mPhotoDataList;
    // 配置信息
    private float mChildWidgetLength;
    /**
     * Horizontal gap between tiles. It is added once per column in the layout arithmetic, so n
     * columns take n tiles and n-1 gaps.
     */
    private float mChildWidgetPaddingWidth;
    /**
     * Vertical gap between rows, used the same way for rows as the horizontal gap is for columns.
     */
    private float mChildWidgetPaddingHeight;
    /**
     * Upper bound on photos. Batch adds stop at this count, and reaching it removes the add tile.
     */
    private int maxSize;
    /**
     * Number of tiles per row. Zero means "derive it from the view width" in onMeasure; non-zero
     * from attributes forces the tile length to be derived instead.
     */
    private int rowCount;
    // 当前子控件
    private Map<String, PhotoViewHolder> mViewGroupMap = new HashMap();
    /**
     * Location passed into the GalleryFinal camera and gallery screens when capturing; it stays
     * null unless setMapPoint is called.
     */
    public MapPoint mMapPoint;
    // 配置信息
    private ImageOptions mImageOptions;

    // 是否获取到了宽高
    private boolean initMeasureSuccess;

    /**
     * Bundle key that onCreate reads a PhotoDataCollection from, to restore photos handed over in
     * a saved state.
     */
    public static final String KEY_DATA_FROM_CAMERA_PAGE = "BASE_PHOTO_DATA";
    // 显示模式
    private boolean isShowModel;
    /**
     * When true, photos keep their delete button even in show mode; in edit mode the button is
     * always enabled.
     */
    private boolean isNeedDelete;
    /**
     * Whether the add tile is currently attached as a child. It differs from the
     * hasAdditionWidget() method, which reports whether one should exist.
     */
    private boolean hasAdditionWidget;
    private boolean isNeedSelect;
    private int selectModel;
    /**
     * Passed to the gallery viewer to enable its download action, which falls back to
     * downPhotoImage.
     */
    private boolean isDownload;

    private static final int MAX_PHOTO_DEFAULT_SIZE = 6;
    /**
     * Map key for the add tile's holder; photo holders are keyed by PhotoModel id instead.
     */
    private static final String KEY_ADD_VIEW = "KEY_ADD_VIEW";

    // 图片选择插件
    private OnSelectPhotoListener mOnSelectPhotoListener;

    // 添加回调
    private OnPhotoAddListener mOnPhotoAddListener;

    // 数量回调
    private OnPhotoCountChangedListener mOnPhotoCountChangedListener;

    // 图片加载回调
    private OnPhotoImageLoadListener mOnPhotoImageLoadListener;

    // 图片选择点击回调
    private OnPhotoItemClickListener mOnPhotoItemClickListener;

    // 图片删除点击回调
    private OnPhotoDeleteListener mOnPhotoDeleteListener;

    // 图片选择回调
    private OnPhotoSelectListener mOnPhotoSelectListener;

    // 图片下载回调
    private OnPhotoDownloadListener mOnPhotoDownloadListener;

    // 拍照配置信息
    private FunctionConfig mFunctionConfig;

    /**
     * Intent action used by saveLocalPhotoToDb to start the upload service, scoped to this app's
     * package.
     */
    public static final String UPLOAD_PHOTO_SERVICE_ACTION = "com.action.upload.photo.service";

    // 是否添加水印
    private boolean isAddWatermark;

    public PhotoLayoutView(Context context) {
        // With no attributes, processParams falls back to resource and constant defaults for every
        // setting.
        super(context, null);
        VorLog.i("PhotoLayoutView(Context context)");
        mPhotoDataList = new ArrayList<>();
        processParams(null);
    }

    public PhotoLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        VorLog.i("PhotoLayoutView(Context context, AttributeSet attrs)");
        mPhotoDataList = new ArrayList<>();
        // Reads the layout attributes; the list must exist first because later calls size against
        // it.
        processParams(attrs);
    }

    /**
     * 外部初始化方法
     */
    public void onCreate(Bundle savedInstanceState){
        // Restores photos only when the bundle carries the expected key; addPhotoViewList then
        // enforces maxSize, so a larger saved list is truncated.
        if(savedInstanceState != null && savedInstanceState.containsKey(KEY_DATA_FROM_CAMERA_PAGE)){
            PhotoDataCollection collection = (PhotoDataCollection) savedInstanceState.getSerializable(KEY_DATA_FROM_CAMERA_PAGE);
            if(collection != null && collection.getPhotoModelList() != null && collection.getPhotoModelList().size() > 0){
                addPhotoViewList(collection.getPhotoModelList());
            }
        }
    }

    /**
     * 数据解析
     * @param attrs
     */
    private void processParams(AttributeSet attrs) {
        VorLog.i("数据解析 processParams(AttributeSet attrs)");
        TypedArray typedArray = null;
        // 自定义参数解析
        if(attrs != null){
            typedArray = getResources().obtainAttributes(attrs, R.styleable.PhotoLayoutView);
            isShowModel = PhotoViewShowModelEnum.isShowModel(typedArray.getInt(R.styleable.PhotoLayoutView_plv_show_model, PhotoViewShowModelEnum.PHOTO_SHOW_MODEL_SHOW.getKey()));
            isNeedDelete = typedArray.getBoolean(R.styleable.PhotoLayoutView_plv_need_delete, false);
            isNeedSelect = typedArray.getBoolean(R.styleable.PhotoLayoutView_plv_need_select, false);
            isDownload = typedArray.getBoolean(R.styleable.PhotoLayoutView_plv_is_download, false);
            // Watermarking defaults to on in both branches and is applied to the FunctionConfig on
            // every takePhoto.
            isAddWatermark = typedArray.getBoolean(R.styleable.PhotoLayoutView_plv_is_need_watermark, true);
            selectModel = typedArray.getInt(R.styleable.PhotoLayoutView_plv_select_model, PhotoViewSelectModelEnum.PHOTO_SHOW_MODEL_PIC_TAKE.getKey());
            rowCount = typedArray.getInt(R.styleable.PhotoLayoutView_plv_row_count, 0);
            mChildWidgetLength = typedArray.getDimension(R.styleable.PhotoLayoutView_plv_width, getResources().getDimension(R.dimen.cn_photo_view_width));
        }else{
            isShowModel = PhotoViewShowModelEnum.isShowModel(PhotoViewShowModelEnum.PHOTO_SHOW_MODEL_SHOW.getKey());
            isNeedDelete = false;
            isNeedSelect = false;
            isDownload = false;
            isAddWatermark = true;
            selectModel = PhotoViewSelectModelEnum.PHOTO_SHOW_MODEL_PIC_TAKE.getKey();
            rowCount = 0;
            mChildWidgetLength = getResources().getDimension(R.dimen.cn_photo_view_width);
        }

        // 配置了行数时，宽度自动计算
        if(rowCount != 0){
            mChildWidgetLength = 0;
        }

        // The TypedArray is read a second time for paddings and size, then recycled only here,
        // after its last use.
        if (typedArray != null) {
            mChildWidgetPaddingWidth = typedArray.getDimension(R.styleable.PhotoLayoutView_plv_photo_padding_width, getResources().getDimension(R.dimen.cn_photo_view_padding_width));
            mChildWidgetPaddingHeight = typedArray.getDimension(R.styleable.PhotoLayoutView_plv_photo_padding_height, getResources().getDimension(R.dimen.cn_photo_view_padding_height));
            maxSize = typedArray.getInt(R.styleable.PhotoLayoutView_plv_max_image_size, MAX_PHOTO_DEFAULT_SIZE);
            typedArray.recycle();
        }else{
            mChildWidgetPaddingWidth = getResources().getDimension(R.dimen.cn_photo_view_padding_width);
            mChildWidgetPaddingHeight = getResources().getDimension(R.dimen.cn_photo_view_padding_height);
            maxSize = MAX_PHOTO_DEFAULT_SIZE;
        }
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mMapPoint = mapPoint;
    }

    /**
     * 动态设置一些参数
     */
    private void initViewPaddingInfo() {
        VorLog.i("initViewPaddingInfo()");
        // 首次设置
        float viewWidth = widgetWidth - getPaddingLeft() - getPaddingRight();

        // Fits as many tiles as possible, counting one gap per tile plus one spare gap for the
        // last tile. Example: width 700, tile 100, gap 10 gives (700+10)/(100+10) = 6.45, cast to
        // 6 columns, and 6*100 + 5*10 = 650 fits.
        rowCount = (int) ((viewWidth + mChildWidgetPaddingWidth) / (mChildWidgetLength + mChildWidgetPaddingWidth));
        // A tile wider than the view would give zero columns, and zero would cause division by
        // zero in getMeasureHeight, so at least one column is kept.
        if(rowCount == 0){
            rowCount = 1;
        }
    }

    public void addPhotoView(PhotoModel photoModel){
        // Before the first measure the model is only queued; onMeasure builds the view later, so
        // listeners and layout are not touched yet.
        mPhotoDataList.add(photoModel);
        if(initMeasureSuccess){
            addView(getPhotoWidgetView(photoModel));
            // Recomputes whether the add tile should stay; it is removed once the count reaches
            // maxSize.
            initAdditionLayout();
            if(mOnPhotoCountChangedListener != null){
                mOnPhotoCountChangedListener.changed(getPhotoSize());
            }
            requestLayout();
            invalidate();
        }
    }

    public void addPhotoViewList(List<PhotoModel> photoInfoList) {
        // Null or empty input is ignored entirely, with no callback or relayout.
        if(photoInfoList != null && photoInfoList.size() > 0){
            if(initMeasureSuccess){
                for(PhotoModel info : photoInfoList){
                    // Stops at the first photo over the limit. Example: maxSize 6, 4 present, 5
                    // offered gives only the first 2 added.
                    if(getPhotoSize() >= maxSize){
                        break;
                    }
                    mPhotoDataList.add(info);
                    addView(getPhotoWidgetView(info));
                }

                // Add-tile state, the count callback and relayout run once for the whole batch
                // rather than per photo.
                initAdditionLayout();
                if(mOnPhotoCountChangedListener != null){
                    mOnPhotoCountChangedListener.changed(getPhotoSize());
                }
                requestLayout();
                invalidate();
            }else{
                // Not yet measured: only the data list is filled, still capped at maxSize, and
                // views come from onMeasure.
                for(PhotoModel info : photoInfoList){
                    if(getPhotoSize() < maxSize) {
                        mPhotoDataList.add(info);
                    }else{
                        break;
                    }
                }
            }
        }
    }

    private void deletePhotoView(PhotoModel photoModel){
        // The view must be fetched while its holder is still in mViewGroupMap; after removal
        // getPhotoView would build a fresh, unattached view instead.
        View view = getPhotoView(false, photoModel);
        mPhotoDataList.remove(photoModel);
        mViewGroupMap.remove(photoModel.getId());
        // Drops the stale layout entry so the base class no longer positions the removed child.
        mViewPositionMap.remove(view);
        removeView(view);
        // Below maxSize again, this may re-add the add tile in edit mode.
        initAdditionLayout();
        requestLayout();
        invalidate();
        if(mOnPhotoCountChangedListener != null){
            mOnPhotoCountChangedListener.changed(getPhotoSize());
        }
    }

    /**
     * Does nothing when the list is already empty; otherwise each cached view is detached before
     * the list is cleared.
     */
    public void removeAllPhotoView(){
        if(mPhotoDataList != null && mPhotoDataList.size() > 0){
            for(PhotoModel photoModel : mPhotoDataList) {
                View view = getPhotoView(false, photoModel);
                mViewGroupMap.remove(photoModel.getId());
                mViewPositionMap.remove(view);
                removeView(view);
            }
            mPhotoDataList.clear();
            // With no photos left, edit mode gets its add tile back.
            initAdditionLayout();
            requestLayout();
            invalidate();
        }
    }

    private void initAdditionLayout(){
        // 达到添加最大上限
        if((getPhotoSize() >= maxSize) || isShowModel){
            if(hasAdditionWidget){
                // Only the view is detached; its holder stays under KEY_ADD_VIEW and is reused by
                // getPhotoView when the tile returns.
                removeView(mViewGroupMap.get(KEY_ADD_VIEW).getView());
                hasAdditionWidget = false;
            }
        }

        // 不是展示状态下
        if(!isShowModel){
            // 没有添加的这样展示
            if(!hasAdditionWidget){
                // 不满足上限
                if(getPhotoSize() < maxSize){
                    // 添加添加按钮
                    addView(getPhotoView(true, null));
                    // Marks the tile attached, so a later call does not add it twice.
                    hasAdditionWidget = true;
                }
            }
        }
    }

    private View getAdditionWidgetView() {
        // Tile length is truncated to whole pixels, so derived lengths such as 167.5 become 167.
        PhotoViewHolder viewGroup = new PhotoViewHolder(getContext(), (int) mChildWidgetLength, true);
        // Replaces any earlier add-tile holder, so getPhotoView returns this latest view.
        mViewGroupMap.put(KEY_ADD_VIEW, viewGroup);
        viewGroup.getView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A registered add listener fully replaces the built-in capture flow.
                if(mOnPhotoAddListener != null) {
                    mOnPhotoAddListener.add();
                }else{
                    takePhotoWithPermission();
                }
            }
        });
        return viewGroup.getView();
    }

    private View getPhotoWidgetView(final PhotoModel photoModel) {
        PhotoViewHolder viewGroup = new PhotoViewHolder(getContext(), (int) mChildWidgetLength, false);
        // Registers the holder by photo id; a second model with the same id overwrites the earlier
        // entry.
        mViewGroupMap.put(photoModel.getId(), viewGroup);
        // Delete button is visible in edit mode, or in show mode when isNeedDelete is set.
        viewGroup.enableShowDeleteView(!isShowModel || isNeedDelete);

        // Loading priority: caller's loader, then the ImageOptions built on attach, then plain
        // display when the view is not yet attached and the options are still null.
        if(mOnPhotoImageLoadListener != null){
            mOnPhotoImageLoadListener.load(viewGroup.getPhotoView(), photoModel);
        }else if(mImageOptions != null){
            BitmapUtils.display(viewGroup.getPhotoView(), photoModel.getPhotoPath(), mImageOptions);
        }else{
            BitmapUtils.display(viewGroup.getPhotoView(), photoModel.getPhotoPath());
        }

        viewGroup.getDeleteView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhotoAction(photoModel);
            }
        });

        viewGroup.getPhotoView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index is looked up at click time, so it reflects deletions made after the view
                // was built; getPhotoModel returns null for -1 if the model was removed.
                int position = mPhotoDataList.indexOf(photoModel);
                final PhotoModel selectModel = getPhotoModel(position);
                if(selectModel != null) {
                    if(mOnPhotoItemClickListener != null){
                        mOnPhotoItemClickListener.onItemClick(position, selectModel, mPhotoDataList);
                    }else{
                        // The gallery allows deleting only in edit mode; its delete goes straight
                        // to deletePhotoView without the confirm dialog.
                        PhotoGalleryManager.showGallery(getContext(), !isShowModel, isDownload, mPhotoDataList, selectModel, new OnGalleryOperationListener() {
                            @Override
                            public void onBack() {
                            }

                            @Override
                            public void onDelete(PhotoModel photo) {
                                deletePhotoView(photo);
                            }

                            @Override
                            public void onLoad(PhotoModel photo) {
                                // A caller's download listener replaces the built-in download to
                                // external storage.
                                if(mOnPhotoDownloadListener != null){
                                    mOnPhotoDownloadListener.download(photo);
                                }else{
                                    downPhotoImage(photo);
                                }
                            }
                        });
                    }
                }
            }
        });
        return viewGroup.getView();
    }

    /**
     * Returns the cached view for the add tile or a photo, creating and registering a new one when
     * none is cached; photoModel must be non-null for photo tiles.
     */
    private View getPhotoView(boolean isAdditionWidget, PhotoModel photoModel) {
        View view = null;
        if(isAdditionWidget){
            if(mViewGroupMap.containsKey(KEY_ADD_VIEW)){
                view = mViewGroupMap.get(KEY_ADD_VIEW).getView();
            }
            if(view == null){
                view = getAdditionWidgetView();
            }
        }else{
            if(mViewGroupMap.containsKey(photoModel.getId())){
                view = mViewGroupMap.get(photoModel.getId()).getView();
            }
            if(view == null){
                view = getPhotoWidgetView(photoModel);
            }
        }
        return view;
    }

    private int getViewCount(){
        // Tile count used by layout: photos plus one add tile when one should exist. Example: 4
        // photos, maxSize 6, edit mode gives 5.
        return getPhotoSize() + (hasAdditionWidget() ? 1 :0);
    }

    public int getPhotoSize(){
        return mPhotoDataList == null ? 0 : mPhotoDataList.size();
    }

    private boolean hasAdditionWidget(){
        // Derived from current state rather than the hasAdditionWidget field, so layout follows
        // show mode and count even between attach and detach calls.
        return !isShowModel && getPhotoSize() < maxSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The base measure sets widgetWidth and calls getMeasureHeight, so the tile length and
        // columns must be set before it returns a sensible height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the attribute-free path reaches here with zero columns, and there the tile length
        // comes from resources.
        if (rowCount == 0) {
            initViewPaddingInfo();
        }

        if(mChildWidgetLength == 0){
            // Solves width = n*len + (n-1)*gap for len. Example: width 700 after padding, 4
            // columns, gap 10 gives (700+10)/4 - 10 = 167.5.
            mChildWidgetLength = (widgetWidth - getPaddingLeft() - getPaddingRight() + mChildWidgetPaddingWidth) / rowCount - mChildWidgetPaddingWidth;

            // 初始化添加按钮
            initAdditionWidgetViewLayout();
        }

        // Covers the case where the length was already known: an empty edit-mode view still gets
        // its add tile on the first pass.
        if(!isShowModel && getChildCount() == 0){
            // 初始化添加按钮
            initAdditionWidgetViewLayout();
        }

        // One-time step that turns the photos queued before measuring into child views; later adds
        // build their views immediately.
        if(!initMeasureSuccess){
            initMeasureSuccess = true;
            if(mPhotoDataList.size() > 0){
                for(PhotoModel info : mPhotoDataList){
                    addView(getPhotoWidgetView(info));
                }
                if(mOnPhotoCountChangedListener != null){
                    mOnPhotoCountChangedListener.changed(getPhotoSize());
                }
                // The base measure ran before these children existed, so another layout pass is
                // requested to size and place them.
                requestLayout();
                invalidate();
            }
        }
    }

    /**
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @return 控件高度
     * Desc:按行列计算子控件位置及控件高度
     */
    @Override
    protected int getMeasureHeight(int widthMeasureSpec, int heightMeasureSpec) {

        // Positions are rebuilt from scratch on every measure, so removed children leave no
        // entries.
        mViewPositionMap.clear();

        // Positions are 1-based. The add tile, when present, is always the last position after
        // every photo.
        for (int i = 1; i <= getViewCount(); i++) {
            View view;
            if(hasAdditionWidget() && (i == getViewCount())){
                view = getPhotoView(true, null);
            }else {
                view = getPhotoView(false, mPhotoDataList.get(i - 1));
            }

            // Column within the row, 1..rowCount. Example: rowCount 3 gives i=3 column 3 and i=4
            // column 1.
            int wIndex = i % rowCount == 0 ? rowCount : i % rowCount;
            // Row number, 1-based. Example: rowCount 3 gives i=3 row 1 and i=4 row 2.
            int hIndex = i / rowCount + (i % rowCount == 0 ? 0 : 1);

            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();

            // Offsets step by tile plus gap, so column 1 sits flush at the left padding.
            int left = (int)(paddingLeft + (wIndex - 1) * (mChildWidgetLength + mChildWidgetPaddingWidth));
            int top = (int)(paddingTop + (hIndex - 1) * (mChildWidgetLength + mChildWidgetPaddingHeight));

            mViewPositionMap.put(view, new ViewGroupPosition(view, left, top));
        }

        // Row count rounded up. Example: 7 tiles in 3 columns gives 2 + 1 = 3 rows.
        int count = (getViewCount() / rowCount + (getViewCount() % rowCount == 0 ? 0 : 1));
        // Rows are square tiles with one gap fewer than rows. With 3 rows: padding + 3*len +
        // 2*gap. With zero tiles the count is 0 and a negative gap term is added.
        int measureHeight = (int) (getPaddingTop() + getPaddingBottom() + (count * mChildWidgetLength) + ((count - 1) * mChildWidgetPaddingHeight));

        return measureHeight;
    }

    /**
     * Always builds a fresh add-tile holder before attaching it, and does nothing in show mode.
     */
    public void initAdditionWidgetViewLayout() {
        if(!isShowModel){
            getAdditionWidgetView();
            addView(getPhotoView(true, null));
            hasAdditionWidget = true;

            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 加载默认Option
        mImageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_icon_none)
                .setFailureDrawableId(R.drawable.ic_load_faild)
                .setUseMemCache(true)
                .setRadius(DensityUtils.dp2px(getContext(), 48))
                .setCrop(true)
                .setIgnoreGif(false)
                .setSquare(true).build();

        // 照片选择回调---拍照使用的回调
        mOnSelectPhotoListener = new OnSelectPhotoListener(){

            @Override
            public void onSelectSuccess(int requestCode, List<PhotoInfo> info) {
                if(info != null && info.size() > 0){
                    List<PhotoModel> photoModels = new ArrayList<>();
                    for(PhotoInfo photoInfo : info){
                        // Caps against the current count, so a selection larger than the remaining
                        // room is cut off.
                        if(getPhotoSize() < maxSize){
                            String filePath = null;
                            // 操作本地永久文件的回调
                            if(mOnPhotoSelectListener != null){
                                // The select listener may return another path, such as a permanent
                                // copy; a null or empty result keeps the original path.
                                filePath = mOnPhotoSelectListener.selectPhoto(photoInfo.getPhotoPath());
                            }
                            if(StringUtils.isEmptyWithNull(filePath)){
                                filePath = photoInfo.getPhotoPath();
                            }
                            photoModels.add(new PhotoModel(true, filePath));
                        }else{
                            break;
                        }
                    }
                    VorLog.i("PhotoInfoList:"+new Gson().toJson(photoModels));
                    if(photoModels.size() > 0){
                        // Goes through the batch add, which applies the limit again and builds
                        // views only once measured.
                        addPhotoViewList(photoModels);
                    }
                }
                // Clears GalleryFinal's stored config and callback on both success and failure.
                GalleryFinal.clearCurrentFunctionConfigAndCallBack();
            }

            @Override
            public void onSelectFailed(int requestCode, String s) {
                GalleryFinal.clearCurrentFunctionConfigAndCallBack();
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 照片选择回调
        mOnSelectPhotoListener = null;
    }

    /**
     * 添加监听
     * @param listener
     */
    @Override
    public void setOnPhotoAddListener(OnPhotoAddListener listener){
        mOnPhotoAddListener = listener;
    }

    @Override
    public void setOnPhotoCountChangedListener(OnPhotoCountChangedListener listener){
        mOnPhotoCountChangedListener = listener;
        // Fires immediately with the current count, so the listener starts in sync.
        mOnPhotoCountChangedListener.changed(getPhotoSize());
    }

    @Override
    public void setOnPhotoImageLoadListener(OnPhotoImageLoadListener listener) {
        mOnPhotoImageLoadListener = listener;
    }

    @Override
    public void setOnPhotoItemClickListener(OnPhotoItemClickListener listener) {
        mOnPhotoItemClickListener = listener;
    }

    @Override
    public void setOnPhotoDeleteListener(OnPhotoDeleteListener listener) {
        mOnPhotoDeleteListener = listener;
    }

    @Override
    public void OnPhotoSelectListener(OnPhotoSelectListener listener) {
        mOnPhotoSelectListener = listener;
    }

    @Override
    public void setOnPhotoDownloadListener(OnPhotoDownloadListener listener) {
        mOnPhotoDownloadListener = listener;
    }

    @Override
    public void setShowModel(int type) {
        boolean showModel = PhotoViewShowModelEnum.isShowModel(type);
        // Acts only on a real change, so repeated calls with the same mode do no layout work.
        if(showModel != isShowModel){
            isShowModel = showModel;
            // Adds or removes the add tile for the new mode before delete buttons are updated.
            initAdditionLayout();
            for(String key : mViewGroupMap.keySet()){
                PhotoViewHolder viewGroup = mViewGroupMap.get(key);
                // The add-tile holder is skipped since it has no delete button to toggle.
                if(!viewGroup.isAdditionWidget()){
                    if(viewGroup.getDeleteView() != null){
                        viewGroup.enableShowDeleteView(!isShowModel || isNeedDelete);
                    }
                }
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public List<PhotoModel> getPhotoModelList(boolean isLocal) {
        List<PhotoModel> photoModelList = new ArrayList<>();
        for(PhotoModel photoModel : mPhotoDataList){
            if(photoModel.isLocalPhoto() == isLocal){
                photoModelList.add(photoModel);
            }
        }
        return photoModelList;
    }

    @Override
    public void saveLocalPhotoToDb(boolean saveNotUpload, boolean isNeedStartUploadService) {
        // 有本地的照片
        List<PhotoModel> localList = getPhotoModelList(true);
        if(localList.size() > 0){
            for (PhotoModel localModel : localList){
                localModel.setUpload(!saveNotUpload);
            }
            try {
                CnBaseApplication.mDbManager.saveOrUpdate(localList);
            } catch (DbException e) {
                // A database failure is only printed, and the service start below still runs.
                e.printStackTrace();
            }
        }

        if(isNeedStartUploadService){
            // 开始上传任务
            Intent mIntent = new Intent();
            mIntent.setAction(UPLOAD_PHOTO_SERVICE_ACTION);
            // Setting the package makes this implicit service intent resolve only inside this app.
            mIntent.setPackage(getContext().getApplicationContext().getPackageName());
            getContext().startService(mIntent);
        }
    }

    public List<PhotoModel> getPhotoList() {
        // Returns the live backing list; changes made through it bypass view syncing and
        // callbacks.
        return mPhotoDataList;
    }

    public PhotoModel getPhotoModel(int position){
        // Out-of-range positions, including -1 from indexOf, return null instead of throwing.
        return (position >= 0 && position < getPhotoSize()) ?  mPhotoDataList.get(position) : null;
    }

    // 删除图片事件
    private void deletePhotoAction(final PhotoModel photoModel) {
        if(mOnPhotoDeleteListener != null){
            // Position is captured before the dialog, so later callbacks get the index the photo
            // had when tapped.
            final int position = mPhotoDataList.indexOf(photoModel);
            final PhotoModel deleteModel = getPhotoModel(position);
            if(deleteModel != null) {
                // Returning true from the before hook stops the delete before any dialog is shown.
                boolean isBeforeInterrupt = mOnPhotoDeleteListener.deleteBeforeAction(position, photoModel);
                // 不拦截
                if(!isBeforeInterrupt){
                    CnDialogFactory.createSimpleDialog(getContext(), "是否删除图片", new OnDialogClickListener(){
                        @Override
                        public void onConfirmClick(String edit) {
                            super.onConfirmClick(edit);
                            // The confirm hook can also veto; only when it does not is the view
                            // removed and the after hook told.
                            boolean isConfirmInterrupt = mOnPhotoDeleteListener.deleteConfirmAction(position, photoModel);
                            if(!isConfirmInterrupt) {
                                deletePhotoView(photoModel);
                                mOnPhotoDeleteListener.deleteAfterAction(position, photoModel);
                            }
                        }
                    });
                }
            }
        }else{
            CnDialogFactory.createSimpleDialog(getContext(), "是否删除图片", new OnDialogClickListener(){
                @Override
                public void onConfirmClick(String edit) {
                    super.onConfirmClick(edit);
                    deletePhotoView(photoModel);
                }
            });
        }
    }

    public void takePhotoWithPermission() {
        // The context must be an Activity for this cast; camera and storage permissions are
        // requested together and take the flow forward only when granted.
        RxPermissions rxPermissions = new RxPermissions((Activity) getContext());
        rxPermissions.request( Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            takePhoto();
                        } else {
                            Toast.makeText(getContext(), "请打开拍照或存储权限", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    private void takePhoto(){
        if(mFunctionConfig == null){
            // Room left sets the picker limit. Example: maxSize 6, 2 photos gives 4. A reused
            // config updates its limit only if multi-select.
            mFunctionConfig = GalleryUtil.getFunctionConfigConfigBuilder(true, maxSize - getPhotoSize()).build();
        }else{
            if(mFunctionConfig.isMutiSelect()){
                mFunctionConfig.setMaxSize(maxSize - getPhotoSize());
            }
        }

        // 水印
        mFunctionConfig.setAddWatermark(isAddWatermark);

        // Gallery-only mode turns off the camera and opens single selection with the map point.
        if(selectModel == PhotoViewSelectModelEnum.PHOTO_SHOW_MODEL_PIC.getKey()){
            mFunctionConfig.setEnableCamera(false);
            GalleryFinal.openGallerySingleWithPoint(0, mFunctionConfig, mMapPoint, GalleryManager.getDefaultCallback(mOnSelectPhotoListener));
        }else if(selectModel == PhotoViewSelectModelEnum.PHOTO_SHOW_MODEL_TAKE.getKey()){
            if(mFunctionConfig != null) {
                mFunctionConfig.setMapPoint(mMapPoint);
                mFunctionConfig.setEnableCamera(true);
                mFunctionConfig.setEnableSelectPhoto(false);
            }
            GalleryFinal.openCamera(0, mFunctionConfig, GalleryManager.getDefaultCallback(mOnSelectPhotoListener));
        }else{
            // 需要提示选择
            if(isNeedSelect){
                // Confirm opens the camera only, and cancel opens the gallery with the camera
                // turned off.
                CnDialogFactory.createCommonDialog(getContext(), "提示", "拍照", "相册", "请选择获取图片方式", new OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(String edit) {
                        super.onConfirmClick(edit);
                        if(mFunctionConfig != null) {
                            mFunctionConfig.setMapPoint(mMapPoint);
                            mFunctionConfig.setEnableCamera(true);
                            mFunctionConfig.setEnableSelectPhoto(false);
                        }
                        GalleryFinal.openCamera(0, mFunctionConfig, GalleryManager.getDefaultCallback(mOnSelectPhotoListener));
                    }

                    @Override
                    public void onCancelClick() {
                        super.onCancelClick();
                        mFunctionConfig.setEnableCamera(false);
                        GalleryFinal.openGallerySingleWithPoint(0, mFunctionConfig, mMapPoint, GalleryManager.getDefaultCallback(mOnSelectPhotoListener));
                    }
                });
            }else{
                // Default capture opens the camera screen with gallery selection also enabled.
                if(mFunctionConfig != null) {
                    mFunctionConfig.setMapPoint(mMapPoint);
                    mFunctionConfig.setEnableCamera(true);
                    mFunctionConfig.setEnableSelectPhoto(true);
                }
                GalleryFinal.openCamera(0, mFunctionConfig, GalleryManager.getDefaultCallback(mOnSelectPhotoListener));
            }
        }
    }

    /**
     * 下载图片
     */
    private void downPhotoImage(PhotoModel photo){
        // Files go into a folder under the external storage root; the success toast shows that
        // folder.
        final String address = Environment.getExternalStorageDirectory().getPath() + "/VortexPhoto" + "/";
        HttpUtil.reqDownloadGet(photo.getPhotoPath(), address, true, new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                ToastFactory.showToast(getContext(), "下载成功 " + address);
            }

            @Override
            public void onFailed() {
                super.onFailed();
                ToastFactory.showToast(getContext(), "下载失败");
            }
        });
    }
}
