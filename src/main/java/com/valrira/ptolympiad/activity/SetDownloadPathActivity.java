/*
 * Lists the storage locations reported by the Polyv SDK and lets the user choose where downloaded
 * videos go. initView builds the list, with an SD card entry when one is reported and then
 * internal storage, and passes it to StorageAdapter along with the previously saved path. A tap
 * points the SDK's download directory at a folder under the chosen root, saves that root under
 * DOWNLOAD_PATH and moves the adapter's selection. onResume and onPause report page start and end
 * to analytics.
 */
package com.valrira.ptolympiad.activity;

import storage.PreferenceHelper;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.bean.StorageBean;
import com.valrira.ptolympiad.view.TopBar;
import com.easefun.polyvsdk.PolyvDevMountInfo;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapter.StorageAdapter;

public class SetDownloadPathActivity extends BaseActivity {
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.listView_storage)
    public ListView listViewStorage;

    /**
     * Built in initView and indexed by list position in the click handler; positions line up
     * because the adapter is built from this same list.
     */
    private List<StorageBean> storageList;
    private StorageAdapter storageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_changepath;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        listViewStorage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String storagePath = storageList.get(position).getStoragePath();
                //视频下载类设置路径
                PolyvSDKClient client = PolyvSDKClient.getInstance();
                // For example, a root of /storage/emulated/0 gives
                // /storage/emulated/0/ptolympiad/VideoDownload, and mkdirs also creates any
                // missing parent folders.
                File file = new File(storagePath + "/ptolympiad/VideoDownload");
                if (!file.exists()) {
                    file.mkdirs();
                }
                client.setDownloadDir(file);
                // The preference stores the storage root, not the VideoDownload subfolder handed
                // to the SDK.
                PreferenceHelper.putString(mContext, "DOWNLOAD_PATH", storagePath);

                storageAdapter.setSelectedPath(storagePath);
            }
        });
    }

    @Override
    public void initView() {
        storageList = new ArrayList<>();

        PolyvDevMountInfo polyvDevMountInfo = PolyvDevMountInfo.getInstance();
        // The SD card entry is added only when the SDK reports a non-empty path, so the list holds
        // one or two entries, with the SD card first.
        if (!TextUtils.isEmpty(polyvDevMountInfo.getExternalSDCardPath())) {
            StorageBean storageBean = new StorageBean();
            storageBean.setStorageName("SD卡");
            storageBean.setStoragePath(polyvDevMountInfo.getExternalSDCardPath());
            storageBean.setTotalSize(polyvDevMountInfo.getSDCardTotalSpace());
            storageBean.setAvaSize(polyvDevMountInfo.getSDCardAvailSpace());
            storageList.add(storageBean);
        }

        StorageBean storageBean = new StorageBean();
        storageBean.setStorageName("内部存储");
        storageBean.setStoragePath(polyvDevMountInfo.getInternalSDCardPath());
        // Internal storage is always listed. Its sizes come from static helpers, while the SD card
        // sizes come from the instance.
        storageBean.setTotalSize(PolyvDevMountInfo.getTotalInternalMemorySize());
        storageBean.setAvaSize(PolyvDevMountInfo.getAvailableInternalMemorySize());
        storageList.add(storageBean);

        // When nothing has been saved yet, the adapter receives "none" instead of null.
        String downloadPath = PreferenceHelper.getString(mContext, "DOWNLOAD_PATH", "none");
        storageAdapter = new StorageAdapter(this, storageList, downloadPath);
        listViewStorage.setAdapter(storageAdapter);
    }

    @Override
    public void onPause() {
        // Page end is reported before the superclass pause and page start in onResume, so each
        // visit is timed as one page view.
        MobclickAgent.onPageEnd("设置下载路径页面");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("设置下载路径页面");
        super.onResume();
    }
}
