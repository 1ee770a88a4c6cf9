/*
 * Runs a two-phase data sync over registered classes whose methods are found by their annotations.
 * For each class, invoke collects a pre-sync parameter method, a normal parameter method and a
 * response handler. It turns every returned UpdateParam into a SyncDataItem, and the pre-sync
 * items go out as POST requests from a background task. The normal items start only after a
 * pre-sync round ends with no failure left, and each of them may request further pages until its
 * handler reports the last one. Counters shared by the request callbacks decide when a round is
 * over, and a dialog on the main thread that cannot be dismissed offers to retry the failed items
 * before the sync moves on. The listener receives onStart, a progress percentage and onSuccess.
 */
package com.valdanix.manager.dataupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.factory.CnDialogFactory;
import com.valdanix.manager.dataupdate.annotation.PreUpdate;
import com.valdanix.manager.dataupdate.annotation.SetParam;
import com.valdanix.manager.dataupdate.annotation.Update;
import com.valdanix.manager.dataupdate.bean.SyncDataItem;
import com.valdanix.manager.dataupdate.bean.SyncTime;
import com.valdanix.manager.dataupdate.bean.UpdateParam;
import com.valdanix.widget.dialog.base.OnDialogClickListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * 描    述：http请求批量更新服务。
 * <p>
 * <p>
 * ---------------添加自动更新检测功能步骤-----------------
 * 1、业务模块需要添加一个处理http请求数据的保存工具类
 * 2、添加UpdateParam对象：http请求的路径、参数等
 * 3、提供返回UpdateParam列表的方法，并用 @SetParam（优先同步用 @PreUpdate）注解
 * 4、处理请求结果的方法用 @Update 注解，返回Boolean类型，表示是否还有下一页
 * <p>
 * ---------------------------------------------------------
 */

public class UpdateDataManagerService {

    /**
     * Set only by init, so getInstance returns null until init has run.
     */
    static UpdateDataManagerService sInstance;
    /**
     * Set by update and used by every phase, so update must run before invoke or any callback can
     * report.
     */
    private UpdateDataListener listener;
    /**
     * Base of the progress percentage. Each normal item list adds to it, and only update resets
     * it, so retrying failed items does not raise it again.
     */
    private int allCount;
    /**
     * Normal items whose last page was handled; with allCount it gives progress, e.g. 3 of 4 gives
     * 75 and 1 of 3 gives 33 by integer division.
     */
    private int succCount;
    /**
     * Normal items finished in the current round: each final page and each failure raises it, and
     * the round ends when it equals shouldCount.
     */
    private int alreadyCount = 0;
    /**
     * Size of the list given to the latest doNormalTask, either all normal items or a copy of the
     * failed ones.
     */
    private int shouldCount = 0;

    /**
     * The same pair for the pre-sync round: each handled response and each failure raises the
     * first, and checkPreFailedList compares the two.
     */
    private int preAlreadyCount = 0;
    private int preShouldCount = 0;
    /**
     * Failed pre-sync items of the current round; each new round clears it first, which is why a
     * retry is handed a clone.
     */
    private ArrayList<SyncDataItem> preFailDataList = new ArrayList<>();
    private ArrayList<SyncDataItem> failDataList = new ArrayList<>();

    /**
     * Runnables posted here run on the main thread, where the retry dialogs are built and shown.
     */
    private  Handler mMainHandle = new Handler(Looper.getMainLooper());

    /**
     * Registered classes, at most one per class name; each needs a no-argument constructor,
     * because a new instance is made for every reflective call.
     */
    private List<Class> classes = new ArrayList<>();

    /**
     * One method per class. If a class declares several methods with the same annotation, the last
     * one met in getDeclaredMethods wins, and that order is not fixed.
     */
    private Map<Class, Method> preParamMap = new HashMap<>();

    private Map<Class, Method> setParamMap = new HashMap<>();

    /**
     * A class with no entry here is left out of both phases, even if it has parameter methods.
     */
    private Map<Class, Method> updateMap = new HashMap<>();

    private UpdateDataManagerService(Context context) {
        mContext = context;
    }

    private final Context mContext;

    public static UpdateDataManagerService getInstance() {

        return sInstance;
    }

    private static String packageName = "com.valdanix.dataupdate";

    /**
     * Only the first call creates the instance; later contexts are ignored, and the first one is
     * used for the dialogs.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateDataManagerService(context);
        }
    }

    /**
     * 需要更新数据的动态创建的类：用annotation进行注解。
     */
    public void addUpdateClass(Class cls) {
        // Compared by fully qualified name, so registering the same class twice has no effect.
        for (Class c : classes) {
            if (TextUtils.equals(cls.getName(), c.getName())) return;
        }

        classes.add(cls);
    }

    /**
     * Resets only the progress counters; each round sets its own finished and expected counts. The
     * listener must not be null, since onStart is called on it straight away.
     */
    public void update(UpdateDataListener listener) {
        succCount = 0;
        allCount = 0;
        this.listener = listener;
        listener.onStart();
        invoke(mContext);

    }

    /**
     * 进行同步数据，根据注解的不同，区分更新，保存方法。
     */
    public void invoke(Context context) {
        // With nothing registered, the sync reports success at once without any request.
        if (classes == null || classes.size() == 0) {
            listener.onSuccess();
            return;
        }

        // The maps are rebuilt on every call, so classes added since the last run are picked up.
        setParamMap.clear();
        preParamMap.clear();
        updateMap.clear();
        for (Class cls : classes) {
            Annotation[] annos = cls.getAnnotations();
            // 获取类的注解
            for (Annotation anno : annos) {
                // Class-level annotations are only printed and play no part in the sync.
                System.out.println(cls.getSimpleName() + "." + anno.annotationType().getSimpleName());
            }
            // 获取方法
            final Method[] methods = cls.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                // 方法对象
                Method method = methods[i];
                Annotation[] annotations = method.getDeclaredAnnotations();
                for (Annotation a : annotations) {

                    // Matching is by simple name, so an annotation with the same simple name from
                    // another package also counts. One method with several of these annotations is
                    // entered in more than one map.
                    if (a.annotationType().getSimpleName().equals(PreUpdate.class.getSimpleName())) {
                        preParamMap.put(cls, method);
                    }
                    if (a.annotationType().getSimpleName().equals(SetParam.class.getSimpleName())) {
                        setParamMap.put(cls, method);
                    }
                    if (a.annotationType().getSimpleName().equals(Update.class.getSimpleName())) {
                        updateMap.put(cls, method);
                    }
                }
            }
        }
        start();
    }

    private void start() {

        // Pre-sync items run first. If there are none, for example because the pre-sync class has
        // no @Update method or its method returned null, the normal items start directly.
        List<SyncDataItem> preDatas = getDataItems(true);
        if (preDatas != null && preDatas.size() > 0) {
            doPreTask(preDatas);
        } else {
            startNormalData();
        }
    }

    private void startNormalData() {
        List<SyncDataItem> nomalDatas = getDataItems(false);
        if (nomalDatas != null && nomalDatas.size() > 0) {
            // Adds rather than sets; since update zeroed it, after one run it equals the number of
            // normal items.
            allCount += nomalDatas.size();
            doNormalTask(nomalDatas);
        } else {
            // An empty normal phase also ends as success.
            listener.onSuccess();
        }
    }

    private void doPreTask(final List<SyncDataItem> list) {
        // Reset before the task starts, so callbacks of this round compare against this list's
        // size.
        preAlreadyCount = 0;
        preShouldCount = list != null?list.size():0;
        preFailDataList.clear();
        // The requests are issued in list order from a background thread; each one ends in
        // checkPreFailedList, which moves the next step to the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (list != null) {
                    for (SyncDataItem item : list) {

                        syncData2(item.method, item.clazz, item.param);
                    }
                }
            }
        });

    }

    /**
     * Unlike the pre phase, the requests are started from the calling thread, and the end of the
     * round is found by counting in checkFailedList.
     */
    private void doNormalTask(List<SyncDataItem> list) {
        alreadyCount = 0;
        shouldCount = list != null?list.size():0;
        failDataList.clear();
        for (SyncDataItem item : list) {
            syncData(item.method, item.clazz, item.param);
        }
    }

    private List<SyncDataItem> getDataItems(boolean isPre) {
        List<SyncDataItem> _list = null;
        Map<Class, Method> targetMap;
        if (isPre) {
            targetMap = preParamMap;
        } else {
            targetMap = setParamMap;
        }


        if (targetMap != null && targetMap.size() > 0) {
            Set set = targetMap.entrySet();
            _list = new ArrayList<>();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                Map.Entry<Class, Method>
                        entry = (Map.Entry<Class, Method>) it.next();
                Class cls = entry.getKey();
                Method method = entry.getValue();
                if (updateMap != null && updateMap.get(cls) != null) {
                    List<UpdateParam> list = null;
                    // If the instance cannot be made or the method throws, the error is printed
                    // and the class is skipped; the other classes still contribute.
                    try {
                        list = (List<UpdateParam>) method.invoke(cls.newInstance());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                    if (list != null) {
                        for (UpdateParam item : list) {
                            _list.add(new SyncDataItem(cls, updateMap.get(cls), item));
                        }
                    }
                }
            }
        }

        return _list;
    }

    private List<SyncDataItem> getSyncDatas() {
        List<SyncDataItem> _list;
        if (updateMap != null) {
            Set set = setParamMap.entrySet();
            _list = new ArrayList<>();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                Map.Entry<Class, Method>
                        entry = (Map.Entry<Class, Method>) it.next();
                Class cls = entry.getKey();
                Method method = entry.getValue();
                List<UpdateParam> list = null;
                try {
                    list = (List<UpdateParam>) method.invoke(cls.newInstance());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
                if (list != null) {
                    for (UpdateParam item : list) {
                        if (updateMap.get(cls) != null) {
                            SyncDataItem i = new SyncDataItem(cls, updateMap.get(cls), item);
                            _list.add(i);
                        }
                    }
                }
            }
        } else {
            _list = null;
        }
        return _list;
    }

    /**
     * Pre-sync requests always go out as POST through syncPostData; isGet and withParameter are
     * not read.
     */
    private void syncData2(final Method method, final Class clazz, final UpdateParam param) {
        HttpUtil.syncPostData(param.url, param.params, new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                try {
                    // The result of the pre-sync @Update method is ignored. Each pre item is a
                    // single request with no paging, and it counts as done once the response is
                    // handled; a failure while handling it is recorded for retry.
                    method.invoke(clazz.newInstance(), jsonData, param.beanName);
                    preAlreadyCount++;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    doFailed2(method, clazz, param);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    doFailed2(method, clazz, param);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    doFailed2(method, clazz, param);
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                doFailed2(method, clazz, param);
            }

            @Override
            public void onFinished() {
                // The end of the round is checked only here, so each path above must already have
                // raised preAlreadyCount.
                checkPreFailedList();
            }
        });
    }

    /**
     * isGet chooses GET or POST, and withParameter chooses HttpUtil over HttpSecondUtil. All four
     * paths share the same success, failure and finish handling.
     */
    private void syncData(final Method method, final Class clazz, final UpdateParam param) {
        if (param.isGet) {
            if (param.withParameter) {
                HttpUtil.get(param.url, param.params, new RequestCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        doSuc(method, clazz, param, jsonObject);
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        doFailed(method, clazz, param);
                    }

                    @Override
                    public void onFinished() {
                        checkFailedList();
                    }
                });
            } else {
                HttpSecondUtil.get(param.url, param.params, new RequestCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        doSuc(method, clazz, param, jsonObject);
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        doFailed(method, clazz, param);
                    }

                    @Override
                    public void onFinished() {
                        checkFailedList();
                    }
                });
            }
        } else {
            if (param.withParameter) {
                HttpUtil.post(param.url, param.params, new RequestCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        doSuc(method, clazz, param, jsonObject);
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        doFailed(method, clazz, param);
                    }

                    @Override
                    public void onFinished() {
                        checkFailedList();
                    }
                });
            } else {
                HttpSecondUtil.post(param.url, param.params, new RequestCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        doSuc(method, clazz, param, jsonObject);
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        doFailed(method, clazz, param);
                    }

                    @Override
                    public void onFinished() {
                        checkFailedList();
                    }
                });
            }

        }
    }

    /**
     * Called for every response of a normal item, once per page.
     */
    public void doSuc(Method method, Class clazz, UpdateParam param, JSONObject jsonData) {
        boolean counted = false;
        try {

            // The @Update method must return a boolean. A false result means the last page is
            // done: the item counts once toward alreadyCount and succCount, and its sync time is
            // saved. A failure before the item counts records it as failed, so it is offered
            // for retry.
            boolean hasNext = (boolean) method.invoke(clazz.newInstance(), jsonData, param.beanName);
            if (!hasNext) {
                alreadyCount++;
                counted = true;
                succCount++;
                Log.e("vortexLog", "progress:" + succCount + "/" + allCount);
                listener.onUpdateChanged(param.name, succCount * 100 / allCount);


                // Records the current time in milliseconds under the bean name and stores it
                // through saveOrUpdate.
                SyncTime bean = new SyncTime(param.beanName, String.valueOf(System.currentTimeMillis()));

                CnBaseApplication.mDbManager.saveOrUpdate(bean);
            } else {
                // 还有下一页：分页参数加一后继续请求
                Map<String, Object> params = new HashMap<>();
                for (String key : param.params.keySet()) {
                    params.put(key, param.params.get(key));
                    // Keys named page, pageNo or pageNumber are incremented; "rows" only when none
                    // of those is present. The value must be stored as an int, or the cast throws
                    // and the next page is never requested.
                    if (key.equals("page") || key.equals("pageNo") || key.equals("pageNumber") || (key.equals("rows") && !param.params.containsKey("page") && !param.params.containsKey("pageNo") && !param.params.containsKey("pageNumber"))) {
                        int page = (int) param.params.get(key);
                        ++page;

                        params.put(key, page);
                    }
                }
                // The same param object carries on to the next page, so a later failure is
                // recorded against it, and a retry resumes from the page last requested.
                param.params = params;
                // The next page is requested before this response's onFinished runs. This item has
                // not raised alreadyCount yet, so the round cannot end while pages remain.
                syncData(method, clazz, param);
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (!counted) doFailed(method, clazz, param);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (!counted) doFailed(method, clazz, param);
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (!counted) doFailed(method, clazz, param);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            if (!counted) doFailed(method, clazz, param);
        }
    }

    /**
     * Each call raises preAlreadyCount, even a second failure of a param already listed.
     */
    public void doFailed2(Method method, Class clazz, UpdateParam param) {
        preAlreadyCount++;
        if (preFailDataList == null || preFailDataList.size() == 0) {
            preFailDataList.add(new SyncDataItem(clazz, method, param));
        } else {
            boolean flag = false;
            for (SyncDataItem data : preFailDataList) {
                // Failures are de-duplicated by param object, so params sharing a URL are each
                // kept and retried. Each failure still raises alreadyCount.
                if (data.param == param) {
                    flag = true;
                }
            }
            if (!flag) {
                preFailDataList.add(new SyncDataItem(clazz, method, param));
            }
        }
    }

    public void doFailed(Method method, Class clazz, UpdateParam param) {
        // Counted even when the param is already listed, so the round's count tracks finished
        // requests, not distinct items.
        alreadyCount++;
        if (failDataList == null || failDataList.size() == 0) {
            failDataList.add(new SyncDataItem(clazz, method, param));
        } else {
            boolean flag = false;
            for (SyncDataItem data : failDataList) {
                // As in the pre-sync list, one param object keeps only one entry in failDataList.
                if (data.param == param) {
                    flag = true;
                }
            }
            if (!flag) {
                failDataList.add(new SyncDataItem(clazz, method, param));
            }
        }
    }

    private void checkPreFailedList() {

        // Only an exact match ends the round; e.g. with 3 items, two handled responses and one
        // failure make 3 and schedule the check.
        if (preAlreadyCount == preShouldCount) {
            // Removing before posting merges repeated triggers within 100 ms into one check.
            mMainHandle.removeCallbacks(preRunnable);
            mMainHandle.postDelayed(preRunnable,100);
        }

    }

    private Runnable preRunnable = new Runnable() {
        @Override
        public void run() {
            // The normal phase starts only after a pre-sync round ends with no failure. The dialog
            // cannot be dismissed, and only a confirm action is set.
            if (preFailDataList != null && preFailDataList.size() > 0) {
                AlertDialog dialog = CnDialogFactory.createSimpleConfirmDialog(mContext, "数据更新失败,再次更新", new OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(String edit) {
                        // The clone is needed because doPreTask clears preFailDataList before the
                        // items are requested.
                        doPreTask((List<SyncDataItem>) preFailDataList.clone());
                    }
                });
                if (dialog != null) {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

            } else {
                startNormalData();
            }
        }
    };

    private void checkFailedList() {
        // Same rule as the pre phase, e.g. with shouldCount 4, three final pages and one failure
        // bring alreadyCount to 4.
        if (alreadyCount == shouldCount) {
            mMainHandle.removeCallbacks(normalCheckRunnable);
            mMainHandle.postDelayed(normalCheckRunnable,100);
        }

    }
    private Runnable normalCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (failDataList != null && failDataList.size() > 0) {
                AlertDialog dialog = CnDialogFactory.createSimpleConfirmDialog(mContext, "数据更新失败,再次更新", new OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(String edit) {
                        // Retries only the failed items; progress continues from succCount, since
                        // allCount is not raised again.
                        doNormalTask((List<SyncDataItem>) failDataList.clone());
                    }
                });
                if (dialog != null) {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

            } else {
                // Reached once a normal round ends with no failed item left.
                listener.onSuccess();
            }
        }
    };

}
