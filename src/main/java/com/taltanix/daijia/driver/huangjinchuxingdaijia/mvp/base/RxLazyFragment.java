/*
 * Base support fragment that inflates the subclass layout, binds its views, then calls initData
 * once the view exists. It follows user visibility through setUserVisibleHint, calling lazyLoad
 * when the fragment is shown and onUserInvisible when it is hidden. Its CompositeSubscription is
 * cleared when the view is destroyed. Subclasses supply getLayoutId and initData and may override
 * the empty hooks.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxFragment;

import rx.subscriptions.CompositeSubscription;

public abstract class RxLazyFragment extends RxFragment {
    protected boolean isPrepared;

    /**
     * 是否对用户可见
     */
    protected boolean isUserVisible;

    /**
     * 根view
     */
    private View rootView;
    /**
     * 附属的Activity
     */
    private FragmentActivity attachedActivity;

    /**
     * clear() in onDestroyView unsubscribes the current members but leaves the composite usable,
     * so subclasses can add again after the view is recreated.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // attaching here as well would add it twice.
        rootView = inflater.inflate(getLayoutId(), container, false);
        attachedActivity = getHostActivity();
        // Binding follows inflation, so bound fields are set before onViewCreated calls initData.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so bound views and rootView are ready when
        // initData runs.
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops work tied to the old view; a request finishing later would otherwise touch views
        // that are gone.
        subscriptions.clear();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a FragmentActivity.
        attachedActivity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so getAppContext falls back to getActivity after detach.
        attachedActivity = null;
    }

    /**
     * 获取附属的Activity
     */
    public FragmentActivity getHostActivity() {
        return super.getActivity();
    }

    public ActionBar getSupportActionBar() {
        return getHostActivity().getActionBar();
    }


    /**
     * 获取Application Context
     */
    public Context getAppContext() {
        // Prefers the cached activity, then getActivity, and returns null when neither exists, so
        // callers must check for null.
        if (attachedActivity != null) {
            return attachedActivity.getApplicationContext();
        }
        return getActivity() == null ? null : getActivity().getApplicationContext();
    }

    /**
     * 根据可见状态回调用户可见和不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may be set before the view is created, so a lazyLoad override must check that
        // its views exist before using them.
        if (getUserVisibleHint()) {
            isUserVisible = true;
            onUserVisible();
        } else {
            isUserVisible = false;
            onUserInvisible();
        }
    }

    /**
     * 对用户可见时回调，进行懒加载
     */
    protected void onUserVisible() {
        // Runs on every visible hint, not just the first one, so a subclass that must load once
        // has to guard against repeats.
        lazyLoad();
    }

    protected void lazyLoad() {

    }

    /**
     * 不可见
     */
    protected void onUserInvisible() {
    }

    // 以下为供子类覆写的空回调
    protected void onPrepareData() {
    }

    protected void onStartLoad() {

    }

    protected void onRefreshData() {

    }

    protected void onPauseLoad() {

    }

    protected void onStopLoad() {

    }

    protected void onReleaseData() {

    }

    /**
     * 在根View中查找控件
     */
    public <T extends View> T findView(int resId) {
        // A wrong T fails at the caller; calling before onCreateView throws NullPointerException.
        return rootView.findViewById(resId);
    }

    /**
     * 获取根布局ID
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 初始化数据
     */
    public abstract void initData(Bundle savedInstanceState);
}
