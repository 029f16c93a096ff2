/*
 * Shows the details of one app passed in the fragment arguments, and drives its buy, download,
 * install and open actions from a single status button. initData first posts a cached copy from
 * the local database, then fetches a fresh copy on a worker thread. Both copies reach the views as
 * message 1 on AppDetailHandler. That handler is where worker threads, download progress and
 * server status checks change the UI. The status button's current label serves as its state: each
 * click compares it with the download, upgrade and pause strings. A package broadcast receiver is
 * registered in onActivityCreated and unregistered in onDestroy, and it refreshes the button when
 * this app's package is added or removed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AppVersionInfoDetailActivity;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.appcenter.BuyAppAgreeTermActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.AllAppHelper;
import com.ralreno.oncon.data.db.DatabaseMan;
import com.ralreno.oncon.data.db.FaceHelper;
import com.ralreno.oncon.data.db.MemberHelper;

import java.io.File;

/**
 * 应用详情
 */
@SuppressLint("NewApi")
public class AppDetailFragment extends BaseFragment implements View.OnClickListener {
    //企业code
    public String enterCode;
    //人员id
    public String empId;
    //企业id
    public String enterId;
    public Button statusButton;
    public TextView compatibilityValue;
    public TextView languageValue;

    //progress bar
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    /**
     * Button label read just after initData refreshes the button, and put back when a running
     * download is paused.
     */
    public String originalButtonText;

    //文件下载
    public Downloader downloader;
    public Installer installer;
    /**
     * Set by startDownload and read by DownloadThread to name and fetch the file; also passed to
     * the installer when progress reaches the maximum.
     */
    public String installUrl;
    /**
     * Both fileName and downloadDir are written by DownloadThread before it downloads, and handler
     * case 11 joins them to locate the finished file.
     */
    public String fileName;
    public File downloadDir;

    //数据
    public String appId;
    public PersonAppData appData;

    //控件
    public TextView introValue;
    public TextView developValue;
    public TextView classValue;
    public TextView dateValue;
    public TextView versionValue;
    public TextView sizeValue;
    public TextView levelValue;
    public TextView shareValue;
    public LinearLayout vNotesLayout, appLayout;
    //视图
    public LinearLayout.LayoutParams imageLayoutParams;
    public int imageMargin;

    public LinearLayout screenImgLayout;
    public RatingBar ratingBar;
    public TextView developerView;
    public LinearLayout websiteLayout;

    public String developerUrl;
    public String appName;
    public String developer;

    public AppManager appManager;
    /**
     * Filled in, together with enterId, by LoadMemberTask; registerMember reads both, so they keep
     * their previous values until that task has finished.
     */
    public String memberName;
    //所有数据
    public AllAppHelper appHelper;

    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that constructs the fragment; background threads post here instead of touching views.
     */
    public AppDetailHandler handler = new AppDetailHandler();


    /**
     * Runs after onCreateView, so initData can already use inflated views such as screenImgLayout
     * and statusButton.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        registerPackageReceiver();
    }

    /**
     * Routes clicks from the four views wired in onCreateView. For the status button, the result
     * depends on install_status and the label: "0" opens the purchase agreement screen; "1" starts
     * a download when the label is download or upgrade, and otherwise opens the app; "2" first
     * asks the server for the install status, then applies the same download-or-open choice to a
     * plugin or to a native app not yet installed locally.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.appcenter_more_app_detail_status_btn) {// 下载
            // Drops a tap that ClickGuard reports as coming too soon after the previous one.
            if (ClickGuard.isFastClick()) {
                return;
            }
            Button b = (Button) v;
            // While a download runs the label is the pause string, so this branch stops the
            // downloader and restores the label saved in originalButtonText.
            if (getResources().getString(R.string.moreapp_pause).equals(
                    b.getText())) {
                downloader.setRunning(false);
                b.setText(originalButtonText);
            } else {
                if ("0".equals(appData.install_status)) {
                    Intent intent = new Intent(getActivity(), BuyAppAgreeTermActivity.class);
                    intent.putExtra("data", appData);
                    startActivity(intent);
                } else {
                    if ("1".equals(appData.install_status)) {
                        if (getResources().getString(R.string.upgrade).equals(
                                b.getText())) {
                            // An upgrade calls prepareUpgrade first, then continues into the same
                            // download path as a fresh download.
                            appManager.prepareUpgrade(appData);
                        }
                        if (getResources().getString(R.string.download).equals(
                                b.getText())
                                || getResources().getString(R.string.upgrade)
                                .equals(b.getText())) {
                            // The download starts before the label changes to pause, so the next
                            // tap on this button takes the pause branch above.
                            startDownload(appData, progressBar);
                            progressBar.setVisibility(View.VISIBLE);
                            b.setText(R.string.moreapp_pause);
                        } else {
                            registerMember();
                        }
                    } else {
                        if ("2".equals(appData.install_status)) {
                            // The status request answers asynchronously as message 5 or 6, so the
                            // checks below still see the current appData values.
                            checkInstallStatus(appData, v, "1");
                            if ("native".equals(appData.app_type)) {
                                // A native app that is already installed on the device gets no
                                // further action from this tap.
                                if (!appData.localInstalled) {
                                    if (getResources().getString(R.string.download).equals(
                                            b.getText())
                                            || getResources().getString(R.string.upgrade)
                                            .equals(b.getText())) {
                                        startDownload(appData, progressBar);
                                        progressBar.setVisibility(View.VISIBLE);
                                        b.setText(R.string.moreapp_pause);
                                    } else {
                                        registerMember();
                                    }
                                }
                            } else if ("plugin".equals(appData.app_type)) {
                                // Plugins have no localInstalled check, so every tap gets the
                                // download-or-open choice.
                                if (getResources().getString(R.string.download).equals(
                                        b.getText())
                                        || getResources().getString(R.string.upgrade)
                                        .equals(b.getText())) {
                                    startDownload(appData, progressBar);
                                    progressBar.setVisibility(View.VISIBLE);
                                    b.setText(R.string.moreapp_pause);
                                } else {
                                    registerMember();
                                }
                            }
                        }
                    }
                }

            }
        } else if (id == R.id.app_detail_v_notes_ll) {
            Intent intent = new Intent(getActivity(), AppVersionInfoDetailActivity.class);
            intent.putExtra("titlename", appName);
            intent.putExtra("app_id", appId);
            getActivity().startActivity(intent);

        } else if (id == R.id.app_detail_p_website_ll) {
            if (!StringUtils.isEmpty(developerUrl)) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", developerUrl);
                intent.putExtra("title", getResources().getString(R.string.app_detail_p_website));
                getActivity().startActivity(intent);
            } else {
                ((FragmentBaseActivity) getActivity()).toastToMessage(R.string.app_detail_no_website);
            }

        } else if (id == R.id.app_detail_p_app_ll) {
            // Passes the developer name with loadMode 1 to the list screen; without a developer
            // name only a toast is shown.
            if (!StringUtils.isEmpty(developer)) {
                Bundle b = new Bundle();
                b.putString("name", developer);
                b.putInt("loadMode", 1);
                Intent it = new Intent(getActivity(), MoreAppByClassActivity.class);
                it.putExtras(b);
                getActivity().startActivity(it);
            } else {
                ((FragmentBaseActivity) getActivity()).toastToMessage(R.string.app_detail_no_app);
            }

        }
    }

    /**
     * Binds the detail views and sends clicks from the status button and the three row layouts to
     * onClick. The dialog's confirm button calls requestAppAction and then dismisses the dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_detail, container, false);
        //控件
        screenImgLayout = view.findViewById(R.id.appcenter_more_app_detail_screenimg_LL);
        introValue = view.findViewById(R.id.appcenter_more_app_detail_intro_value);
        developValue = view.findViewById(R.id.app_detail_develop_value);
        classValue = view.findViewById(R.id.app_detail_class_value);
        dateValue = view.findViewById(R.id.app_detail_date_value);
        versionValue = view.findViewById(R.id.app_detail_version_value);
        sizeValue = view.findViewById(R.id.app_detail_size_value);
        levelValue = view.findViewById(R.id.app_detail_level_value);
        shareValue = view.findViewById(R.id.app_detail_share_value);
        compatibilityValue = view.findViewById(R.id.app_detail_compatibility_value);
        languageValue = view.findViewById(R.id.app_detail_language_value);
        statusButton = view.findViewById(R.id.appcenter_more_app_detail_status_btn);
        progressBar = view.findViewById(R.id.appcenter_more_app_detail_progress);
        developerView = view.findViewById(R.id.appcenter_more_app_detail_developer);
        ratingBar = view.findViewById(R.id.appcenter_more_app_detail_rating);

        vNotesLayout = view.findViewById(R.id.app_detail_v_notes_ll);
        websiteLayout = view.findViewById(R.id.app_detail_p_website_ll);
        appLayout = view.findViewById(R.id.app_detail_p_app_ll);

        statusButton.setOnClickListener(this);
        vNotesLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        appLayout.setOnClickListener(this);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setDialogTitle(R.string.app_open_dialog_title);
        progressDialog.setPositiveButton(R.string.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAppAction();
                progressDialog.dismiss();
            }
        }, false);
        return view;
    }

    /**
     * Pairs with registerPackageReceiver in onActivityCreated; the anonymous receiver keeps a
     * reference to this fragment until it is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(packageReceiver);
    }

    /**
     * Every screenshot view shares imageLayoutParams (200 by 300 dp plus 10 dp side margins).
     * Returns null when the fragment is no longer attached, and the handler then skips that image.
     */
    public final ImageView createScreenImage() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(Color.parseColor("#a5a5a5"));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(imageLayoutParams);
        return imageView;
    }


    /**
     * Copies the enterprise code and employee id through StringUtils.nonNull. LoadMemberTask then
     * runs on the shared thread-pool executor rather than the serial default, so it does not wait
     * behind other AsyncTasks.
     */
    public void loadEnterInfo() {
        this.enterCode = StringUtils.nonNull(MyApplication.getInstance().enterInfo
                .getEnterCode());
        this.empId = StringUtils.nonNull(MyApplication.getInstance().enterInfo
                .getEmpId());
        new LoadMemberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Looks up the member record for enterCode and the account's bound phone number off the UI
     * thread. The results go into memberName and enterId rather than the return value; when no
     * record is found, both fields stay unchanged.
     */
    public class LoadMemberTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... params) {
            MemberData d = new MemberHelper(AccountData.getInstance()
                    .getUsername()).findMem(enterCode, AccountData.getInstance()
                    .getBindphonenumber());
            if (d != null) {
                memberName = d.name;
                enterId = d.enterid;
            }
            return "";
        }
    }

    /**
     * 注册成员
     */
    public final void registerMember() {
        // Prefers the app copy that AppManager holds locally and falls back to appData when there
        // is none. It then opens the app with a member record built from the current name, bound
        // phone, enterprise code, employee id and enterprise id.
        PersonAppData d = appManager.getLocalApp(appData.app_id);
        MemberData data = new MemberData();
        data.name = memberName;
        data.mobile = AccountData.getInstance().getBindphonenumber();
        data.enter_code = enterCode;
        data.empid = empId;
        data.enterid = enterId;
        appManager.openApp(d == null ? appData : d, data);

    }

    /**
     * 激活
     */
    public final void requestAppAction() {
        // Shows a waiting dialog and activates the app for the current enterprise on a worker
        // thread. Back on the UI thread it hides the dialog and reports success only when the
        // status is "0".
        showProgressDialog(R.string.wait, false);
        Thread th = new Thread() {
            @Override
            public void run() {
                final ResultData result = new AppActionRequest(getActivity())
                        .activateApp(MyApplication.getInstance().enterInfo
                                .getEnterCode(), appData.app_id);

                // The dialog and toasts must be handled on the UI thread, so the result is handed
                // over with runOnUiThread after the network call returns.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideProgressDialog();
                        if ("0".equals(result.getStatus())) {
                            toastToMessage(R.string.success);
                        } else {
                            toastToMessage(R.string.fail);
                        }
                    }
                });
            }
        };
        th.start();
    }

    /**
     * 应用安装或卸载后刷新状态
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        // The data string is "package:" followed by the package name, so substring(8) removes the
        // 8-character prefix; for example "package:com.example.app" becomes "com.example.app".
        // Both the added and the removed event for this app post message 7, which refreshes the
        // status button.
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getDataString().substring(8);
            if (packageName.equals(appData.app_packagename)) {
                if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                    handler.obtainMessage(7, packageName).sendToTarget();
                }
                if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                    handler.obtainMessage(7, packageName).sendToTarget();
                }
            }
        }
    };

    /**
     * Registered on the activity, so onDestroy must unregister it from that same activity.
     */
    public void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);    //接收安装广播
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);              //接收卸载广播
        filter.addDataScheme("package");                //必须要有此行，否则无法收到广播
        getActivity().registerReceiver(packageReceiver, filter);
    }

    /**
     * 初始化全局变量
     */
    public final void initData() {
        // Both the intent extras and the fragment arguments must be present and hold "data". The
        // arguments are read second, so their value is the one that stays in appData.
        Bundle b = getActivity().getIntent().getExtras();
        appData = (PersonAppData) b.get("data");
        b = getArguments();
        appData = (PersonAppData) b.getSerializable("data");
        this.appName = appData.app_name;
        this.appId = appData.app_id;
        this.developerUrl = appData.developer_url;
        this.developer = appData.developer;
        // These helpers are created before loadEnterInfo, the network thread and the button
        // refresh below, all of which use them.
        this.downloader = new Downloader(getActivity());
        this.installer = new Installer(getActivity());
        appHelper = new AllAppHelper(AccountData.getInstance().getUsername());
        this.appManager = new AppManager(getActivity());

        this.loadEnterInfo();
        //创建视图参数
        imageLayoutParams = new LinearLayout.LayoutParams(
                DisplayUtil.dip2px(getActivity(), 200),
                DisplayUtil.dip2px(getActivity(), 300));

        // Side margin of 10 dp converted by DisplayUtil.dip2px, shared by every screenshot through
        // imageLayoutParams.
        imageMargin = DisplayUtil.dip2px(getActivity(), 10);

        imageLayoutParams.leftMargin = imageMargin;
        imageLayoutParams.rightMargin = imageMargin;


        // Clears old screenshot views before the cached and fetched details fill the row again.
        screenImgLayout.removeAllViews();

        //数据库查找
        PersonAppData appDataDb = appHelper.findApp(appData.app_id);
        // A cached detail row, if there is one, is shown at once as message 1 while the network
        // request below is still running.
        if (appDataDb != null) {
            handler.obtainMessage(1, appDataDb).sendToTarget();
        }

        //从网络获取应用详情
        Thread th = new Thread() {
            @Override
            public void run() {
                // Fetches the details on a worker thread. Only a "0" status is stored with
                // addAppDetail and then posted as message 1, so the database holds the latest
                // successful copy. If storing throws, the exception is logged and the fetched copy
                // is not posted.
                ResultData result = new AppDetailRequest(
                        getActivity()).getAppDetail(MyApplication.getInstance().enterInfo
                        .getEnterCode(), appData);
                if ("0".equals(result.getStatus())) {//返回成功,保存到table
                    try {

                        //insert data into database
                        AllAppHelper
                                .addAppDetail(DatabaseMan.getInstance()
                                                .getDB(AccountData.getInstance().getUsername()),
                                        (PersonAppData) result.getData());

                        if (result.getData() != null) {
                            handler.obtainMessage(
                                    1, result.getData()).sendToTarget();
                        }
                    } catch (Exception e) {
                        Log.e(LogTags.EXCEPTION, e.getMessage(), e);
                    }
                }
            }
        };
        th.start();

        //获取状态
        appManager.refreshStatusButton(appData, statusButton, true);
        // Read after refreshStatusButton has set the label, so a later pause can restore the
        // download or upgrade text.
        originalButtonText = statusButton.getText().toString();
    }

    /**
     * load screen image from server
     *
     * @param imgUrl
     * @param imageView
     */
    public final void loadScreenImage(String imgUrl, ImageView imageView) {
        //get the image name of the url
        String[] imgNameArr = imgUrl.split("/");
        // The cache name is the last URL segment prefixed with the app id. For app id 42 and a URL
        // ending in "/shots/s1.png", the file is "42_s1.png" in the image directory, which keeps
        // screenshots of different apps with the same file name apart.
        String imgName = imgNameArr[imgNameArr.length - 1];
        imgName = appData.app_id + "_" + imgName;
        String imgPath = appManager.getImageDir() + imgName;
        FaceHelper.loadPicByGlide(getActivity(), imgUrl,
                imgPath, R.drawable.app_default, imageView);

    }

    /**
     * 判断应用是否已被购买（type为0）或安装（type为1）
     */
    public final void checkInstallStatus(PersonAppData data, View view,
                                         final String type) {
        // Asks the server, with a visible progress indicator, to update the purchase state (type
        // "0") or install state (type "1"). On status "0", a non-empty data string becomes the new
        // install_status, message 3 or 5 is posted, and a local status-change broadcast carries
        // the app. On failure, message 4 or 6 is posted. Other type values post no message.
        final PersonAppData app = data;
        AppStatusRequest request = new AppStatusRequest(getActivity(),
                new AppStatusRequest.ResultCallback() {

                    @Override
                    public void finish(ResultData resultData) {
                        if ("0".equals(resultData.getStatus())) {// 已购买或安装
                            if (!StringUtils.isEmpty((String) resultData.getData())) {
                                app.install_status = (String) resultData.getData();
                            }
                            if ("0".equals(type)) {
                                handler.obtainMessage(3).sendToTarget();
                            } else if ("1".equals(type)) {
                                handler.obtainMessage(5, app).sendToTarget();
                            }
                            Intent intent = new Intent("ONCON_APP_STATUS_CHANGE");
                            intent.putExtra("app", app);
                            LocalBroadcastUtil.send(getActivity(), intent);
                        } else {// 失败
                            if ("0".equals(type)) {
                                handler.obtainMessage(4).sendToTarget();
                            } else if ("1".equals(type)) {
                                handler.obtainMessage(6).sendToTarget();
                            }
                        }
                    }
                });
        request.setShowProgress(true);
        request.updateStatus(MyApplication.getInstance().enterInfo
                .getEnterCode(), MyApplication.getInstance().enterInfo
                .getEmpId(), AccountData
                .getInstance().getBindphonenumber(), data.app_id, data.app_type,
                type);
    }

    /**
     * 下载应用
     */
    public final void startDownload(PersonAppData appData, ProgressBar pb) {
        // An empty install URL starts nothing. Otherwise the URL is stored in installUrl, where
        // DownloadThread reads it once started.
        if (TextUtils.isEmpty(appData.app_install_url)) {
            //下载链接为空
        } else {
            this.installUrl = appData.app_install_url;
            DownloadThread dt = new DownloadThread(AppDetailFragment.this, appData);
            dt.start();
            downloader.setRunning(true);
        }
    }

    /**
     * Reports one download to the server without a progress indicator. On status "0" the local
     * count rises by one, for example "41" becomes "42", and is posted as message 12.
     * download_times must parse as an integer; handler case 1 turns an empty value into "0".
     */
    public final void updateDownloadCount(final PersonAppData app) {
        AppStatusRequest request = new AppStatusRequest(MyApplication.getInstance(),
                new AppStatusRequest.ResultCallback() {

                    @Override
                    public void finish(ResultData resultData) {
                        if ("0".equals(resultData.getStatus())) {// 请求成功
                            app.download_times = String.valueOf(Integer.parseInt(app.download_times) + 1);
                            handler.obtainMessage(12, app.download_times).sendToTarget();
                        }
                    }
                });
        request.setShowProgress(false);
        request.reportDownload(MyApplication.getInstance().enterInfo
                .getEnterCode(), MyApplication.getInstance().enterInfo
                .getEmpId(), AccountData
                .getInstance().getBindphonenumber(), app.app_id, app.app_type,
                "1");
    }

    /**
     * 更新UI
     */
    public class AppDetailHandler extends Handler {
        /**
         * Message codes: 1 details, 2 operation failure, 3 and 4 purchase success and failure, 5
         * and 6 install success and failure, 7 package change, 8 no external storage, 9 download
         * failure, 10 and 11 progress, 13 unsupported file type.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //App详情介绍
                    introValue.setText(StringUtils.nonNull(appData.app_desc));
                    // The text fields here come from the fragment's appData, while the screenshot
                    // list below comes from the message object.
                    if (TextUtils.isEmpty(appData.download_times)) {
                        appData.download_times = "0";
                    }
                    developerView.setText(StringUtils.nonNull(appData.developername));
                    // The grade is parsed as a float, so "4.5" sets a rating of 4.5; a non-numeric
                    // grade would throw here.
                    if (!TextUtils.isEmpty(appData.grade)) {
                        ratingBar.setRating(Float.parseFloat(appData.grade));
                    }
                    // Refreshes the name, id, URL and developer fields that onClick reads for its
                    // row actions.
                    appName = appData.app_name;
                    appId = appData.app_id;
                    developerUrl = appData.developer_url;
                    developer = appData.developer;
                    //App简介
                    developValue.setText(StringUtils.nonNull(appData.developername));
                    classValue.setText(StringUtils.nonNull(appData.app_class));
                    dateValue.setText(StringUtils.nonNull(appData.update_time));
                    versionValue.setText(StringUtils.nonNull(appData.app_version));

                    // parseDouble throws on a non-numeric size; the exception is logged and the
                    // size text keeps its previous value.
                    if (!StringUtils.isEmpty(appData.app_size)) {
                        try {
                            String size = FileSizeFormatter.format(
                                    Double.parseDouble(appData.app_size));
                            sizeValue.setText(StringUtils.nonNull(size));
                        } catch (Exception e) {
                            Log.e(LogTags.EXCEPTION, e.getMessage(), e);
                        }
                    }
                    levelValue.setText(StringUtils.nonNull(appData.app_level));
                    shareValue.setText(StringUtils.nonNull(appData.family_share));
                    compatibilityValue.setText(StringUtils.nonNull(appData.compatibility));
                    languageValue.setText(StringUtils.nonNull(appData.lang));

                    // init screen images
                    screenImgLayout.removeAllViews();

                    // Each screenshot entry is a string array whose second element is the image
                    // URL; one image view is added per entry.
                    if (((PersonAppData) msg.obj).screenImgs != null && ((PersonAppData) msg.obj).screenImgs.size() > 0) {
                        for (String[] imgs : ((PersonAppData) msg.obj).screenImgs) {
                            ImageView imageView = createScreenImage();
                            if (imageView != null) {
                                loadScreenImage(imgs[1], imageView);
                                screenImgLayout.addView(imageView);
                            }
                        }
                    }

                    break;
                case 2:
                    appManager.showToast(R.string.moreapp_operate_fail);
                    break;
                // Purchase succeeded: the button is refreshed for the new state and
                // AppCacheRefresher is told to refresh.
                case 3:
                    appManager.showToast(R.string.moreapp_buy_seccuss);
                    appManager.refreshStatusButton(appData, statusButton, true);
                    AppCacheRefresher.refresh();

                    break;
                case 4:
                    appManager.showToast(R.string.moreapp_buy_fail_rebuy);
                    break;
                case 6:
                    appManager.showToast(R.string.moreapp_install_fail_reinstall);
                    break;
                // Install succeeded, either after a status check or after a finished download; web
                // apps also report a download to the server.
                case 5:
                    final PersonAppData installed = (PersonAppData) msg.obj;
                    appManager.showToast(R.string.moreapp_install_seccuss);
                    appManager.refreshStatusButton(installed, statusButton, true);
                    AppCacheRefresher.refresh();
                    if ("web".equals(appData.app_type)) {
                        updateDownloadCount(appData);
                    }
                    break;
                // Sent by packageReceiver. Exceptions from refreshing the button are logged and
                // dropped.
                case 7:
                    try {
                        appManager.refreshStatusButton(appData, statusButton, true);
                    } catch (Exception e) {
                        Log.e(LogTags.EXCEPTION, e.getMessage(), e);
                    }
                    break;
                case 8:
                    appManager.showToast(R.string.moreapp_sdcard_not_exist);
                    break;
                case 9:
                    appManager.showToast(R.string.moreapp_download_fail);
                    break;
                // The total size from DownloadProgressListener.onTotalSize becomes the bar
                // maximum, so the values in case 11 are in the same units.
                case 10:
                    final int max = (Integer) msg.obj;
                    progressBar.setMax(max);
                    break;
                // arg1 selects how arg2 is applied: 0 adds it to the current progress, 1 sets it
                // as the absolute progress. For example, with a maximum of 1000 and progress at
                // 990, an increment of 10 reaches 1000 and triggers completion.
                case 11:
                    final int type = msg.arg1;
                    final int value = msg.arg2;
                    final PersonAppData data = (PersonAppData) msg.obj;
                    if (type == 0) {
                        int progressValue = progressBar.getProgress() + value;
                        progressBar.setProgress(progressValue);
                    } else if (type == 1) {
                        progressBar.setProgress(value);
                    }
                    // Completion is detected only when progress equals the maximum exactly. The
                    // download is then counted, the bar hidden, message 5 queued with appData
                    // marked as locally installed, and the file at downloadDir/fileName installed
                    // according to app_type.
                    if (progressBar.getProgress() == progressBar.getMax()) {
                        updateDownloadCount(data);
                        progressBar.setVisibility(View.GONE);
                        final Message m = new Message();
                        m.what = 5;
                        appData.localInstalled = true;
                        m.obj = appData;
                        // sendMessage only queues message 5, so it runs after this case finishes.
                        handler.sendMessage(m);
                        installer.onDownloadComplete(installUrl);
                        File file = new File(downloadDir, fileName);
                        // A native APK goes to AppManager.installApk; message 7 from
                        // packageReceiver refreshes the button once the package is added.
                        if ("native".equals(appData.app_type)) {
                            appManager.installApk(file);
                        } else if ("plugin".equals(appData.app_type)) {
                            // Plugins are installed by the package name read from the downloaded
                            // file. The app list is then told of the change and the app is opened
                            // through registerMember.
                            PluginManager.getInstance(getActivity()).installPlugin(ApkParser.getPackageInfo(getActivity(),
                                    file.getAbsolutePath()).packageName);
                            LocalBroadcastUtil.sendBroadcast(new Intent("ONCON_MYAPP_CHANGEED"));
                            appManager.refreshStatusButton(appData, statusButton, true);
                            registerMember();
                        } else if ("web".equals(appData.app_type)) {
                            LocalBroadcastUtil.sendBroadcast(new Intent("ONCON_MYAPP_CHANGEED"));
                            appManager.refreshStatusButton(appData, statusButton, true);
                            registerMember();
                        }
                    }
                    break;
                case 13:
                    appManager.showToast(R.string.moreapp_filetype_not_support);
                    break;
                default:
                    break;
            }
        }
    }
}
