/*
 * Base fragment that inflates the page layout, binds its views, and pairs registObservable with
 * unRegistObservable over the life of that view. onCreateView and onDestroyView can run more than
 * once for one fragment, so subscriptions follow the view rather than the fragment.
 */
package com.seldetix.xgtools;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * onCreateView inflates frgLayoutId, binds the views, calls afteronCreateView and registers the
 * RxBus subscriptions, which onDestroyView releases.
 */
public abstract class XqBaseFragment extends Fragment {

    private Unbinder unbinder;

    public abstract int frgLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attach false, the container supplies the layout params while the fragment manager
        // adds the view itself.
        View view = inflater.inflate(frgLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        afteronCreateView();
        registObservable();
        return view;
    }

    public void afteronCreateView() {
    }

    /**
     * Called by the host when this page becomes the selected one.
     */
    public void pageSelected() {
    }

    public void registObservable() {
    }

    public void unRegistObservable() {
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are released before unbinding, so an unRegistObservable override can still
        // use the bound views.
        unRegistObservable();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
