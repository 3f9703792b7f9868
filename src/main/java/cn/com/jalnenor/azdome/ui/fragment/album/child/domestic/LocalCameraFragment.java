/*
 * Local picture grid for the album. It sorts loaded files newest date first, inserts a full-width
 * header before each new date, and shows them in three columns, or shows an empty view when there
 * are none. In normal mode a tap opens an image browser. In selection mode, taps and toggles mark
 * items, tracked by selectedCount, allSelected and selectMode. It takes host commands on RxBus
 * code 10008 and reports counts and mode requests on code 10009. Deletion asks for confirmation,
 * removes the marked files, then requests a fresh list.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.domestic;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.FileListAdapter;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.DashCamFileLocal;
import cn.com.jalnenor.azdome.contract.album.local.CameraAlbumContract;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.presenter.album.local.CameraAlbumPresenterFactory;
import cn.com.jalnenor.azdome.ui.activity.album.LocalImageBrowseActivity;
import cn.com.jalnenor.azdome.ui.widgets.view.RecyclerScrollListener;
import cn.com.library.base.BasePresenter;
import cn.com.library.base.fragment.BaseRecycleFragment;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;
import cn.com.library.util.FileUtils;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;
import cn.com.library.util.ViewAnimator;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @describe 本地相册 图片文件
 */

public class LocalCameraFragment extends BaseRecycleFragment<CameraAlbumContract.CameraAlbumPresenter> implements FileListAdapter.FileItemListener, CameraAlbumContract.CameraAlbumView, OnRefreshListener {

    @BindView(R.id.rv_local)
    RecyclerView rv_local;
    @BindView(R.id.rv_ijk_preview)
    LinearLayout rv_ijk_preview;
    @BindView(R.id.rv_srl)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.main_heading)
    LinearLayout line_heading;
    @BindView(R.id.rv_ijk_loading)
    LinearLayout rv_ijk_loading;
    @BindView(R.id.lien_del)
    LinearLayout lien_del;

    /**
     * Current display list, headers included. Each load replaces it with the sorted list, and the
     * adapter is built from it.
     */
    private List<DashCamFileLocal> files = new ArrayList<>();
    /**
     * Number of marked files; it is posted on code 10009 after each change so the host's counter
     * follows it.
     */
    private int selectedCount = 0;
    private FileListAdapter adapter;
    private boolean allSelected = false;
    private boolean selectMode = false;
    /**
     * Date of the last header inserted by buildGridLayout; it is reset to a fixed seed before each
     * build.
     */
    private String lastDate;
    private int lastPosition;
    /**
     * Posted work runs on the looper of the thread that created the fragment; deleteSelected uses
     * it to defer its toast and reload.
     */
    private Handler handler = new Handler();


    public static LocalCameraFragment newInstance() {
        Bundle bundle = new Bundle();
        LocalCameraFragment fragment = new LocalCameraFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        // Subscribes rxBusEvent to code 10008 commands; this is undone in onDestroyView.
        RxBus.getDefault().register(this);
        mPresenter.loadFiles();
        //页面显示时候 下拉刷新不支持
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public int getLayoutId() {
        return R.layout.album_fragment_camera_d;
    }

    @Override
    public BasePresenter createPresenter() {
        return CameraAlbumPresenterFactory.newInstance();
    }


    @Override
    public void initView(final View view, @Nullable Bundle savedInstanceState) {
        mRefreshLayout = view.findViewById(R.id.rv_srl);
        ClassicsHeader classicsHeader = new ClassicsHeader(mContext).setSpinnerStyle(SpinnerStyle.FixedBehind);
        classicsHeader.setPrimaryColorId(android.R.color.white);
        classicsHeader.setAccentColorId(android.R.color.black);
        mRefreshLayout.setRefreshHeader(classicsHeader);
        mRefreshLayout.setOnRefreshListener(this);
        // Without an item animator, the whole-list redraws after every selection change happen
        // without animations.
        rv_local.setItemAnimator(null);
        lien_del.setOnClickListener(v -> {
            // Deleting needs at least one marked file; otherwise only a toast is shown. The
            // dialog's confirm button runs deleteSelected.
            if (selectedCount > 0) {
                com.kongzue.dialog.v3.MessageDialog.show(((AppCompatActivity) mActivity), mActivity.getResources().getString(R.string.album_note), mActivity.getResources().getString(R.string.album_del_confirm), mActivity.getResources().getString(R.string.album_del), mActivity.getResources().getString(R.string.album_cancel))
                        .setOnOkButtonClickListener((baseDialog, button) -> {
                            deleteSelected();
                            return false;
                        });
            } else {
                ToastUtil.show(R.string.album_del_null);
            }
        });

        rv_local.setOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                LogUtil.log("ltnq 最顶上", "111");
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                LogUtil.log("ltnq 最低下", "111");
            }

            @Override
            public void onSlideUp() {
                super.onSlideUp();
                LogUtil.log("ltnq 向上滑", "222");
            }

            @Override
            public void onSlideDown() {
                super.onSlideDown();
                LogUtil.log("ltnq 向下滑", "333");
            }
        });
    }


    //第一次显示数据
    @Override
    public void showLocalFiles(List<DashCamFileLocal> newfiles) {
        ((DashCamApplication) mActivity.getApplicationContext()).setLocalFiles(newfiles);
        // Resets the header pass to its seed before sorting and grouping.
        lastDate = "1980/09/21";
        // Sorting makes newfiles itself become files, so the grid, the adapter and later deletes
        // all work on that list.
        sortByDateDesc(newfiles);
        lastPosition = DashCamApplication.localFiles.size();
        // Pull-to-refresh stays off after the first load; only command 0 (leaving select mode)
        // turns it on.
        mRefreshLayout.setEnableRefresh(false);
        // The empty check happens before headers are added, so a list with no files shows the
        // empty view and no grid.
        if (files.size() != 0) {
            buildGridLayout();
            rv_local.setVisibility(View.VISIBLE);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_loading.setVisibility(View.GONE);
            // A new adapter is made for each load, with this fragment as the listener for taps and
            // toggles.
            adapter = new FileListAdapter(getActivity(), files, true);
            rv_local.setAdapter(adapter);
            adapter.setFileItemListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.VISIBLE);
            rv_ijk_loading.setVisibility(View.GONE);
            rv_local.setVisibility(View.GONE);
        }
    }

    //刷新数据
    @Override
    public void onRefreshFiles(List<DashCamFileLocal> newfiles) {
        ((DashCamApplication) mActivity.getApplicationContext()).setLocalFiles(newfiles);
        // Same flow as showLocalFiles, except the previous list is emptied first and the refresh
        // spinner is closed; the pull-to-refresh setting is left as it was.
        lastDate = "1980/09/21";
        lastPosition = DashCamApplication.localFiles.size();
        files.clear();
        sortByDateDesc(newfiles);
        mRefreshLayout.finishRefresh();
        if (files.size() != 0) {
            buildGridLayout();
            rv_local.setVisibility(View.VISIBLE);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_loading.setVisibility(View.GONE);
            adapter = new FileListAdapter(getActivity(), files, true);
            rv_local.setAdapter(adapter);
            adapter.setFileItemListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.VISIBLE);
            rv_ijk_loading.setVisibility(View.GONE);
            rv_local.setVisibility(View.GONE);
        }
    }

    private void sortByDateDesc(List<DashCamFileLocal> rawList) {
        // Negating compareTo sorts the date strings in descending order, so a later date sorts
        // ahead of an earlier one. The sort is in place, and the same list then becomes files.
        Collections.sort(rawList, (a, b) -> -a.getDate().compareTo(b.getDate()));
        files = rawList;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posting on the refresh layout's view delays the reload by 1000 ms and runs it on that
        // view's UI thread.
        mRefreshLayout.getLayout().postDelayed(() -> {
            ((CameraAlbumContract.CameraAlbumPresenter) mPresenter).refreshFiles();
        }, 1000);

    }


    // 根据日单分割
    private void buildGridLayout() {
        // 每个新日期前 增加分割条目
        for (int i = 0; i < files.size(); i++) {
            // The loop bound is re-read on every pass, because inserting a header grows the list.
            // The file pushed to i+1 then matches lastDate and gets no second header. Example:
            // dates B, B, A become header B, B, B, header A, A.
            if (!lastDate.contains(files.get(i).getDate())) {
                lastDate = files.get(i).getDate();
                DashCamFileLocal localFile = new DashCamFileLocal(lastDate, true);
                files.add(i, localFile);
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows span all three columns; files take one column each, three to a row.
                return (files.get(position).isTitle()) ? 3 : 1;
            }
        });
        rv_local.setLayoutManager(gridLayoutManager);
    }


    @Override
    public void onItemClick(int position, List<DashCamFileLocal> files) {
        // In selection mode, a tap flips the item's mark and passes the running count to select.
        // It then posts the count on code 10009 and redraws the whole list.
        if (selectMode) {
            try {
                lastPosition = position;
                DashCamFileLocal fileLocal = files.get(position);
                if (!fileLocal.isSelected()) {
                    selectedCount += 1;
                    fileLocal.select(true, selectedCount);
                    // allSelected is set once the count reaches the size of the given list, and
                    // cleared on any unmark.
                    if (selectedCount == files.size()) {
                        allSelected = true;
                    }
                } else {
                    selectedCount -= 1;
                    fileLocal.select(false, selectedCount);
                    allSelected = false;
                }
                RxBus.getDefault().post(10009, selectedCount);
                adapter.notifyDataSetChanged();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            // Items with no path are ignored; otherwise the browser gets the tapped position and
            // that file's path.
            if (files.get(position).getPath() == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("arg_key_file_browse_sele", position);
            bundle.putString("arg_key_file_browse_local", files.get(position).getPath());
            startActivity(LocalImageBrowseActivity.class, bundle);
        }
    }


    @Override
    public void onItemSelectToggle(int position, List<DashCamFileLocal> files) {
        if (files == null) {
            return;
        }
        // Value 8888 asks the host to enter selection, which the host ignores if it is already
        // selecting. The item is then toggled exactly as in onItemClick.
        RxBus.getDefault().post(10009, 8888);
        try {
            lastPosition = position;
            DashCamFileLocal fileLocal = files.get(position);
            if (!fileLocal.isSelected()) {
                selectedCount += 1;
                fileLocal.select(true, selectedCount);
                if (selectedCount == files.size()) {
                    allSelected = true;
                }
            } else {
                selectedCount -= 1;
                fileLocal.select(false, selectedCount);
                allSelected = false;
            }
            RxBus.getDefault().post(10009, selectedCount);
            adapter.notifyDataSetChanged();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    //清除所有选中 与退回选中时使用
    private void clearSelection() {
        // Unmarks every item, headers included, and posts 0 on code 10009, which the host shows as
        // the count. Callers redraw the list themselves.
        int count = adapter.getItems().size();
        for (int i = 0; i < count; i++) {
            adapter.getItems().get(i).setSelected(false);
        }
        selectedCount = 0;
        allSelected = false;
        RxBus.getDefault().post(10009, selectedCount);
    }

    //当 全选时候会被调用
    private void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        // Flips between all marked and none marked. The count becomes the number of files (date
        // title rows are neither marked nor counted) or zero.
        if (!allSelected) {
            int count = adapter.getFiles().size();
            selectedCount = 0;
            for (int i = 0; i < count; i++) {
                if (adapter.getItems().get(i).isTitle()) continue;
                adapter.getItems().get(i).setSelected(true);
                selectedCount++;
            }
            allSelected = true;
        } else {
            int count = adapter.getFiles().size();
            for (int i = 0; i < count; i++) {
                adapter.getItems().get(i).setSelected(false);
            }
            selectedCount = 0;
            allSelected = false;
        }
        RxBus.getDefault().post(10009, selectedCount);
        adapter.notifyDataSetChanged();
    }

    //删除所有选中的文件
    private void deleteSelected() {
        // Walks from the last index down, so a removal only touches entries at or after the
        // current index and earlier indices still point where they did. Each marked file is
        // deleted from storage and removed from the adapter's list.
        boolean needReload = false;
        DashCamFileLocal fileLocal;
        int count = files.size();
        for (int i = count; i > 0; i--) {
            fileLocal = files.get(i - 1);
            if (fileLocal.isSelected()) {
                FileUtils.deleteFile(getActivity(), FileUtils.getFileByPath(fileLocal.getPath()));
                adapter.getFiles().remove(fileLocal);
                adapter.notifyDataSetChanged();
                selectedCount = 0;
                needReload = true;
            }
        }
        // 9999 on code 10009 makes the host return to normal mode, and the host then sends command
        // 0 back here to clear the selection.
        RxBus.getDefault().post(10009, 9999);
        if (needReload) {
            // The toast and reload are posted to the handler, so they run after the current call
            // returns; nothing reloads when no item was marked.
            handler.post(() -> {
                ToastUtil.show(R.string.album_del_done);
                ((CameraAlbumContract.CameraAlbumPresenter) mPresenter).refreshFiles();
            });
        }
    }

    @Override
    protected void setupImmersionBar() {
        super.setupImmersionBar();
        mImmersionBar = ImmersionBar.with(this);
        // Status bar text is light on the dark theme and dark otherwise.
        if (AppConstants.isDarkTheme) {
            mImmersionBar.statusBarDarkFont(false);
        } else {
            mImmersionBar.statusBarDarkFont(true);
        }
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)//更改状态栏底色
                .init();
    }

    @Override
    protected void initWidget(View root) {

    }

    @RxSubscribe(code = 10008)
    public void rxBusEvent(Integer command) {
        switch (command) {
            case 0:
                if (adapter != null) {
                    clearSelection();
                    adapter.notifyDataSetChanged();
                    adapter.setSelectMode(false);
                }
                // Leaving selection is the point where pull-to-refresh becomes available.
                mRefreshLayout.setEnableRefresh(true);
                selectMode = false;
                ViewAnimator.getInstance().hideView(line_heading, 300);
                break;
            case 1:
                // Entering selection keeps the current marks and disables pull-to-refresh, so a
                // drag cannot reload the list mid-selection; the heading bar slides in over 300
                // ms.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter.setSelectMode(true);
                }
                mRefreshLayout.setEnableRefresh(false);
                selectMode = true;
                ViewAnimator.getInstance().showView(line_heading, 300);
                break;
            case 2:
                if (getUserVisibleHint()) toggleSelectAll(); // the page on screen only (every page hears the host)
                break;
            case 6:
                mRefreshLayout.getLayout().postDelayed(() -> {
                    ((CameraAlbumContract.CameraAlbumPresenter) mPresenter).refreshFiles();
                }, 300);
                break;
        }
    }


    @Override
    protected void initListener() {

    }
}
