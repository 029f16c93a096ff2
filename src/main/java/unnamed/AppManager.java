package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.AllAppHelper;
import com.ralreno.oncon.data.db.DatabaseMan;
import com.ralreno.oncon.widget.WebViewUI;

import java.io.File;

/**
 * The account's apps: their status button, opening, installing and upgrading them, and adding
 * them. Native apps install through the system's install intent; plugins are recorded by the
 * PluginManager (the plugin engine is not rebuilt); web apps open in WebViewActivity.
 */
public class AppManager {

    /** The folder of downloaded plugin archives, set by the first AppManager. */
    public static String pluginDir;

    public final Context context;

    public AppManager(Context context) {
        this.context = context;
        pluginDir = context.getFilesDir() + "/plugins/";
    }

    public String getImageDir() {
        return context.getCacheDir() + "/appimg/";
    }

    public void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Buy while unpaid; a web app opens; else download while not installed here, upgrade when the
     * installed version is not the listed one, open when it is. With checkLocal the local install is
     * looked up anew (the device's package for a native app, the PluginManager for a plugin).
     */
    public void refreshStatusButton(PersonAppData data, Button button, boolean checkLocal) {
        String installedVersion = null;
        if ("native".equals(data.app_type)) {
            try {
                installedVersion = context.getPackageManager().getPackageInfo(data.app_packagename, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                installedVersion = null;
            }
            if (checkLocal) {
                data.localInstalled = installedVersion != null;
            }
        } else if ("plugin".equals(data.app_type) && checkLocal) {
            data.localInstalled = PluginManager.getInstance(context).isInstalled(data.app_packagename);
        }
        if ("0".equals(data.install_status)) {
            button.setText(R.string.moreapp_buy);
        } else if ("web".equals(data.app_type)) {
            button.setText(R.string.moreapp_open);
        } else if (!data.localInstalled) {
            button.setText(R.string.download);
        } else if (installedVersion != null && !installedVersion.equals(data.app_version)) {
            button.setText(R.string.upgrade);
        } else {
            button.setText(R.string.moreapp_open);
        }
    }

    /** Drops the downloaded archive of the installed version, so that the new one is downloaded anew. */
    public void prepareUpgrade(PersonAppData data) {
        new File(pluginDir, WebViewUI.getFileName(data.app_install_url, "")).delete();
    }

    /**
     * Opens the app for the member: a web app at its address in WebViewActivity, others through
     * their launcher; the member's fields go along (query parameters, extras).
     */
    public void openApp(PersonAppData data, MemberData member) {
        String[] fields = {"name", member.name, "mobile", member.mobile, "enter_code", member.enter_code,
                "empid", member.empid, "enterid", member.enterid};
        Intent intent;
        if ("web".equals(data.app_type)) {
            Uri.Builder url = Uri.parse(data.app_install_url).buildUpon();
            for (int i = 0; i < fields.length; i += 2) {
                url.appendQueryParameter(fields[i], StringUtils.nonNull(fields[i + 1]));
            }
            intent = new Intent(context, WebViewActivity.class).putExtra("url", url.toString())
                    .putExtra("title", data.app_name);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(data.app_packagename);
            if (intent == null) {
                showToast(R.string.moreapp_operate_fail);
                return;
            }
            for (int i = 0; i < fields.length; i += 2) {
                intent.putExtra(fields[i], fields[i + 1]);
            }
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Hands the downloaded archive to the system's installer. */
    public void installApk(File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The app's details from the back end, or null when it has none. */
    public PersonAppData getPersonApp(String appId) {
        PersonAppData data = new PersonAppData();
        data.app_id = appId;
        ResultData result = new AppDetailRequest(context).getAppDetail(
                MyApplication.getInstance().enterInfo.getEnterCode(), data);
        return "0".equals(result.getStatus()) ? data : null;
    }

    /** The app as stored in the user's database, or null. */
    public PersonAppData getLocalApp(String appId) {
        return new AllAppHelper(AccountData.getInstance().getUsername()).findApp(appId);
    }

    /**
     * Adds the app for the member: the back end records it (status "0"); once it answers with the
     * member's install status, the app is stored in the user's database and the app lists reload.
     */
    public void addPersonApp(final PersonAppData data, MemberData member) {
        new AppStatusRequest(context, new AppStatusRequest.ResultCallback() {
            @Override
            public void finish(ResultData resultData) {
                if (!"0".equals(resultData.getStatus())) {
                    showToast(R.string.fail);
                    return;
                }
                data.install_status = (String) resultData.getData();
                try {
                    AllAppHelper.addAppDetail(DatabaseMan.getInstance().getDB(AccountData.getInstance().getUsername()), data);
                } catch (Exception e) {
                    Log.e(e);
                }
                AppCacheRefresher.refresh();
                showToast(R.string.success);
            }
        }).updateStatus(member.enter_code, member.empid, member.mobile, data.app_id, data.app_type, "0");
    }
}
